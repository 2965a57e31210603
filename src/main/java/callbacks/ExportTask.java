/*
 * Saves each page of the puzzle view as a temp JPEG, in page order. It then builds one PDF from
 * those files at the export path and posts the resulting path, or null after a failure, to the
 * callback as message 0.
 */
package callbacks;

import app.api.DocFileUtils;
import app.api.PdfBuilder;
import config.ImageFormatConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PintuScrollView;

import java.util.ArrayList;

/** Writes the puzzle pages into one PDF, a page each at the paper's size, then hands its path (null on failure) to the callback. */
public final class ExportTask extends Thread {
    private final ImagePintuActivity activity;
    private final String baseName;
    private final ExportTaskCallback callback;

    public ExportTask(ImagePintuActivity activity, String baseName, ExportTaskCallback callback) {
        this.activity = activity;
        this.baseName = baseName;
        this.callback = callback;
    }

    @Override
    public void run() {
        PintuScrollView view = activity.scrollView;
        ArrayList<String> pages = new ArrayList<>();
        for (int i = 0; i < view.getTotalPage(); i++) {
            // Temp names are baseName plus the page index, for example "a_0.jpg" and "a_1.jpg" for
            // baseName "a".
            String page = DocFileUtils.getTempFilePath(baseName + "_" + i + ".jpg");
            DocFileUtils.saveBitmapHighQuality(page, view.getPageBitmap(i));
            pages.add(page);
        }
        String path = DocFileUtils.getExportPath(baseName + ".pdf");
        try {
            // millimetres to points
            com.itextpdf.text.Rectangle paper = new com.itextpdf.text.Rectangle(view.model.pageWidth * 72 / 25.4f, view.model.pageHeight * 72 / 25.4f);
            // The pages list keeps page order, so PDF page i comes from view page i.
            PdfBuilder.createPdf(activity, path, paper, pages, null, false, 0, 0, "", ImageFormatConfig.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            // A null path tells the callback to skip the saved-file popup.
            path = null;
        }
        callback.obtainMessage(0, path).sendToTarget();
    }
}
