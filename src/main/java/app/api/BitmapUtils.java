package app.api;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap rotation and scaling.
 */
public final class BitmapUtils {

    /** The bitmap turned by degrees; recycle frees the source once a new bitmap is made. */
    public static Bitmap rotate(Bitmap bitmap, float degrees, boolean recycle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && out != bitmap) bitmap.recycle();
        return out;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        return Bitmap.createScaledBitmap(bitmap, Math.round(width), Math.round(height), true);
    }
}
