/*
 * Lays out one FrameLayout per page in a vertical LinearLayout inside the scroll view and paints
 * each page as a bitmap background. setImages and setModel both rebuild the pages. layoutPages
 * sizes them from the view's width and the paper's ratio, then refresh renders each one at its
 * on-screen scale. getPageBitmap runs the same renderPage at EXPORT_SCALE, so the screen and the
 * export share one layout. Decoded images are kept in bitmaps by path and reused by every render.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.api.DocFileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The puzzle screen's pages: the images laid on paper of the model's size, rows x columns a page
 * (one a page when the model has none), with the watermark. It tells its listener where it has
 * scrolled to.
 */
public class PintuScrollView extends ScrollView {

    public interface ScrollChangeListener {
        void onScrollChange(View view, int x, int y, int oldX, int oldY);
    }

    public interface PageListener {
    }

    /** Paper and item sizes in millimetres. */
    public static class PageModel {
        /** The parts of the page's width and height left free at its edges (half at each side). */
        public float paddingX, paddingY;
        /** An item's height when itemWidth is set; 1 or less: from the image. */
        public int itemHeight;
        /** An item's width; 0: the whole cell. */
        public float itemWidth;
        /** The gap between items, a part of the page's width. */
        public float area;
        public float pageWidth = 210, pageHeight = 297;
        public int rows, columns;

        public PageModel(float paddingX, float paddingY, int itemHeight) {
            this.paddingX = paddingX;
            this.paddingY = paddingY;
            this.itemHeight = itemHeight;
        }
    }

    /** Export resolution, pixels a millimetre. */
    public static final float EXPORT_SCALE = 5;

    public ScrollChangeListener scrollChangeListener;
    public PageListener pageListener;
    public List<String> images;
    public PageModel model;
    /**
     * The vertical column of page views; its child count is the page count.
     */
    public final LinearLayout pageContainer;
    public final View contentView;
    /**
     * Gap above each page in pixels: 12 dp, e.g. 36 px at density 3.
     */
    public int pageSpacing;
    /**
     * The watermark fields go unchanged to WatermarkHelper.draw on every render, so a change shows
     * only after refresh().
     */
    public String watermarkText;
    public int watermarkPosition;
    public float watermarkOpacity;
    public float watermarkRotation;
    /** The images as shown, by path (a filter replaces them). */
    public final Map<String, Bitmap> bitmaps = new ConcurrentHashMap<>();
    public Object selectedItem;

    public PintuScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageSpacing = (int) (12 * getResources().getDisplayMetrics().density);
        // A ScrollView holds a single child, so everything sits in this frame; contentView and
        // pageContainer are the same LinearLayout.
        RelativeLayout frame = new RelativeLayout(context);
        pageContainer = new LinearLayout(context);
        pageContainer.setOrientation(LinearLayout.VERTICAL);
        contentView = pageContainer;
        frame.addView(pageContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        addView(frame);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(this, x, y, oldX, oldY);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Page height follows from width alone, so only a width change rebuilds. It is posted, so
        // the page views are not replaced inside the layout pass that reported the change.
        if (w != oldw) post(this::layoutPages);
    }

    public void setImages(List<String> images) {
        this.images = images;
        layoutPages();
    }

    public PageModel getModel() {
        return model;
    }

    public void setModel(PageModel model) {
        this.model = model;
        layoutPages();
    }

    public void setPageListner(PageListener listener) {
        pageListener = listener;
    }

    public void selectItem(Object item) {
        selectedItem = item;
        refresh();
    }

    /**
     * Zero until both images and model are set, since layoutPages clears the column and then
     * returns early without them.
     */
    public int getTotalPage() {
        return pageContainer.getChildCount();
    }

    /**
     * Both rows and columns must be positive to take effect; otherwise each page holds one image
     * (1 x 1).
     */
    private int rows() {
        return model.rows > 0 && model.columns > 0 ? model.rows : 1;
    }

    private int columns() {
        return model.rows > 0 && model.columns > 0 ? model.columns : 1;
    }

