/*
 * Shows a WorkCheckData bitmap that can be pinch-zoomed between 1× and 20× and panned with two
 * fingers, and overlays an icon for each WorkCheckBean. Error items get an error icon stretched
 * over their own rectangle, and other items get a small correct icon beside theirs. Each bean's
 * rectangle comes from bean.getRect, computed from the current scale and offset, so drawing and
 * tap hit-testing use the same geometry. A tap on an error item is passed to WorkCheckActivity
 * through the listener. selectItem marks one item with a numbered badge and switches the view
 * between full height and one third of the screen through updateHeight and requestLayout.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit;

import imagedata.ImageOffset;
import imagedata.WorkCheckData;

import app.api.BitmapUtils;
import mathutil.MathHelper;

import app.api.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckItemCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckBean;

import com.me.maccount.R;

import java.util.List;

import logging.Logger;

public class WorkCheckView extends LinearLayout {

    public WorkCheckData wrapData;
    public Paint fillPaint;
    public Paint textPaint;
    public Bitmap correctIcon;
    /**
     * baseScale, savedOffset and scaleDelta are snapshots taken when a pinch starts; onScale
     * computes every step from them instead of from the previous step.
     */
    public double baseScale = 0f;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public ImageOffset savedOffset;
    public Bitmap errorIcon;
    /**
     * Height applied in onMeasure; zero means not yet set, and updateHeight overwrites it.
     */
    public int viewHeight = 0;
    public String selectedLabel = "";
    /**
     * Index of the item drawn with a badge, or -1 for none; selectedLabel is the text shown in
     * that badge.
     */
    public int selectedIndex = -1;
    /**
     * True while the view is in its shrunk one-third height, so repeated selections do not call
     * updateHeight again.
     */
    public boolean heightApplied = false;
    public float scaleDelta = 0;
    public OnItemClickListener itemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public interface OnItemClickListener {
    }

    public WorkCheckView(Context context) {
        super(context);
        initGestures();
    }

    public WorkCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }

    public WorkCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures();
    }

    /**
     * 设置数据
     */
    public void setWrapData(WorkCheckData data) {
        wrapData = data;
        invalidate();
    }

    public final void initGestures() {

        // 缩放
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {


            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                WorkCheckData data = wrapData;

                // Requires wrapData to be set before a pinch starts, since its scale and offset
                // are read here without a check.
                baseScale = data.scale;
                savedOffset = data.offset;
                scaleDelta = 0;

                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();

                // Zoom grows by adding each step's (factor - 1), not by multiplying; for example,
                // base 2 with factors 1.1 and then 1.05 gives a delta of 0.15 and a scale of 2.15
                // before clamping.
                scaleDelta += (scale - 1f);
                // 缩放范围限制在 1 到 20 之间
                float newScale = (float) Math.max(1, Math.min(baseScale + scaleDelta, 20));

                WorkCheckData editData = wrapData;
                editData.scale = newScale;

                double diffScale = newScale - baseScale;
                // minX is the leftmost allowed offset, the one that puts the scaled image's right
                // edge on the view's right edge; at scale 1 it is 0, so there is no horizontal pan
                // room.
                double minX = newScale == 1 ? 0 : getMeasuredWidth() - (getMeasuredWidth() * (double) newScale);
                // Shifts left by half the added width to zoom about the horizontal centre, then
                // clamps to [minX, 0]; for example, width 1000, base 1, new scale 2 and saved x 0
                // give -500, which lies within [-1000, 0].
                float x = (float) Math.max(Math.min(savedOffset.x - diffScale * getMeasuredWidth() / 2, 0), minX);

                float y = (float) ViewUtils.mapYOffset(baseScale, editData.heightRatio, newScale, savedOffset.y, getMeasuredWidth(), getMeasuredHeight());

                ImageOffset offset = new ImageOffset(x, y);
                editData.offset = offset;
                invalidate();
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
                if (e2.getPointerCount() == 2) { // 双指拖拽放大的图片

                    // 图片实际大小 = scale  * measuredWidth

                    float dx = (float) ViewUtils.mapX(distanceX, wrapData.scale, getMeasuredWidth(), wrapData.offset.x);
                    float dy = (float) ViewUtils.mapY(wrapData.heightRatio, wrapData.scale, distanceY, wrapData.offset.y, getMeasuredWidth(), getMeasuredHeight());
                    ImageOffset constrained = new ImageOffset(dx, dy);
                    wrapData.offset = constrained;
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

                // Re-maps the offset with zero movement after each layout, such as the one
                // selectItem triggers, so the offset matches the current scale and height.
                WorkCheckData data = wrapData;
                if (data == null) {
                    return;
                }
                float dx = (float) ViewUtils.mapX(0, wrapData.scale, getMeasuredWidth(), wrapData.offset.x);

                float dy = (float) ViewUtils.mapY(data.heightRatio, data.scale, 0, wrapData.offset.y, getMeasuredWidth(), getMeasuredHeight());
                ImageOffset offset = new ImageOffset(dx, dy);
                data.offset = offset;
            }
        });
    }

    public final void handleTap(float x, float y) {
        Log.i("CustomPaintView", "onSingleTapConfirmed  " + x + "  " + y);

        WorkCheckData cache = wrapData;
        if (cache == null) {
            return;
        }
        // 使用点击位置 x 和 y, 判断点击的哪一个 bean
        List<WorkCheckBean> bounds = cache.items;
        // There is no break, so every error item containing the tap point is reported in turn;
        // currentIndex is set before onErrorItemClick so the activity sees the index of the item
        // passed to it. Items that are not errors are ignored.
        for (int i = 0; i < bounds.size(); i++) {
            WorkCheckBean bean = bounds.get(i);

            double targetWidth = wrapData.bitmapWidth;
            double targetHeight = wrapData.bitmapHeight;

            // Same inputs as the getRect call in onDraw, so a tap hits exactly where the icons are
            // drawn.
            Rect rect = bean.getRect(targetWidth, targetHeight, getMeasuredWidth(), wrapData.scale, wrapData.offset.x, wrapData.offset.y);
            boolean contains = rect.contains((int) x, (int) y);

            if (contains) {
                if (itemClickListener != null && bean.isError()) {
                    WorkCheckActivity activity = ((WorkCheckItemCallback) itemClickListener).activity;
                    activity.currentIndex = i;
                    activity.onErrorItemClick(bean);
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (viewHeight == 0) {
            // The first measure uses the screen height minus 210 dp; after that, only updateHeight
            // changes viewHeight.
            int height = getResources().getDisplayMetrics().heightPixels - ViewUtils.dpToPx(getContext(), 210);
            viewHeight = height;
        }


        int _heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, _heightMeasureSpec);
    }

    @Override
    public final void invalidate() {
        super.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        Log.i("CustomPaintView", "onDraw");
        super.onDraw(canvas);
        WorkCheckData data = wrapData;
        if (data == null) {
            return;
        }

        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setColor(Color.WHITE); // 背景色
        }

        if (textPaint == null) {
            textPaint = new Paint();
        }

        // Both icons are decoded again on every draw.
        correctIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_right);
        errorIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_work_check_error);

        double scale = wrapData.scale;
        double width = canvas.getWidth();

        ImageOffset offset = wrapData.offset;
        // The image rectangle is width × scale wide and width × scale × heightRatio tall, placed
        // at the pan offset.
        RectF rectF = new RectF(offset.x, offset.y, (float) (offset.x + width * scale), (float) (offset.y + width * scale * wrapData.heightRatio));
        canvas.drawRect(rectF, fillPaint);

        int left = 0;
        int top = 0;

        Rect src = new Rect(left, top, (int) wrapData.bitmapWidth, (int) wrapData.bitmapHeight);
        canvas.drawBitmap(wrapData.bitmap, src, rectF, fillPaint);


        for (int i=0;i<wrapData.items.size();i++) {
            WorkCheckBean bean = wrapData.items.get(i);

            double targetWidth = wrapData.bitmapWidth;
            double targetHeight = wrapData.bitmapHeight;

            Rect rect = bean.getRect(targetWidth, targetHeight, canvas.getWidth(), scale, offset.x, offset.y);

            if (bean.isError()) {
                // The error icon is stretched to the item's rectangle, while the correct icon
                // stays a fixed 30 × scale square placed just to the right of the rectangle.
                Bitmap scaledIcon = BitmapUtils.scaleBitmap(errorIcon, rect.right - rect.left, rect.bottom - rect.top);
                canvas.drawBitmap(scaledIcon, rect.left,  rect.top, fillPaint);
            } else {
                Bitmap scaledIcon = BitmapUtils.scaleBitmap(correctIcon, (float) (30 * scale), (float) (30 * scale));
                canvas.drawBitmap(scaledIcon, rect.right, MathHelper.computeY(rect.bottom, rect.top, 2, rect.top), fillPaint);
            }

            if (selectedIndex != -1 && selectedIndex == i) {
                // The badge circle has radius 20 × scale (30 at scale 1.5), centred over the
                // rectangle's horizontal middle and resting on its top edge.
                int x = rect.right - (rect.right - rect.left) / 2;
                textPaint.setColor(getResources().getColor(R.color.colorPrimary));
                float r = (float) ( 20 * scale);
                canvas.drawCircle(x, rect.top - r, r, textPaint);
                textPaint.setColor(getResources().getColor(R.color.black));

                textPaint.setTextSize(r);
                canvas.drawText(selectedLabel, x - r / 4, rect.top - r / 2, textPaint);
            }

        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The pinch detector sees every event first and swallows events while a pinch is active,
        // so taps and two-finger scrolls only run outside a pinch.
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress()) return true;

        if (!scaleDetector.isInProgress() && gestureDetector.onTouchEvent(event)) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                break;
        }
        // Consuming every event keeps the gesture stream coming to this view; one-finger moves and
        // lifts only trigger a redraw.
        return true;
    }

    public final void selectItem(int index, String serialNumber) {
        Logger.log("myScale: " + wrapData.scale);

        selectedIndex = index;
        selectedLabel = serialNumber;

        // This layout pass refreshes the badge even when the height stays the same.
        requestLayout(); // 重新请求布局

        // Only the first selection after a reset shrinks the view. Index -1 resets zoom to 1,
        // restores full height and clears heightApplied.
        if (index != -1) {
            if (!heightApplied) {
                updateHeight(false);
                heightApplied = true;
            }
        } else {
            wrapData.scale = 1;
            updateHeight(true);
            heightApplied = false;
        }
    }

    public final void updateHeight(boolean close) {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        // For example, a 2400-pixel-tall screen gives a shrunk height of 800.
        int thirdHeight = displayMetrics.heightPixels / 3;
        int height = displayMetrics.heightPixels - ViewUtils.dpToPx(this.getContext(), 210);

        this.viewHeight = close ? height : thirdHeight;
        requestLayout();
    }
}
