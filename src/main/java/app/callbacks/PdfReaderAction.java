/*
 * Posted to the UI thread by PdfSaveThread once the copy returns.
 */
package app.callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;

/** What follows a save on the PDF reader: the save ends, and action 2 shares the saved file. */
public final class PdfReaderAction implements Runnable {
    private final PDFReaderActivity activity;
    private final int action;
    private final String path;

    public PdfReaderAction(PDFReaderActivity activity, int action, String path) {
        this.activity = activity;
        this.action = action;
        this.path = path;
    }

    @Override
    public void run() {
        // isSaving is cleared for every action, so a later save can start.
        activity.isSaving = false;
        activity.hiddenLoading();
        // Other action codes only end the save, without sharing.
        if (action == 2) {
            activity.shareSingleFile(path);
        }
    }
}
