/*
 * Builds one PDF at pdfPath from the images that BaseActivity.getImages finds for docPath, off the
 * UI thread, then signals its PageProgressHandler.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import config.ImageFormatConfig;
import app.api.PdfBuilder;

import android.os.Handler;

public final class PdfExportThread extends Thread {

    public final String docPath;

    public final String pdfPath;

    public final Handler handler;
    public final BaseActivity activity;

    public PdfExportThread(BaseActivity baseActivity, String docPath, String pdfPath, PageProgressHandler pageProgressHandler) {
        this.activity = baseActivity;
        this.docPath = docPath;
        this.pdfPath = pdfPath;
        this.handler = pageProgressHandler;
    }

    @Override
    public final void run() {
        try {
            PdfBuilder.createPdf(this.activity, this.pdfPath, new com.itextpdf.text.Rectangle(0.0f, 0.0f, 1.0f, 1.0f), BaseActivity.getImages(this.docPath), null, false, 0.0f, 0, "", ImageFormatConfig.imageSize);
        } catch (Exception e) {
            // A failed build is only printed; the message below still goes out.
            e.printStackTrace();
        }
        // Sent whether or not createPdf threw, so the handler's count advances for every document
        // and the run can reach its end.
        this.handler.sendEmptyMessage(0);
    }
}
