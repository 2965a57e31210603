/*
 * Adds modes on top of the stroke view: setPageState turns stroke drawing on for Pan and Xiangpi,
 * while Xiguan takes over touches itself to report the pixel colour under a lifted finger. Texts
 * and watermarks are painted straight into the bitmap, so they bypass the stroke history and undo
 * cannot remove them.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper;

/**
 * One page of the annotation screen: Pan draws, Xiangpi erases strokes, Xiguan takes the colour
 * under the finger, Normal leaves touches to the pager. Texts and the watermark go straight into
 * the image.
 */
public class AnnotPageView extends AnnotDrawView {

    public enum PageState { Normal, Pan, Xiangpi, Xiguan }

    public interface AnnotPageListener {
        void onAbsorbDone();

        void onColorAbsorbed(int color);
    }

    public static class PageItem {
        public final String path;

        public PageItem(String path) {
            this.path = path;
        }
    }

    private PageState state = PageState.Normal;
    private AnnotPageListener pageListener;

    public AnnotPageView(Context context) {
        super(context);
    }

    public void setAnnotPageListner(AnnotPageListener listener) {
        pageListener = listener;
    }

    public void setPageState(PageState state) {
        this.state = state;
        // Only switches drawing on; whether a stroke paints or erases comes from the pen flag
        // given to setPaint.
        drawing = state == PageState.Pan || state == PageState.Xiangpi;
    }

    /** The text in the middle of the page; size is in hundredths of a third of the page width, alpha 0..1. */
    public void addInkText(String text, int color, float size, float alpha) {
        if (bitmap == null || text == null || text.isEmpty()) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAlpha((int) (alpha * 255));
        // Example: a 1200-pixel-wide page at size 50 gets 1200 * 50 / 300 = 200-pixel text, drawn
        // with its baseline at mid-height.
        paint.setTextSize(bitmap.getWidth() * size / 300f);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(bitmap).drawText(text, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, paint);
        invalidate();
    }

    public void addText(String text, int color, float size, float alpha) {
        addInkText(text, color, size, alpha);
    }

    public void addWatermark(String text, int position, float opacity, float rotation) {
        if (bitmap == null) return;
        WatermarkHelper.draw(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight(), text, position, opacity, rotation);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every other mode, or no image, goes through the stroke logic.
        if (state != PageState.Xiguan || bitmap == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && pageListener != null) {
            updateMatrix();
            float[] p = toImage(event);
            // A finger outside the image, in the margins of the fitted view, maps beyond its edges
            // and is clamped: x -30 becomes 0.
            int x = Math.max(0, Math.min(bitmap.getWidth() - 1, (int) p[0]));
            int y = Math.max(0, Math.min(bitmap.getHeight() - 1, (int) p[1]));
            pageListener.onColorAbsorbed(bitmap.getPixel(x, y));
            pageListener.onAbsorbDone();
        }
        // Consumes all events in this mode, so none reach the parent.
        return true;
    }
}
