/*
 * Runnable that writes a PathItem's path into the pager's image-path array, at the page the pager
 * shows when run() executes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.HackyViewPager;

public class ImagePathUpdater implements Runnable {
    public final ImageListActivity activity;
    public final ImageListActivity.PathItem pathHolder;

    public ImagePathUpdater(ImageListActivity activity, ImageListActivity.PathItem pathItem) {
        this.activity = activity;
        this.pathHolder = pathItem;
    }

    @Override
    public void run() {
        HackyViewPager viewPager = activity.imagePager;
        // The index is read at run time, so the slot replaced is the page current then, not when
        // the updater was built.
        viewPager.images[viewPager.getCurrentItem()] = pathHolder.path;
    }
}
