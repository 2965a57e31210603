/*
 * Decodes an encoded string into a bitmap drawable scaled for the activity's screen density,
 * returning null if decoding yields no bitmap or anything throws.
 */
package app.cashier;

import codec.ByteCodec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;

public final class BitmapLoader {

    public static BitmapDrawable decodeBitmap(Activity activity, String data) {
        ByteArrayInputStream bis = null;
        BitmapDrawable drawable = null;
        try {
            byte[] raw = ByteCodec.decode(data);
            bis = new ByteArrayInputStream(raw);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The source is treated as 480 dpi, so on a 240 dpi screen a 300-pixel-wide image
            // decodes at 150 pixels.
            opts.inDensity = 480;
            opts.inTargetDensity = activity.getResources().getDisplayMetrics().densityDpi;
            Bitmap bmp = BitmapFactory.decodeStream(bis, null, opts);
            drawable = bmp == null ? null : new BitmapDrawable(activity.getResources(), bmp);
        } catch (Throwable ignored) {
        } finally {
            // The stream is closed even on failure, and close errors are ignored.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Throwable ignored2) {
                }
            }
        }
        return drawable;
    }
}
