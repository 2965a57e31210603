/*
 * onResume reloads the saved conversion list from PrefsStore, redraws it, and asks the server once
 * per entry for its status. Each answer updates that entry's JSONObject in place and writes the
 * whole list back under pdf_convert_list. For a finished entry whose file is missing, it also
 * downloads the file on a worker thread. The adapter always reads the conversions field, so every
 * change is followed by notifyDataSetChanged. Opening an entry needs both status success and the
 * file on disk.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ApiRequests;
import app.api.AssetFileUtils;
import app.api.OcrRequests;
import app.api.PrefsStore;
import app.api.ToastUtils;
import app.api.ViewUtils;
import callbacks.ResultCallback;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.prilaria.cam.scanner.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * The list of online PDF conversions (ConvertCallback records them): each shows its status from
 * ApiRequests.queryConvertStatus, a finished one is downloaded when it is not yet, and tapping it opens the file.
 */
public class ExportListActivity extends BaseActivity {
    /**
     * Replaced wholesale in onResume. The adapter and the item click read it by position, so rows
     * and taps follow the latest list.
     */
    public JSONArray conversions = new JSONArray();
    public BaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_list);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.convert_list);
        adapter = new ConvertListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openConversion(conversions.optJSONObject(position));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, so entries added while away appear, and statuses start from what
        // was last saved.
        conversions = PrefsStore.getConvertList(this);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < conversions.length(); i++) {
            final JSONObject item = conversions.optJSONObject(i);
            // item is captured per entry, so each answer updates the object it was asked for: the
            // one in conversions at the time of this resume.
            ApiRequests.queryConvertStatus(this, item.optString("fileNo"), new ResultCallback() {
                @Override
                public void onResponse(String result, Throwable error) {
                    updateStatus(item, result);
                }
            });
        }
    }

    /** Takes the status (and download URL) from the server's answer, and fetches a finished file not yet here. */
    public void updateStatus(final JSONObject item, String result) {
        try {
            JSONObject answer = new JSONObject(result);
            // Any other code leaves the entry and the saved list untouched.
            if (answer.optInt("code") != 200) {
                return;
            }
            JSONObject data = answer.getJSONObject("data");
            item.put("status", data.optString("status"));
            // A blank url keeps the one stored before, so a status-only answer does not erase a
            // known download link.
            if (!TextUtils.isEmpty(data.optString("url"))) {
                item.put("url", data.optString("url"));
            }
            // Saved before any download starts, so the new status is kept even if the screen
            // closes mid-download.
            PrefsStore.putString2(this, "pdf_convert_list", conversions.toString());
            adapter.notifyDataSetChanged();
            // Example: status success with no file at path starts a download. On the next resume
            // the file exists, and the same answer only refreshes the row.
            if ("success".equals(item.optString("status")) && !new File(item.optString("path")).exists()) {
                new Thread() {
                    @Override
                    public void run() {
                        // The parent folder is made first so the download has a directory to write
                        // into. The row flips to done only after the UI thread redraws.
                        new File(item.optString("path")).getParentFile().mkdirs();
                        OcrRequests.downloadFile(item.optString("url"), item.optString("path"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }.start();
            }
        } catch (Exception e) {
            // A missing or malformed answer ends here with the entry unchanged.
            e.printStackTrace();
        }
    }

    /** A finished, downloaded file opens in an app that views its type. */
    public void openConversion(JSONObject item) {
        String path = item.optString("path");
        // Both tests match getView's done flag, so a row shown as running always gives the running
        // toast here.
        if (!"success".equals(item.optString("status")) || !new File(path).exists()) {
            ToastUtils.show(this, getString(R.string.convert_running));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(AssetFileUtils.getUri(this, path), getMimeType(path));
        // The read grant lets the viewer app open the content URI for this file. If no app handles
        // the type, the open-failed toast is shown.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, getString(R.string.open_failed));
        }
    }

    public final class ConvertListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversions.length();
        }

        @Override
        public Object getItem(int position) {
            return conversions.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and reused. Every field is set on each call, so a
                // recycled row never keeps another entry's text.
                convertView = ViewUtils.inflate(null, R.layout.dr, ExportListActivity.this);
            }
            JSONObject item = conversions.optJSONObject(position);
            boolean done = "success".equals(item.optString("status")) && new File(item.optString("path")).exists();
            ((ImageView) convertView.findViewById(R.id.a3z)).setImageResource(com.me.maccount.R.drawable.ic_format_pdf);
            ((TextView) convertView.findViewById(R.id.m7)).setText(item.optString("name"));
            ((TextView) convertView.findViewById(R.id.m4)).setText(item.optString("date") + "  "
                    + getString(done ? R.string.convert_done : R.string.convert_running));
            ((ImageView) convertView.findViewById(R.id.t3)).setImageResource(com.me.maccount.R.drawable.ic_right_black);
            return convertView;
        }
    }
}
