/*
 * Copies the open PDF's file from activity.pdfPath to path on this worker thread. The action is
 * then posted to the UI thread, whatever the copy did.
 */
package app.callbacks;

import app.api.DocFileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;

/** Writes the PDF being read to path off the UI thread, then runs the action on the UI thread. */
public final class PdfSaveThread extends Thread {
    private final PDFReaderActivity activity;
    private final String path;
    private final PdfReaderAction action;

    public PdfSaveThread(PDFReaderActivity activity, String path, PdfReaderAction action) {
        this.activity = activity;
        this.path = path;
        this.action = action;
    }

    @Override
    public void run() {
        // The source path is read at the moment the copy starts.
        DocFileUtils.copyFile(activity.pdfPath, path);
        activity.runOnUiThread(action);
    }
}
