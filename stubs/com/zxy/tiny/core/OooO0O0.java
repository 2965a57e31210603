/* Stand-in for Tiny's EXIF rotation helper (see com.zxy.tiny.Tiny): turns a bitmap by its degrees. */
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class OooO0O0 {
    public static Bitmap OooO00o(int degrees, Bitmap bitmap) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
