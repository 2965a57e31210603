package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.util.Size;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Writes bitmaps into one PDF, a page each; a page size of 0 x 0 takes each bitmap's own size. */
public class ImagePdfWriter {

    public static boolean writePdf(String path, ArrayList bitmaps, Size pageSize) {
        PdfDocument document = new PdfDocument();
        try {
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = (Bitmap) bitmaps.get(i);
                if (bitmap == null) {
                    continue;
                }
                int width = pageSize.getWidth() > 0 ? pageSize.getWidth() : bitmap.getWidth();
                int height = pageSize.getHeight() > 0 ? pageSize.getHeight() : bitmap.getHeight();
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(width, height, i + 1).create());
                page.getCanvas().drawBitmap(bitmap, null, new Rect(0, 0, width, height), null);
                document.finishPage(page);
            }
            FileOutputStream out = new FileOutputStream(path);
            document.writeTo(out);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            document.close();
        }
    }
}
