/*
 * Lets the user put a list of documents in a new order. The Gson list from the intent becomes
 * `items`, the only copy of the order. `titles` mirrors it index for index and backs the adapter.
 * Each move swaps two entries of `items` and then rebuilds `titles`, so the list on screen always
 * follows `items`. Done serializes `items` back.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilaria.cam.scanner.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/**
 * Puts the documents to merge in order (extra "data": their Gson JSON list): up and down move the
 * checked one; done returns RESULT_OK with "data" in the new order (and the "type" it was given).
 */
public class MergeSortActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index i here is row i of the list. The order of this list is the order that done returns.
     */
    public List<JSONObject> items;
    public ListView listView;
    /**
     * The adapter holds this same list object, so `showTitles` refills it in place instead of
     * replacing it.
     */
    private final List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_sort);
        // The anonymous TypeToken keeps the generic type `List<JSONObject>`, which a plain class
        // literal would lose.
        items = new Gson().fromJson(getIntent().getStringExtra("data"), new TypeToken<List<JSONObject>>() {
        }.getType());
        listView = (ListView) findViewById(R.id.merge_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Runs after `setAdapter`, so `notifyDataSetChanged` reaches the list that is now shown.
        showTitles();
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.merge_up).setOnClickListener(this);
        findViewById(R.id.merge_down).setOnClickListener(this);
        findViewById(R.id.merge_done).setOnClickListener(this);
    }

    private void showTitles() {
        titles.clear();
        for (JSONObject item : items) {
            // `optString` gives an empty string for an entry without "title", so every item still
            // gets a row.
            titles.add(item.optString("title"));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // This is -1 (INVALID_POSITION) when nothing is checked; the `from >= 0` test below then
        // drops the move.
        int from = listView.getCheckedItemPosition();
        if (v.getId() == R.id.merge_up || v.getId() == R.id.merge_down) {
            // Example: with row 2 checked, up gives to = 1 and down gives to = 3.
            int to = from + (v.getId() == R.id.merge_up ? -1 : 1);
            // At the top, up gives to = -1; at the bottom, down gives to = size. Both are
            // rejected, so the ends never wrap.
            if (from >= 0 && to >= 0 && to < items.size()) {
                Collections.swap(items, from, to);
                showTitles();
                // Checks the row again at its new place, so repeated presses keep moving the same
                // document.
                listView.setItemChecked(to, true);
            }
        } else if (v.getId() == R.id.merge_done) {
            // "type" is passed back unchanged and falls back to 0 when it was not given.
            setResult(RESULT_OK, new Intent().putExtra("data", new Gson().toJson(items))
                    .putExtra("type", getIntent().getIntExtra("type", 0)));
            finish();
        } else {
            // The back button, and any other view, ends the screen without a result.
            finish();
        }
    }
}
