/*
 * Posted to the UI thread by ImportThread after every file has been tried. The screen closes in
 * every case, including when some files failed.
 */
package app.callbacks;

import app.api.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import com.prilaria.cam.scanner.R;

import java.util.ArrayList;

/** After ImportThread: closes the loading dialog, tells how many PDFs failed, and goes back to the documents. */
public final class ImportDoneCallback implements Runnable {
    private final PdfSelectInterfaceActivity activity;
    private final LoadingDialog dialog;
    private final ArrayList<String> failedFiles;

    public ImportDoneCallback(PdfSelectInterfaceActivity activity, LoadingDialog dialog, ArrayList<String> failedFiles) {
        this.activity = activity;
        this.dialog = dialog;
        this.failedFiles = failedFiles;
    }

    @Override
    public void run() {
        dialog.dismiss();
        if (!failedFiles.isEmpty()) {
            // Only the number of failures is formatted into the message; the failing paths are not
            // shown.
            ToastUtils.show(activity, activity.getString(R.string.pdf_import_failed, failedFiles.size()));
        }
        // The list of imported paths is not read here; the screen finishes regardless.
        activity.finish();
    }
}
