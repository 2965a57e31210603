/*
 * Stand-in for the device's PDF renderer under Robolectric: android.graphics.pdf.PdfRenderer hands its work
 * to PdfProcessor, which runs the native pdfium library that Robolectric lacks. This one reads the document
 * with PDFBox and renders a page's pixels into the caller's bitmap. Registered in robolectric.properties.
 */
package shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(value = PdfProcessor.class, isInAndroidSdk = false)
public class ShadowPdfProcessor {
    /**
     * Set by create and cleared by ensurePdfDestroyed. The page methods assume create has run and
     * throw NullPointerException before it or after destruction.
     */
    private PDDocument document;

    /**
     * Left empty so that constructing the processor runs nothing.
     */
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // the descriptor stays open: PdfRenderer closes it
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the whole descriptor into memory before parsing, stopping at the first read that
        // returns 0 or -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        document = PDDocument.load(bytes.toByteArray());
    }

    @Implementation
    protected int getNumPages() {
        return document.getNumberOfPages();
    }

    /** In points (1/72 inch), as pdfium answers. */
    @Implementation
    protected int getPageWidth(int page) {
        // The crop box size is truncated to whole points, so a page 595.28 wide answers 595.
        return (int) document.getPage(page).getCropBox().getWidth();
    }

    @Implementation
    protected int getPageHeight(int page) {
        return (int) document.getPage(page).getCropBox().getHeight();
    }

    /**
     * Nothing is held per page, because PDFBox reads each page from document when it is needed.
     */
    @Implementation
    protected void retainPage(int page) {
    }

    @Implementation
    protected void releasePage(int page) {
    }

    /** The whole page, scaled to the bitmap's width (clip and transform are not used by the app). */
    @Implementation
    protected void renderPage(int page, Bitmap output, Rect clip, Matrix transform, RenderParams params, boolean print) throws IOException {
        // The DPI is chosen so the rendered width equals the bitmap's width: a 612-point page into
        // a 1224-pixel bitmap renders at 144 DPI. Only the overlapping w×h area is copied from the
        // top-left, so a taller page is cut off and a shorter one leaves the bitmap's lower rows
        // untouched.
        BufferedImage image = new PDFRenderer(document).renderImageWithDPI(page, 72f * output.getWidth() / getPageWidth(page));
        int w = Math.min(image.getWidth(), output.getWidth());
        int h = Math.min(image.getHeight(), output.getHeight());
        // getRGB returns ARGB ints packed with stride w, which matches the stride passed to
        // setPixels.
        output.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
    }

    @Implementation
    protected void ensurePdfDestroyed() throws IOException {
        // Guarded and then nulled, so a second call does nothing.
        if (document != null) {
            document.close();
            document = null;
        }
    }
}
