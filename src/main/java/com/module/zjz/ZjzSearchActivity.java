/*
 * Sets up two lists that both use ZjzItemAdapter: the recent sizes from HistoryStore, and an
 * initially empty result list. It flattens every size of every type in formatdata_all.json into
 * items. It then attaches a SearchTextWatcher that works on this activity's public fields:
 * hotLayout, resultLayout, both adapters and items.
 */
package com.module.zjz;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.api.AssetFileUtils;
import app.ui.HistoryStore;
import app.ui.SearchTextWatcher;

import com.google.gson.Gson;
import com.module.zjz.bean.ZjzItemBean;
import com.module.zjz.bean.ZjzType2Bean;
import com.obmeren.publicklib.model.PubBaseActivity;

import java.util.ArrayList;
import java.util.List;

/** Search of all ID-photo sizes by name; while the box is empty, the sizes opened lately are shown. */
public class ZjzSearchActivity extends PubBaseActivity {
    /** Read by SearchTextWatcher. */
    public static final int DEFAULT_TYPE = 0;
    public View hotLayout;
    public View resultLayout;
    public ZjzItemAdapter hotAdapter;
    public ZjzItemAdapter searchAdapter;
    public List<ZjzItemBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjz_search);
        hotLayout = findViewById(R.id.zjz_hot_layout);
        resultLayout = findViewById(R.id.zjz_result_list);
        hotAdapter = new ZjzItemAdapter(this, HistoryStore.getHistory(this));
        // The result adapter starts with its own empty list, so nothing shows until the watcher
        // fills it.
        searchAdapter = new ZjzItemAdapter(this, new ArrayList<ZjzItemBean>());
        ((RecyclerView) findViewById(R.id.zjz_hot_list)).setAdapter(hotAdapter);
        ((RecyclerView) resultLayout).setAdapter(searchAdapter);
        // Gson reads the asset as an array of types; addAll keeps their order, so items holds the
        // sizes type by type.
        for (ZjzType2Bean type : new Gson().fromJson(AssetFileUtils.readText(this, "formatdata_all.json"), ZjzType2Bean[].class)) {
            items.addAll(type.list);
        }
        ((EditText) findViewById(R.id.zjz_keyword)).addTextChangedListener(new SearchTextWatcher(this));
    }
}
