/*
 * Draws the source into a new ARGB bitmap through an SRC_IN colour filter, which replaces each
 * pixel's colour but keeps its alpha, so half-transparent edges stay half-transparent; the source
 * is left untouched.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/** Icon tinting: a copy of the bitmap with every opaque pixel in the given colour. */
public final class BitmapUtils {

    public static Bitmap tint(Bitmap bitmap, int color) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
