/*
 * Keeps the bitmap and four corner points in image pixels; the image matrix set up by FIT_CENTER
 * converts them to view coordinates for drawing and back from touches while dragging. setImage
 * must come first, since every other method reads the bitmap. Every change of corners goes through
 * setPoints, which clamps them, and detection and the final crop are done by SmartCropper.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.auto.crop.SmartCropper;

import java.util.Arrays;

/**
 * The crop screen's page: the image fitted in the view under a selection of four corners
 * (top-left, top-right, bottom-right, bottom-left, in image pixels), each dragged by touch.
 */
public class CropImageView extends ImageView {
    /** Set once a corner has been moved by hand. */
    public boolean isEdited;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private Bitmap bitmap;
    private Point[] points;
    /**
     * Index of the corner being dragged, or -1 when none.
     */
    private int dragged = -1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Finger reach around a corner, in view pixels; the handles are drawn at a third of it.
        touchRadius = 32 * density;
        paint.setColor(0xFF1E88E5);
        paint.setStrokeWidth(3 * density);
    }

    /** Shows the image with the detected page selected. */
    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        // isEdited is reset after detection so the automatic selection does not count as a hand
        // edit.
        selectDetected();
        isEdited = false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void selectFull() {
        setPoints(fullPoints());
    }

    public void selectDetected() {
        setPoints(SmartCropper.scan(bitmap));
    }

    /** The corners, each kept inside the image. */
    public void setPoints(Point[] corners) {
        // Corners must hold at least four points; new Point objects are built, so the caller's
        // array and points are not kept. Example: on an 800 x 600 image, (900, -5) becomes (799,
        // 0).
        points = new Point[4];
        for (int i = 0; i < 4; i++) {
            points[i] = new Point(Math.max(0, Math.min(corners[i].x, bitmap.getWidth() - 1)), Math.max(0, Math.min(corners[i].y, bitmap.getHeight() - 1)));
        }
        invalidate();
    }

    public Point[] getPointArray() {
        return points.clone();
    }

    /** True while the whole image is selected. */
    public boolean isUncropped() {
        // Point equality is by coordinates, so this is true only when all four corners sit exactly
        // on the image corners in this order.
        return Arrays.equals(points, fullPoints());
    }

    /** The selection straightened into an upright image. */
    public Bitmap cropBitmap() {
        return SmartCropper.crop(bitmap, points);
    }

    private Point[] fullPoints() {
        int w = bitmap.getWidth() - 1, h = bitmap.getHeight() - 1;
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }

    /** The corners in view coordinates. */
    private float[] viewPoints() {
        float[] xy = new float[8];
        for (int i = 0; i < 4; i++) {
            xy[2 * i] = points[i].x;
            xy[2 * i + 1] = points[i].y;
        }
        // Maps image pixels through the matrix ImageView uses for FIT_CENTER.
        getImageMatrix().mapPoints(xy);
        return xy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points == null) return;
        float[] xy = viewPoints();
        for (int i = 0; i < 4; i++) {
            // Wrapping to 0 closes the outline from bottom-left back to top-left.
            int next = (i + 1) % 4;
            canvas.drawLine(xy[2 * i], xy[2 * i + 1], xy[2 * next], xy[2 * next + 1], paint);
            canvas.drawCircle(xy[2 * i], xy[2 * i + 1], touchRadius / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (points == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearest corner within reach of the finger is taken.
                float[] xy = viewPoints();
                float best = touchRadius;
                dragged = -1;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(xy[2 * i] - event.getX(), xy[2 * i + 1] - event.getY());
                    // With equal distances the later corner wins; with none inside the reach
                    // nothing is dragged and the gesture is declined, so its later moves do not
                    // arrive.
                    if (d <= best) {
                        best = d;
                        dragged = i;
                    }
                }
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged < 0) return false;
                float[] touch = {event.getX(), event.getY()};
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                inverse.mapPoints(touch);
                Point[] moved = points.clone();
                // The finger is mapped back to image pixels and rounded; setPoints then clamps it
                // to the image.
                moved[dragged] = new Point(Math.round(touch[0]), Math.round(touch[1]));
                setPoints(moved);
                isEdited = true;
                return true;
            default:
                // Up, cancel and any other action end the drag.
                dragged = -1;
                return true;
        }
    }
}
