/*
 * Handles the server reply to a DOCX conversion. A JSON body with code 200 and a non-empty "data"
 * starts a DownloadThread, which saves the file under the temp name scanner.docx. Once the file is
 * there, the activity shares it and hides loading on the UI thread. Other codes show the server's
 * message, or a network-error toast when there is none. An empty body, empty data, unparsable JSON
 * or a failed download all end in onConvertFailed.
 */
package app.callbacks;

import android.text.TextUtils;

import app.api.DocFileUtils;
import app.api.HttpUtils;
import app.api.OcrRequests;
import app.api.ToastUtils;
import config.AppConfig;
import app.cloud.CosUploader;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.yalantis.ucrop.R;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public final class DocxResponseListener implements HttpUtils.ResponseListener {
    private final BaseActivity activity;

    public DocxResponseListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String content, Throwable t) {
        final BaseActivity activity = this.activity;
        // Only content decides the outcome; a null or empty body counts as a failed conversion.
        if (TextUtils.isEmpty(content)) {
            activity.onConvertFailed();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            // optInt yields 0 when "code" is missing, so such a body takes the else branch and
            // gets a toast rather than onConvertFailed.
            if (jsonObject.optInt("code") == 200) {
                String filePath = jsonObject.optString("data");
                if (TextUtils.isEmpty(filePath)) {
                    activity.onConvertFailed();
                    return;
                }
                // 下载docx
                String docxFile = DocFileUtils.getTempFilePath("scanner.docx");
                // The "data" string is used as the download URL, and docxFile is the local target
                // later handed to shareImages.
                new DownloadThread(this, filePath, docxFile).start();
            } else {
                String msg = jsonObject.optString("message");
                // The toast and hiddenLoading are wrapped so that an exception from them is only
                // printed, instead of reaching the outer catch and calling onConvertFailed.
                try {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showRes(R.string.net_error, activity);
                    } else {
                        ToastUtils.showText(activity, msg);
                    }
                    activity.hiddenLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            // Any JSON or runtime error in the branches above, including one from starting the
            // thread, is reported as a failed conversion.
            activity.onConvertFailed();
        }
    }

    /**
     * Downloads url to path on a worker thread and reports through the listener's activity.
     * Holding the listener lets both this thread and its nested runnable reach that activity.
     */
    public class DownloadThread extends Thread {
        public final DocxResponseListener listener;
        public final String url;
        public final String path;

        public DownloadThread(DocxResponseListener listener, String url, String path) {
            this.listener = listener;
            this.url = url;
            this.path = path;
        }

        @Override
        public void run() {
            // With AppConfig enabled, downloadFile (which first deletes an old file at path) reports
            // no outcome, so a file at path is the success. The activity hears about it on the UI
            // thread; without the file the conversion fails.
            if (AppConfig.isEnabled()) {
                OcrRequests.downloadFile(url, path);
                if (new File(path).exists()) {
                    listener.activity.runOnUiThread(new DownloadDoneRunnable(this));
                } else {
                    // Unlike success, failure is reported directly from this worker thread rather
                    // than posted to the UI thread.
                    listener.activity.onConvertFailed();
                }
                return;
            }
            // Otherwise the activity hears about the file on the UI thread, and only when
            // CosUploader reports success; on false the conversion fails.
            boolean download = CosUploader.downloadFile(url, path);
            if (download) {
                listener.activity.runOnUiThread(new DownloadDoneRunnable(this));
            } else {
                listener.activity.onConvertFailed();
            }
        }

        /**
         * Runs on the UI thread once the download has succeeded. The single downloaded path is
         * wrapped in a list because shareImages takes a list.
         */
        public class DownloadDoneRunnable implements Runnable {
            private final DownloadThread thread;

            public DownloadDoneRunnable(DownloadThread thread) {
                this.thread = thread;
            }

            @Override
            public void run() {
                final ArrayList<String> selectedPaths = new ArrayList<>();
                selectedPaths.add(thread.path);
                listener.activity.shareImages(selectedPaths);
                try {
                    listener.activity.hiddenLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
