/*
 * Runs a page load for the annotation pager. It reads the image at the item's path through
 * `loadBitmapScaled` with a bound of 2000. The view gets a mutable ARGB_8888 copy, and nothing
 * happens when loading gives null.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;

import app.api.DocFileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

/** Posted by the annotation pager: loads a page's image into its view. */
public final class PageImageLoader implements Runnable {
    private final AnnotPageView view;
    private final AnnotPageView.PageItem item;

    public PageImageLoader(AnnotPageView view, AnnotPageView.PageItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void run() {
        Bitmap bitmap = DocFileUtils.loadBitmapScaled(2000, item.path);
        if (bitmap != null) {
            // The true flag makes the copy mutable, so the view gets a bitmap it can draw on.
            view.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
    }
}
