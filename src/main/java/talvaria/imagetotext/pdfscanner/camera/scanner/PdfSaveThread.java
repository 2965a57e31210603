/*
 * Runs PdfBuilder.createPdf on its own thread, then signals the handler. The handler learns only
 * that the work ended, not whether it succeeded.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.api.PdfBuilder;
import config.ImageFormatConfig;

import java.util.List;

/** Builds one PDF of the images at pdfPath off the UI thread, then tells the handler. */
public final class PdfSaveThread extends Thread {
    private final BaseActivity activity;
    private final String pdfPath;
    private final List images;
    private final LoadingResultHandler handler;

    public PdfSaveThread(BaseActivity activity, String pdfPath, List images, LoadingResultHandler handler) {
        this.activity = activity;
        this.pdfPath = pdfPath;
        this.images = images;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Passes ImageFormatConfig.DEFAULT, which is 0, the size ImageFormatConfig documents
            // as keeping each image as it is.
            PdfBuilder.createPdf(activity, pdfPath, new com.itextpdf.text.Rectangle(0.0F, 0.0F, 1.0F, 1.0F), images, null, false, 0.0F, 0, "", ImageFormatConfig.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the empty message 0 is sent whether or not the build threw.
        handler.sendEmptyMessage(0);
    }
}
