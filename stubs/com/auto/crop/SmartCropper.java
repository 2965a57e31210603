/*
 * Stand-in for the SmartCropper native library (com.auto.crop: edge detection and the scan
 * filters), which no registry serves: only the members the app calls. scan() finds no edges and
 * answers the whole image; crop() straightens the quad with a perspective transform; the filters
 * work pixel by pixel.
 */
package com.auto.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public final class SmartCropper {

    /** The four corners, clockwise from top-left. */
    public static Point[] scan(Bitmap b) {
        // This stub detects no edges and always answers the image's own four corners, unlike
        // SmartCropper, whose scan looks for the document's border in the picture.
        int w = b.getWidth() - 1, h = b.getHeight() - 1;
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }

    /** The quad (top-left, top-right, bottom-right, bottom-left) mapped onto an upright rectangle. */
    public static Bitmap crop(Bitmap b, Point[] p) {
        int w = (int) Math.max(Math.hypot(p[1].x - p[0].x, p[1].y - p[0].y), Math.hypot(p[2].x - p[3].x, p[2].y - p[3].y));
        int h = (int) Math.max(Math.hypot(p[3].x - p[0].x, p[3].y - p[0].y), Math.hypot(p[2].x - p[1].x, p[2].y - p[1].y));
        Bitmap out = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        float[] src = {p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y};
        float[] dst = {0, 0, w, 0, w, h, 0, h};
        m.setPolyToPoly(src, 0, dst, 0, 4);
        new Canvas(out).drawBitmap(b, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Mean HSV saturation, 0..1. */
    public static double CalculateSaturation(Bitmap b) {
        int[] px = pixels(b);
        float[] hsv = new float[3];
        double sum = 0;
        for (int c : px) {
            Color.colorToHSV(c, hsv);
            sum += hsv[1];
        }
        return px.length == 0 ? 0 : sum / px.length;
    }

    /** Grey. */
    public static Bitmap huidu(Bitmap b) {
        return map(b, 0, 1f, 0f, 0f);
    }

    /** Black and white (threshold at mid grey). */
    public static Bitmap heibai(Bitmap b) {
        return map(b, 1, 1f, 0f, 0f);
    }

    /** Enhanced grey: more contrast. */
    public static Bitmap zengqiangV2(Bitmap b) {
        return map(b, 0, 1.4f, 10f, 0f);
    }

    /** Enhanced colour: more contrast, colours kept. */
    public static Bitmap zengqiangV2Color(Bitmap b) {
        return map(b, 2, 1.3f, 10f, 1f);
    }

    /** Ink saving: a lighter grey. */
    public static Bitmap shengmo(Bitmap b) {
        return map(b, 0, 0.8f, 50f, 0f);
    }

    /** Brighter colour. */
    public static Bitmap zengliang(Bitmap b) {
        return map(b, 2, 1f, 40f, 1f);
    }

    /** Contrast (1 = unchanged), brightness (added to each channel) and saturation (0 = unchanged). */
    public static Bitmap tiaoseban(Bitmap b, float contrast, float brightness, float saturation) {
        return map(b, 2, contrast, brightness, 1f + saturation);
    }

    /** mode 0 grey, 1 black and white, 2 colour with the given saturation factor. */
    private static Bitmap map(Bitmap b, int mode, float contrast, float brightness, float sat) {
        int[] px = pixels(b);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = Color.red(c), g = Color.green(c), bl = Color.blue(c);
            float grey = 0.299f * r + 0.587f * g + 0.114f * bl;
            if (mode == 1) {
                int v = grey >= 128 ? 255 : 0;
                px[i] = Color.argb(Color.alpha(c), v, v, v);
                continue;
            }
            float fr = mode == 0 ? grey : grey + (r - grey) * sat;
            float fg = mode == 0 ? grey : grey + (g - grey) * sat;
            float fb = mode == 0 ? grey : grey + (bl - grey) * sat;
            px[i] = Color.argb(Color.alpha(c), adjust(fr, contrast, brightness), adjust(fg, contrast, brightness), adjust(fb, contrast, brightness));
        }
        Bitmap out = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return out;
    }

    private static int adjust(float v, float contrast, float brightness) {
        return Math.max(0, Math.min(255, Math.round((v - 128) * contrast + 128 + brightness)));
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }
}
