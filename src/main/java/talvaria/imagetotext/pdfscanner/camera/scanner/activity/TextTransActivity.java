/*
 * Reads the text from the shared map and the language list from a cached JSON file. Entries 0 and
 * 1 of the list are the starting source and target. `translate` sends q, from and to through
 * `requestTranslation`, a static helper any `BaseActivity` can use. It posts the request
 * asynchronously and writes data.dst into the given view on the UI thread. Picking a language from
 * either popup updates the labels and translates again at once.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.ApiUrls;
import app.api.DocFileUtils;
import app.api.HttpUtils;
import app.api.ToastUtils;
import popup.ListPopupDialog;

import com.obmeren.publicklib.model.PubDevice;
import com.prilaria.cam.scanner.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

/**
 * Translates the text at map key text_trans_original from a source language (entry 0 of the
 * list, auto detect, by default) to a target language; with extra "auto" it starts at once.
 */
public class TextTransActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each entry holds a "value" code and a display name under the key in `R.string.lang_key`.
     */
    public JSONArray langArray;
    public String langFrom;
    public String langTo;
    public TextView originalView;
    public TextView resultView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_trans);
        originalView = findViewById(R.id.trans_original);
        resultView = findViewById(R.id.trans_result);
        originalView.setText((String) MainActivity.getSharedData(this).get("text_trans_original"));
        for (int id : new int[]{R.id.btn_back, R.id.trans_from, R.id.trans_to, R.id.trans_start}) {
            findViewById(id).setOnClickListener(this);
        }
        try {
            langArray = new JSONArray(DocFileUtils.readTextFile(PubDevice.getPath("text_cache/langlist_fanyi")));
            // Needs at least two entries. Any JSONException here skips the label update and leaves
            // the languages null.
            langFrom = langArray.getJSONObject(0).getString("value");
            langTo = langArray.getJSONObject(1).getString("value");
            updateLangText();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (getIntent().getBooleanExtra("auto", false)) {
            translate();
        }
    }

    /**
     * A linear search by code. A code that is not in the list is shown as the code itself.
     */
    public final String langName(String value) throws JSONException {
        for (int i = 0; i < langArray.length(); i++) {
            if (langArray.getJSONObject(i).getString("value").equals(value)) {
                // The name field comes from a string resource, so the key can differ between
                // locales.
                return langArray.getJSONObject(i).getString(getString(R.string.lang_key));
            }
        }
        return value;
    }

    public final void updateLangText() throws JSONException {
        ((TextView) findViewById(R.id.trans_from)).setText(langName(langFrom));
        ((TextView) findViewById(R.id.trans_to)).setText(langName(langTo));
    }

    /** Sends the text to the translation service; the answer's data.dst replaces the result. */
    public final void translate() {
        String text = originalView.getText().toString();
        // Empty text sends nothing and leaves the result as it is.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            requestTranslation(this, ApiUrls.textTransUrl, new JSONObject().put("q", text).put("from", langFrom).put("to", langTo), resultView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Posts body to a translation service (text or image) and shows its "dst" in resultView. */
    public static void requestTranslation(final BaseActivity activity, String url, JSONObject body, final TextView resultView) {
        // The loading view is hidden again inside the callback, on the UI thread.
        activity.showLoading();
        HttpUtils.postJsonAsync(activity, url, body.toString(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(final String result, Throwable error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hiddenLoading();
                        try {
                            JSONObject answer = new JSONObject(result);
                            // Success is judged by "code" in the response body; any other code, or
                            // any exception while parsing, falls through to the network-error
                            // toast.
                            if (answer.optInt("code") == 200) {
                                resultView.setText(answer.getJSONObject("data").getString("dst"));
                                // Returning here skips the error toast.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ToastUtils.show(R.string.net_error, activity);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (view.getId() == R.id.trans_start) {
            translate();
        } else if (view.getId() == R.id.trans_from || view.getId() == R.id.trans_to) {
            // The target list leaves out entry 0 (auto detect).
            final int first = view.getId() == R.id.trans_from ? 0 : 1;
            try {
                ArrayList<String> names = new ArrayList<>();
                for (int i = first; i < langArray.length(); i++) {
                    names.add(langArray.getJSONObject(i).getString(getString(R.string.lang_key)));
                }
                // The popup opens at the tapped view's left edge and bottom.
                ListPopupDialog dialog = new ListPopupDialog(this, names, -1, view.getLeft(), view.getBottom());
                dialog.selectListener = new ListPopupDialog.OnSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        try {
                            // Adds `first` back to map a popup row to the list. Example: target
                            // row 0 is list entry 1.
                            String value = langArray.getJSONObject(position + first).getString("value");
                            if (first == 0) {
                                langFrom = value;
                            } else {
                                langTo = value;
                            }
                            updateLangText();
                            // Translates again right away with the new language pair.
                            translate();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
