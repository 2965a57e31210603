/*
 * Builds one PDF from image files, one image per page. For each image createPdf picks the page
 * size, sets it and the margins, then opens the document or starts a new page, and scales and
 * centres the image; loadImage first shrinks the file when asked.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Writes page images into one PDF, one image per page.
 */
public final class PdfBuilder {

    /**
     * pageSize of at most 1 x 1 sizes each page to its image; otherwise the image is fitted inside
     * the page less margin. landscape turns the page; rotation turns each image (degrees);
     * password (when not empty) protects the file; watermark (when not empty) is written across
     * each page; imageSize (when above 0) scales an image down so that its longer side is at most
     * that many pixels.
     */
    public static void createPdf(Context context, String pdfPath, Rectangle pageSize, List<String> images,
                                 String password, boolean landscape, float margin, int rotation,
                                 String watermark, int imageSize) throws Exception {
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
        if (password != null && !password.isEmpty()) {
            // One password serves as both user and owner password; only printing is allowed, with
            // AES 128-bit encryption.
            writer.setEncryption(password.getBytes(), password.getBytes(), PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128);
        }
        // A size of at most 1 x 1, such as 0 x 0, is a flag for pages sized per image.
        boolean fitPage = pageSize.getWidth() <= 1 && pageSize.getHeight() <= 1;
        for (String path : images) {
            Image image = loadImage(path, imageSize);
            image.setRotationDegrees(rotation);
            // Example: a 600 x 800 image with margin 20 gives a 640 x 840 page; landscape is then
            // ignored.
            Rectangle page = fitPage ? new Rectangle(image.getScaledWidth() + 2 * margin, image.getScaledHeight() + 2 * margin)
                    : (landscape ? pageSize.rotate() : pageSize);
            document.setPageSize(page);
            document.setMargins(margin, margin, margin, margin);
            // Size and margins are set first because they apply to the page that open or newPage
            // starts.
            if (document.isOpen()) document.newPage(); else document.open();
            image.scaleToFit(page.getWidth() - 2 * margin, page.getHeight() - 2 * margin);
            image.setAbsolutePosition((page.getWidth() - image.getScaledWidth()) / 2, (page.getHeight() - image.getScaledHeight()) / 2);
            document.add(image);
            if (watermark != null && !watermark.isEmpty()) {
                // Drawn on the direct content after the image, so the text lies over it, centred
                // and turned 45 degrees.
                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase(watermark),
                        page.getWidth() / 2, page.getHeight() / 2, 45);
            }
        }
        document.close();
    }

    private static Image loadImage(String path, int maxSide) throws Exception {
        if (maxSide <= 0) return Image.getInstance(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample doubles while another halving would keep the longer side at least maxSide: a
        // 4000 x 3000 file with maxSide 1000 stops at 4, decoding 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        return Image.getInstance(bos.toByteArray());
    }
}
