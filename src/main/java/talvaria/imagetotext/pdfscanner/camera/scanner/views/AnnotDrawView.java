/*
 * Shows a bitmap fitted and centred in the view, optionally pinch-zoomed, and records finger
 * strokes as paths in image coordinates so they stay put under any zoom. Every draw and every
 * touch first rebuilds the image-to-view matrix, and touches are mapped back through its inverse.
 * Strokes live in a separate layer over the image, which is why an eraser stroke in CLEAR mode
 * only wipes strokes; applyDrawing flattens that layer into the bitmap and empties the history.
 * Touches are declined until a subclass sets drawing.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A page image with strokes drawn over it. Strokes are kept in image coordinates until
 * applyDrawing() draws them into the image; undo hides the last shown stroke and redo shows the
 * first hidden one again. An eraser stroke clears earlier strokes, never the image.
 */
public class AnnotDrawView extends View {

    public interface OnDrawTouchListener {
        void onDrawTouch(MotionEvent event);
    }

    /**
     * One stroke with its own paint; active false means undo has hidden it.
     */
    public static final class DrawPath {
        public final Path path = new Path();
        public final Paint paint;
        public boolean active = true;

        public DrawPath(Paint paint) {
            this.paint = paint;
        }
    }

    /**
     * As long as only these methods and a new stroke change active, the hidden strokes always form
     * the tail of the list, so redo brings them back in reverse order of undoing.
     */
    public final class HistoryManager {
        public void undo() {
            // Scans from the end for the last visible stroke; with none visible nothing changes.
            for (int i = paths.size() - 1; i >= 0; i--) {
                if (paths.get(i).active) {
                    paths.get(i).active = false;
                    break;
                }
            }
            invalidate();
        }

        public void redo() {
            for (DrawPath p : paths) {
                if (!p.active) {
                    p.active = true;
                    break;
                }
            }
            invalidate();
        }

        public void clear() {
            paths.clear();
            invalidate();
        }
    }

    public final HistoryManager historyManager = new HistoryManager();
    protected final List<DrawPath> paths = new ArrayList<>();
    protected Bitmap bitmap;
    /** Image to view. */
    protected final Matrix matrix = new Matrix();
    /**
     * Set by subclasses; while false every touch is declined so it reaches the parent.
     */
    protected boolean drawing;
    protected boolean scaleAble;
    private float zoom = 1;
    private int color = Color.BLACK;
    /**
     * In view pixels; converted to image pixels when a stroke starts.
     */
    private float strokeWidth = 10;
    private boolean pen = true;
    private DrawPath current;
    private OnDrawTouchListener drawListener;
    private final ScaleGestureDetector scaleDetector;

    public AnnotDrawView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom multiplies the fit scale and is kept between 1 and 5.
                zoom = Math.max(1, Math.min(5, zoom * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    public List<DrawPath> getPaths() {
        return paths;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setAnnotDrawListner(OnDrawTouchListener listener) {
        drawListener = listener;
    }

    /** Colour and width (view pixels) of the next stroke; pen false makes it an eraser. */
    public void setPaint(int color, float width, boolean pen) {
        this.color = color;
        this.strokeWidth = width;
        this.pen = pen;
    }

    public void setScaleAble(boolean scaleAble) {
        this.scaleAble = scaleAble;
        zoom = 1;
        invalidate();
    }

    protected void updateMatrix() {
        // Fit scale times zoom, centred: a 1000 x 1500 view and a 2000 x 2000 image give scale 0.5
        // and offset (0, 250); at zoom 2 the scale is 1 and the offset (-500, -250), so zoom grows
        // about the view centre. Needs a non-null bitmap.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight()) * zoom;
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    /** The touch point in image coordinates. */
    protected float[] toImage(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        // Relies on matrix being current, which is why callers run updateMatrix first.
        matrix.invert(inverse);
        inverse.mapPoints(point);
        return point;
    }

    private void drawPaths(Canvas canvas) {
        for (DrawPath p : paths) {
            if (p.active) canvas.drawPath(p.path, p.paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        updateMatrix();
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Strokes go into their own layer so a CLEAR eraser punches through strokes only and the
        // image below shows again.
        int layer = canvas.saveLayer(0, 0, bitmap.getWidth(), bitmap.getHeight(), null);
        drawPaths(canvas);
        canvas.restoreToCount(layer);
        canvas.restore();
    }

    /** Draws the shown strokes into the image for good and forgets them all. */
    public void applyDrawing() {
        if (bitmap != null) {
            // Same separation as onDraw: strokes and erasers are composed on a transparent layer
            // first, then that layer is laid over the image; the bitmap must be mutable for the
            // canvas on it.
            Bitmap layer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            drawPaths(new Canvas(layer));
            new Canvas(bitmap).drawBitmap(layer, 0, 0, null);
        }
        // The strokes are now part of the pixels, so undo can no longer reach them.
        historyManager.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawing || bitmap == null) return false;
        if (scaleAble) {
            scaleDetector.onTouchEvent(event);
            // A second finger means zoom: the stroke in progress is kept as far as drawn but no
            // longer extended.
            if (event.getPointerCount() > 1) {
                current = null;
                return true;
            }
        }
        updateMatrix();
        float[] p = toImage(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Stops the parent from taking the drag over once a stroke begins.
            getParent().requestDisallowInterceptTouchEvent(true);
            // A new stroke drops the strokes that undo hid.
            for (Iterator<DrawPath> it = paths.iterator(); it.hasNext(); ) {
                if (!it.next().active) it.remove();
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            float[] values = new float[9];
            matrix.getValues(values);
            // Divides by the current scale so the stroke looks strokeWidth pixels wide on screen
            // now: width 10 at scale 0.5 becomes 20 image pixels.
            paint.setStrokeWidth(strokeWidth / values[Matrix.MSCALE_X]);
            if (!pen) paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            current = new DrawPath(paint);
            current.path.moveTo(p[0], p[1]);
            paths.add(current);
        } else if (current != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            current.path.lineTo(p[0], p[1]);
        }
        invalidate();
        if (drawListener != null) drawListener.onDrawTouch(event);
        return true;
    }
}
