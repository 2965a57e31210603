/*
 * Files are handled one at a time, in order. A file that throws is added to failedFiles and the
 * loop goes on, so one bad PDF does not stop the rest.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import app.api.DocFileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Imports each chosen PDF as a document named after the file, or into the document the screen was
 * opened for (extra "last_image_list_one_path", from a page list's add dialog): every page is rendered (at twice its size,
 * on white) into a page image of the document store. Imported document paths go to resultFiles, PDFs that
 * could not be read to failedFiles; then the callback (which closes the loading dialog) runs on the UI thread.
 */
public final class ImportThread extends Thread {
    private final PdfSelectInterfaceActivity activity;
    private final ArrayList<String> files;
    private final ArrayList<String> resultFiles;
    private final ArrayList<String> failedFiles;
    private final ImportDoneCallback callback;

    public ImportThread(PdfSelectInterfaceActivity activity, ArrayList<String> files, LoadingDialog dialog,
                        ArrayList<String> resultFiles, ArrayList<String> failedFiles, ImportDoneCallback callback) {
        this.activity = activity;
        this.files = files;
        this.resultFiles = resultFiles;
        this.failedFiles = failedFiles;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Read once for the whole batch, so every PDF is appended to the same target document when
        // one is given.
        String target = activity.getIntent().getStringExtra("last_image_list_one_path");
        for (String path : files) {
            try {
                resultFiles.add(importPdf(path, target));
            } catch (Exception e) {
                e.printStackTrace();
                failedFiles.add(path);
            }
        }
        // The callback sees both lists only after every file has been tried.
        activity.runOnUiThread(callback);
    }

    static String importPdf(String path, String target) throws Exception {
        JSONArray images = new JSONArray();
        // Opening the descriptor throws for a missing or unreadable file, before anything is
        // written.
        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
        try {
            // Ensures the image folder exists before the first page is saved.
            new File(DocFileUtils.getJsonImagePath("")).mkdirs();
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Example: a page of 595 by 842 gives a bitmap of 1190 by 1684 pixels.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                // Painting white first gives transparent page areas a white background, because
                // the render draws only the page's content.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Each page is closed before the next openPage, since the renderer allows only one
                // open page at a time.
                page.close();
                String id;
                // Draws new ids until one has no existing image file, so an existing page image is
                // never overwritten.
                do {
                    id = DocFileUtils.generateId();
                } while (new File(DocFileUtils.getJsonImagePath(id)).exists());
                DocFileUtils.saveJpeg(bitmap, DocFileUtils.getJsonImagePath(id), 90);
                // Each bitmap is recycled right after saving, which keeps memory for large
                // documents to one page at a time.
                bitmap.recycle();
                images.put(id);
            }
        } finally {
            // The renderer is closed even when a page fails.
            renderer.close();
        }
        // A target path that no longer exists falls through, and a new document is made instead.
        if (target != null && new File(target).exists()) {
            JSONObject doc = new JSONObject(DocFileUtils.readTextFile(target));
            for (int i = 0; i < images.length(); i++) {
                // New page ids are appended after the document's existing pages, keeping their
                // order.
                doc.getJSONArray("img").put(images.get(i));
            }
            DocFileUtils.writeDocData(target, doc.toString());
            return target;
        }
        // Only a trailing ".pdf" is removed, ignoring case: "Scan.PDF" becomes "Scan", and
        // "a.pdf.bak" stays as it is.
        String title = new File(path).getName().replaceFirst("(?i)\\.pdf$", "");
        String docPath = DocFileUtils.getJsonDataPath(title);
        // When the title is already taken, a space and a generated id are added to it; the new
        // path is not checked again.
        if (new File(docPath).exists()) {
            docPath = DocFileUtils.getJsonDataPath(title + " " + DocFileUtils.generateId());
        }
        new File(docPath).getParentFile().mkdirs();
        // A new document gets the page ids, type 2 and an empty tag list.
        DocFileUtils.writeDocData(docPath, new JSONObject().put("img", images).put("type", 2).put("tag", new JSONArray()).toString());
        return docPath;
    }
}
