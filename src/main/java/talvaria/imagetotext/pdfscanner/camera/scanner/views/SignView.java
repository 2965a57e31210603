/*
 * Extends AnnotDrawView with pen drawing on from the start and a held page model; getSignedBitmap
 * flattens the active strokes onto a copy of the current page bitmap.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/** The sign screen's pad: a page (its model) that the pen always draws on. */
public class SignView extends AnnotDrawView {
    private AnnotPageView.PageItem model;

    public SignView(Context context) {
        super(context);
        drawing = true;
    }

    public AnnotPageView.PageItem getModel() {
        return model;
    }

    public void setModel(AnnotPageView.PageItem model, Bitmap bitmap) {
        this.model = model;
        setBitmap(bitmap);
    }

    /** A copy of the page with the shown strokes drawn in (safe off the UI thread); null without a page. */
    public Bitmap getSignedBitmap() {
        if (bitmap == null) return null;
        // A mutable copy, since a Canvas needs one; the page bitmap itself is left as it is.
        Bitmap signed = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Strokes go on a transparent layer first and are then laid over the copy, so a stroke
        // paint's blending acts only on other strokes, not on the page.
        Bitmap layer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layer);
        for (DrawPath p : paths) {
            if (p.active) canvas.drawPath(p.path, p.paint);
        }
        new Canvas(signed).drawBitmap(layer, 0, 0, null);
        return signed;
    }
}
