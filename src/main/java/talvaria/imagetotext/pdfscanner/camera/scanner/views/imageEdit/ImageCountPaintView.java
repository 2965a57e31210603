/*
 * Shows an ImageCountData bitmap in a view whose height is fixed at two thirds of its width, and
 * draws each CountData entry on top as a filled circle numbered by its list position. Touches go
 * first to the pinch detector, then to a gesture detector, and anything left over is tracked as a
 * path in onTouchEvent. A tap that hits a circle removes it in mode 2; a tap that misses adds a
 * circle in mode 1. Two-finger scrolls and each layout pass rewrite the shared offset through
 * ViewUtils. Every invalidate also pushes the current circle count to the listener's activity
 * text.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit;

import imagedata.ImageCountData;
import imagedata.ImageOffset;

import app.api.ViewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.CountData;

import com.me.maccount.R;

import java.util.List;

public class ImageCountPaintView extends LinearLayout {

    public ImageCountData wrapData;
    /**
     * Tap mode: 1 adds a circle where a tap misses every circle, 2 removes the circle that was
     * hit; any other value makes taps do nothing.
     */
    public int mode = 1;
    public Paint bgPaint;
    public Paint fillPaint;
    public Paint textPaint;
    /**
     * Zero means not yet computed; onMeasure sets it once from the first measured width and keeps
     * it after that.
     */
    public int fixedHeight = 0;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public final Path path = new Path();
    /**
     * Previous touch point, used as the control point of the next quadTo segment.
     */
    public float lastX, lastY;

    public OnCountChangeListener countChangeListener;

    public void setOnCountChangeListener(OnCountChangeListener l) {
        this.countChangeListener = l;
    }

    public interface OnCountChangeListener {
    }

    public ImageCountPaintView(Context context) {
        super(context);
        new Handler(Looper.getMainLooper());
        initGestures();
    }

    public ImageCountPaintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new Handler(Looper.getMainLooper());
        initGestures();
    }

    public ImageCountPaintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler(Looper.getMainLooper());
        initGestures();
    }

    /**
     * 设置绘图模式
     */
    public void setType(int type) {
        mode = type;
    }

    /**
     * 设置数据
     */
    public void setWrapData(ImageCountData data) {
        wrapData = data;
        invalidate();
    }

    public final void initGestures() {


        // 缩放
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The scale handlers only check that data is present and accept the gesture; zoom
                // itself is left unchanged.
                ImageCountData data = wrapData;
                if (data == null) {
                    return false;
                }
                ImageOffset startOffset = data.offset;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });

        // 点击 拖动
        GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only two-finger scrolls pan; one-finger scrolls return false so onTouchEvent
                // handles them as path movement.
                if (e2.getPointerCount() == 2 ) { // 双指拖拽放大的图片

                    ImageCountData data = wrapData;
                    if (data == null) {
                        return false;
                    }

                    // Scale 1 is passed for x because the image is always drawn at the view's
                    // width here, so it can only shift, never exceed the width.
                    float dx = (float) ViewUtils.mapX(distanceX, 1, getMeasuredWidth(), wrapData.offset.x);
                    // data.scale is passed in the slot where WorkCheckView passes its height
                    // ratio, matching onDraw, which uses scale as the image's height-to-width
                    // ratio.
                    float dy = (float) ViewUtils.mapY(data.scale, 1, distanceY, wrapData.offset.y, getMeasuredWidth(), getMeasuredHeight());
                    ImageOffset constrained = new ImageOffset(dx, dy);
                    data.offset = constrained;
                    invalidate();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP && e.getPointerCount() == 1) {
                    float x = e.getX();
                    float y = e.getY();
                    handleTap(x, y);
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP && e.getPointerCount() == 1) {
                    float x = e.getX();
                    float y = e.getY();
                    handleTap(x, y);
                }
                return super.onDoubleTapEvent(e);
            }
        };
        GestureDetector gestureDetector = new GestureDetector(getContext(), onGestureListener);
        this.gestureDetector = gestureDetector;


        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // After each layout the offset is re-mapped with zero movement, so it is
                // re-derived against the new measured size.
                ImageCountData data = wrapData;
                if (data == null) {
                    return;
                }
                float dx = (float) ViewUtils.mapX(0, 1, getMeasuredWidth(), wrapData.offset.x);

                float dy = (float) ViewUtils.mapY(data.scale, 1, 0, wrapData.offset.y, getMeasuredWidth(), getMeasuredHeight());
                ImageOffset offset = new ImageOffset(dx, dy);
                data.offset = offset;
            }
        });
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first; while a pinch is active the event is consumed
        // and never reaches tap or path handling.
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress()) return true;

        if (!scaleDetector.isInProgress() && gestureDetector.onTouchEvent(event)) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {

                    path.quadTo(lastX, lastY, x, y);
                    lastX = x;
                    lastY = y;
                    invalidate();

                    ImageCountData data = wrapData;
                    if (data != null) {
                        List<CountData> list = data.counts;

                        for (CountData scaleCountData : list) {
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                path.reset();
                invalidate();
                break;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // stream coming to this view.
        return true;
    }

    public final void handleTap(float x, float y) {
        Log.i("ImageCountPaintView", "onSingleTapConfirmed  " + x + "  " + y);
        if (wrapData == null) {
            return;
        }

        List<CountData> list = wrapData.counts;
        int index = -1;
        // The loop does not stop at the first hit, so when circles overlap the one with the
        // highest index wins, which is the one drawn on top.
        for (int i=0;i<list.size();i++) {
            CountData countData = list.get(i);
            // Hit test in whole pixels against a circle of radius min(w, h) / 2; for example a 70
            // by 70 circle at (100, 100) has r = 35, and a tap at (120, 125) gives 400 + 625 =
            // 1025, which is within 1225, so it is a hit.
            int r = (int) (Math.min(countData.w, countData.h) / 2);
            int cx = (int) countData.x;
            int cy = (int) countData.y;
            boolean contains = ((int) x - cx) * ((int) x - cx) + ((int) y - cy) * ((int) y - cy) <= r * r;
            if (contains) {
                index = i;
            }
        }
        if (index != -1) { // 说明在数字内进行删除
            if (mode == 2) { // 清除模式
                list.remove(index);
                invalidate();
            }
        } else {
            if (mode == 1) { // 绘制模式
                list.add(new CountData(70, x,y, 70)); // 默认圆直径是70
                invalidate();
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // For example, a first width of 1080 gives a fixed height of 720; later width changes do
        // not change it.
        if (fixedHeight == 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            fixedHeight = width * 2 / 3;
        }

        int _heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, _heightMeasureSpec);
    }

    @Override
    public final void invalidate() {
        super.invalidate();
        // The cast requires the listener to be an ImageCountCallback. Because setWrapData and
        // handleTap both redraw through here, the count text follows every add and remove.
        if (countChangeListener != null && wrapData != null) {
            int size = wrapData.counts.size();
            ((ImageCountCallback) countChangeListener).activity.countText.setText("" + size);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ImageCountData data = wrapData;
        if (data == null) {
            return;
        }
        Log.i("ImageCountPaintView", "" + data.counts.size());
        // Paints are built on the first draw that has data and reused after that.
        if (bgPaint == null) {
            bgPaint = new Paint();
            bgPaint.setColor(Color.WHITE); // 背景色
        }
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setColor(getContext().getResources().getColor(R.color.colorPrimary));
            fillPaint.setStyle(Paint.Style.FILL);
        }
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(40);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        ImageCountData cache = wrapData;
        ImageOffset offset = cache.offset;
        double width = canvas.getWidth();
        // The image is drawn at the canvas width, with height width × scale; for example, width
        // 1080 and scale 0.75 give an 810-pixel-tall rectangle starting at the offset.
        RectF rectF = new RectF(offset.x, offset.y, (float) (offset.x + width), (float) (offset.y + width * cache.scale));
        canvas.drawRect(rectF, bgPaint);
        Rect src = new Rect(0, 0, (int) cache.bitmapWidth, (int) cache.bitmapHeight);
        canvas.drawBitmap(cache.bitmap, src, rectF, bgPaint);

        for (int i = 0; i < wrapData.counts.size(); i++) {
            CountData data2 = wrapData.counts.get(i);
            int r = (int) (Math.min(data2.w, data2.h) / 2);
            // Circle centres are used as raw view coordinates, the same space handleTap tests
            // against, so they do not move with the offset.
            int cx = (int) data2.x;
            int cy = (int) data2.y;
            canvas.drawOval(new RectF(cx - r, cy - r, cx + r, cy + r), fillPaint);

            // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
            // down and centres the text vertically on cy.
            float fontMetrics = textPaint.descent() + textPaint.ascent();
            float baselineY = cy - fontMetrics / 2;
            // Labels come from list position, so removing a circle renumbers every circle after
            // it.
            canvas.drawText("" + (i+1), cx, baselineY, textPaint);
        }
    }

}
