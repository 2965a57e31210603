/*
 * Opens the document on the first non-null bitmap, sets each page's size before starting that
 * page, and places the bitmap as a lossless PNG stretched over the whole page. Any exception,
 * including a list element that is not a Bitmap, ends the write and returns false.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Bitmap;
import android.util.Size;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writes bitmaps into one PDF (with iText, as PdfBuilder), a page each; a page size of 0 x 0 takes
 * each bitmap's own size.
 */
public class ImagePdfWriter {

    public static boolean writePdf(String path, ArrayList bitmaps, Size pageSize) {
        Document document = new Document();
        try {
            PdfWriter.getInstance(document, new FileOutputStream(path));
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = (Bitmap) bitmaps.get(i);
                if (bitmap == null) {
                    continue;
                }
                // pageSize must not be null. Example: page size 0 x 0 and a 1240 x 1754 bitmap
                // give a 1240 x 1754 page; 595 x 842 makes every page that size and stretches the
                // image to it.
                int width = pageSize.getWidth() > 0 ? pageSize.getWidth() : bitmap.getWidth();
                int height = pageSize.getHeight() > 0 ? pageSize.getHeight() : bitmap.getHeight();
                document.setPageSize(new Rectangle(width, height));
                // The size must be set before open or newPage, because iText applies it when the
                // next page starts.
                if (document.isOpen()) document.newPage(); else document.open();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                Image image = Image.getInstance(png.toByteArray());
                image.scaleAbsolute(width, height);
                image.setAbsolutePosition(0, 0);
                document.add(image);
            }
            document.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
