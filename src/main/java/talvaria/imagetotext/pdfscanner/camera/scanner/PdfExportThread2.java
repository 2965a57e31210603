package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;
import android.os.Message;
import android.util.Size;

import app.api.DocFileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImagePdfWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the selected images into one temporary PDF off the UI thread, then posts the file path to
 * the handler.
 */
public final class PdfExportThread2 extends Thread {
    public final List images;
    public final BaseActivity activity;
    public final Handler handler;

    public PdfExportThread2(BaseActivity baseActivity, ArrayList arrayList, ResultTextHandler resultTextHandler) {
        this.activity = baseActivity;
        this.images = arrayList;
        this.handler = resultTextHandler;
    }

    @Override
    public final void run() {
        // Throws NullPointerException here if activity is null, before any file work starts.
        this.activity.getClass();
        ArrayList imagePaths = BaseActivity.decodeBitmaps(this.images);
        String absolutePath = DocFileUtils.getTempFilePath("scanner.pdf");
        ImagePdfWriter.writePdf(absolutePath, imagePaths, new Size(0, 0));
        Message message = new Message();
        // The path travels in obj, so the receiving handler casts it back to String.
        message.obj = absolutePath;
        this.handler.sendMessage(message);
    }
}
