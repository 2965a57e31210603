/*
 * Decodes the image list, writes the images into a PDF at a fixed temporary path, and sends a
 * message whose obj is that path for PrintPdfHandler to print.
 */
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
 * the handler, which prints it.
 */
public final class PrintPdfThread extends Thread {
    public final List images;
    public final BaseActivity activity;
    public final Handler handler;

    public PrintPdfThread(BaseActivity baseActivity, ArrayList arrayList, PrintPdfHandler printPdfHandler) {
        this.activity = baseActivity;
        this.images = arrayList;
        this.handler = printPdfHandler;
    }

    @Override
    public final void run() {
        // Throws NullPointerException here if activity is null, before any file work starts.
        this.activity.getClass();
        // Decodes every image up front and returns them as one list, so all the bitmaps are held
        // together while the PDF is written.
        ArrayList bitmaps = BaseActivity.decodeBitmaps(this.images);
        // The name is the same on every run, so each print targets the same temporary file.
        String absolutePath = DocFileUtils.getTempFilePath("scanner.pdf");
        ImagePdfWriter.writePdf(absolutePath, bitmaps, new Size(0, 0));
        Message message = new Message();
        // The path travels in obj, so the receiving handler casts it back to String.
        message.obj = absolutePath;
        // Sent only after writePdf returns; a throw earlier in run ends the thread without sending
        // any message.
        this.handler.sendMessage(message);
    }
}
