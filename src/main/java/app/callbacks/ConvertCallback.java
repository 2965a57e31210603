/*
 * One instance answers one file's OkHttp upload; OkHttp calls it on a background thread. Every
 * path, whether failure, rejection, success or exception, ends in exactly one done call. done
 * counts the answers in activity.convertIndex and switches to the UI thread for toasts and the
 * final prompt. recordConversion is static and synchronized, so concurrent callbacks update the
 * stored list one at a time.
 */
package app.callbacks;

import android.text.TextUtils;

import app.api.DocFileUtils;
import app.api.OcrRequests;
import app.api.PrefsStore;
import app.api.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The server's answer to one file's conversion upload: {"code":200,"data":{"fileNo","status","fileName","url"}},
 * or {"code":..,"message":..}. A finished conversion is downloaded into the export folder under the input's
 * name; every accepted one is recorded in the conversion list ("pdf_convert_list"). Once all files of the
 * batch have answered, the loading view goes and the "conversion started, view?" prompt shows.
 */
public final class ConvertCallback implements Callback {
    public final PdfSelectInterfaceActivity activity;
    /**
     * The batch's files; only the list's size is used, to tell when the last answer has arrived.
     */
    public final List inputFiles;
    public final String input;
    public final String ext;
    /**
     * Formats the record's "date" when the answer arrives, not when the upload started.
     */
    public final SimpleDateFormat formatter;

    public ConvertCallback(PdfSelectInterfaceActivity activity, List inputFiles, String input, String ext, SimpleDateFormat formatter) {
        this.activity = activity;
        this.inputFiles = inputFiles;
        this.input = input;
        this.ext = ext;
        this.formatter = formatter;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure still counts toward the batch, with the net_error text as its toast.
        done(false, activity.getString(com.yalantis.ucrop.R.string.net_error));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        String message = activity.getString(com.yalantis.ucrop.R.string.net_error);
        try {
            // A null body becomes "", and parsing "" throws, so it falls into the catch as a
            // net-error failure.
            JSONObject answer = new JSONObject(body == null ? "" : body.string());
            if (answer.optInt("code") != 200) {
                // The server's "message" is shown if present; otherwise the net_error text is
                // shown.
                done(false, answer.optString("message", message));
                return;
            }
            JSONObject data = answer.getJSONObject("data");
            String url = data.optString("url");
            String name = new File(input).getName();
            // The name is the input's base name plus the URL's extension; without an extension in
            // the URL's last path segment, "." + ext is used. Example: input report.pdf, with a
            // URL ending in /b.docx, gives report.docx.
            name = (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name)
                    + (url.lastIndexOf('.') > url.lastIndexOf('/') ? url.substring(url.lastIndexOf('.')) : "." + ext);
            JSONObject record = new JSONObject().put("fileNo", data.optString("fileNo")).put("name", name)
                    .put("input", input).put("date", formatter.format(new Date())).put("status", data.optString("status"))
                    .put("url", url).put("path", DocFileUtils.getExportPath(name));
            // Only a "success" status with a URL downloads now. Other statuses are still recorded,
            // with the path they will have.
            if ("success".equals(record.getString("status")) && !TextUtils.isEmpty(url)) {
                // Makes sure the export folder exists before the download writes into it.
                new File(DocFileUtils.getExportPath("")).mkdirs();
                OcrRequests.downloadFile(url, record.getString("path"));
            }
            // Recorded before done, so the list already holds this entry when the final prompt
            // appears.
            recordConversion(activity, record);
            done(true, null);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parsing, JSON or download exception ends as a failure with the net_error toast.
            done(false, message);
        }
    }

    /** Adds the conversion at the top of the list. */
    public static synchronized void recordConversion(android.content.Context context, JSONObject record) throws org.json.JSONException {
        JSONArray list = PrefsStore.getConvertList(context);
        // The new record goes first, then the old entries in order. Example: [A, B] becomes [new,
        // A, B].
        JSONArray updated = new JSONArray().put(record);
        for (int i = 0; i < list.length(); i++) {
            updated.put(list.get(i));
        }
        PrefsStore.putString2(context, "pdf_convert_list", updated.toString());
    }

    private void done(final boolean accepted, final String message) {
        final boolean last;
        // The increment and the check happen under the activity's lock, so exactly one callback
        // sees last as true, even when answers arrive at the same time.
        synchronized (activity) {
            activity.convertIndex++;
            last = activity.convertIndex >= inputFiles.size();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every answer with a message shows its own toast; successful answers pass null
                // and show none.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(activity, message);
                }
                if (last) {
                    activity.hiddenLoading();
                }
                // The prompt depends on the callback that happens to answer last: it shows only if
                // that answer was accepted.
                if (accepted && last) {
                    new PdfConvertRunnable(ConvertCallback.this).run();
                }
            }
        });
    }
}
