/*
 * Finds the darkest and lightest grey in one pass, then maps every colour channel linearly from
 * that range to 0..255 into a new bitmap, keeping alpha.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Bitmap;
import android.graphics.Color;

/** The last pass over a cropped page: its levels stretched so the darkest grey is black and the lightest white. */
public final class ImageEnhancer {

    public static Bitmap process(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int low = 255, high = 0;
        for (int c : pixels) {
            // Grey uses the 0.299, 0.587, 0.114 luma weights in integer thousandths; alpha is
            // ignored.
            int grey = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            low = Math.min(low, grey);
            high = Math.max(high, grey);
        }
        // A flat page, or one that already spans the whole range, is kept as it is.
        if (high <= low || (low == 0 && high == 255)) return bitmap;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), stretch(Color.red(c), low, high), stretch(Color.green(c), low, high), stretch(Color.blue(c), low, high));
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int stretch(int value, int low, int high) {
        // Channels are stretched by the grey range and clamped: with low 50 and high 200, 125
        // becomes 75 * 255 / 150 = 127 and 30 becomes 0.
        return Math.max(0, Math.min(255, (value - low) * 255 / (high - low)));
    }
}