    /** One page view for each rows x columns images, at the view's width. */
    private void layoutPages() {
        pageContainer.removeAllViews();
        if (images == null || model == null) return;
        int perPage = rows() * columns();
        // Ceiling division with at least one page: 5 images at 2 x 2 give (5 + 3) / 4 = 2 pages,
        // and an empty list gives max(1, 0) = 1 blank page.
        int count = Math.max(1, (images.size() + perPage - 1) / perPage);
        // Before the first layout getWidth() is 0, so the screen width is used until onSizeChanged
        // posts a rebuild.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = (int) (model.pageHeight * width / model.pageWidth);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.topMargin = pageSpacing;
            View page = new FrameLayout(getContext());
            page.setTag(i);
            pageContainer.addView(page, params);
        }
        // Column height is every page plus its top gap, e.g. (1527 + 36) * 2 = 3126 px for two
        // pages 1080 px wide.
        contentView.getLayoutParams().height = (height + pageSpacing) * count;
        refresh();
    }

    /** Draws every page view again (after a change of images, filter or watermark). */
    public void refresh() {
        if (model == null) return;
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            View page = pageContainer.getChildAt(i);
            // The scale is the page view's pixels per millimetre: 1080 / 210 ≈ 5.14, so renderPage
            // returns a 1080 x 1527 bitmap that fills the view.
            page.setBackground(new BitmapDrawable(getResources(), renderPage(i, page.getLayoutParams().width / model.pageWidth)));
        }
    }

    public Bitmap getPageBitmap(int page) {
        // At 5 px per millimetre a 210 x 297 page exports at 1050 x 1485 px, whatever the view's
        // size.
        return renderPage(page, EXPORT_SCALE);
    }

    public static Bitmap loadImage(String path) {
        return DocFileUtils.loadBitmapScaled(1200, path);
    }

    /** The page at scale pixels a millimetre: each image fitted, centred, in its cell. */
    private Bitmap renderPage(int page, float scale) {
        int pw = Math.round(model.pageWidth * scale), ph = Math.round(model.pageHeight * scale);
        Bitmap out = Bitmap.createBitmap(pw, ph, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        int rows = rows(), columns = columns();
        // paddingX and area are fractions of the page width and paddingY of its height; paddingX
        // 0.1 on 1050 px leaves 52.5 px at each side, and area 0.02 gives a 21 px gap.
        float padX = model.paddingX * pw / 2, padY = model.paddingY * ph / 2, gap = model.area * pw;
        // What is left after the margins and the gaps is shared evenly: (1050 - 105 - 21) / 2 =
        // 462 px per column with two columns.
        float cellW = (pw - 2 * padX - gap * (columns - 1)) / columns;
        float cellH = (ph - 2 * padY - gap * (rows - 1)) / rows;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int k = 0; k < rows * columns; k++) {
            // Images fill the pages in order, row by row; page 1 of a 2 x 2 layout holds indexes 4
            // to 7, and the last page may stop early.
            int index = page * rows * columns + k;
            if (images == null || index >= images.size()) break;
            String path = images.get(index);
            Bitmap b = bitmaps.get(path);
            // Decoded once per path and cached; a failed decode is not stored, so it is tried
            // again on every render.
            if (b == null && (b = loadImage(path)) != null) bitmaps.put(path, b);
            // The cell stays blank, but k still advances, so later images keep their own cells.
            if (b == null) continue;
            float w = cellW, h = cellH;
            // With itemWidth set, the box is that many millimetres wide, capped by the cell, e.g.
            // 85.6 at scale 5 gives 428 px; its height is itemHeight millimetres, or, when
            // itemHeight is 1 or less, the image's own aspect at that width, also capped by the
            // cell.
            if (model.itemWidth > 0) {
                w = Math.min(cellW, model.itemWidth * scale);
                h = Math.min(cellH, model.itemHeight > 1 ? model.itemHeight * scale : w * b.getHeight() / b.getWidth());
            }
            // The smaller ratio fits the whole image in the box: a 1200 x 900 image in a 462 x
            // 657.75 cell gets s = min(0.385, 0.73) = 0.385 and is drawn at 462 x 346.5.
            float s = Math.min(w / b.getWidth(), h / b.getHeight());
            // Centred in the whole cell, not the item box; the image above starts (657.75 - 346.5)
            // / 2 ≈ 155.6 px below the cell's top.
            float left = padX + (k % columns) * (cellW + gap) + (cellW - b.getWidth() * s) / 2;
            float top = padY + (k / columns) * (cellH + gap) + (cellH - b.getHeight() * s) / 2;
            canvas.drawBitmap(b, null, new RectF(left, top, left + b.getWidth() * s, top + b.getHeight() * s), paint);
        }
        // Drawn last, over the images, at the page's pixel size, so the watermark scales along
        // with the export.
        WatermarkHelper.draw(canvas, pw, ph, watermarkText, watermarkPosition, watermarkOpacity, watermarkRotation);
        return out;
    }
}
