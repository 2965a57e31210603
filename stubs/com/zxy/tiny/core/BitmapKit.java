/* Stand-in for Tiny's BitmapKit (see com.zxy.tiny.Tiny): turns a bitmap by its EXIF degrees. */
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapKit {
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
