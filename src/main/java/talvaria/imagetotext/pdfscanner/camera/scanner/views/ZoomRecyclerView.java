/*
 * Feeds touches to a ScaleGestureDetector only while scaling is enabled and applies the resulting
 * factor when drawing the children; layout and scrolling stay at normal size.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list that, once scaling is enabled, zooms its content with two fingers (1x to 3x). */
public class ZoomRecyclerView extends RecyclerView {
    private boolean enableScale;
    private float scale = 1f;
    private float focusX;
    private float focusY;
    private final ScaleGestureDetector detector;

    public ZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces any layout manager set from XML attributes with a vertical one.
        setLayoutManager(new LinearLayoutManager(context));
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamped after every step: at 2.5 a 1.5 factor gives 3.75, held at 3.
                scale = Math.max(1f, Math.min(3f, scale * d.getScaleFactor()));
                focusX = d.getFocusX();
                focusY = d.getFocusY();
                invalidate();
                return true;
            }
        });
    }

    /**
     * Turning it off stops new gestures but keeps the current zoom.
     */
    public void setEnableScale(boolean enableScale) {
        this.enableScale = enableScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (enableScale) {
            // The detector sees each event first; super still gets every event, so the list keeps
            // scrolling during a pinch.
            detector.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Scaled about the last pinch focus; restore puts the canvas back so later drawing is
        // unscaled.
        canvas.scale(scale, scale, focusX, focusY);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
