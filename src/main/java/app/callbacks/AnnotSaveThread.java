/*
 * Walks the pager's pages by index on a worker thread and writes each loaded page's bitmap next to
 * its source image. Then one empty message goes to the main-looper handler, which closes the
 * screen.
 */
package app.callbacks;

import app.api.DocFileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

/** Saves every page of the annotation screen as its "_edit" image, then tells the callback. */
public final class AnnotSaveThread extends Thread {
    private final ImageAnnotActivity2 activity;
    private final AnnotSaveCallback callback;

    public AnnotSaveThread(ImageAnnotActivity2 activity, AnnotSaveCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        for (int i = 0; i < activity.pageList.size(); i++) {
            // Page views are found by a tag that equals their index. Pages whose view is not in
            // the pager give null and are skipped, so their edit image is not written.
            AnnotPageView view = activity.viewPager.findViewWithTag(i);
            if (view != null && view.getBitmap() != null) {
                String path = ((AnnotPageView.PageItem) activity.pageList.get(i)).path;
                DocFileUtils.saveBitmapHighQuality(DocFileUtils.getEditPath(path), view.getBitmap());
            }
        }
        // Sent even when no page was saved, so the screen always closes.
        callback.sendEmptyMessage(0);
    }
}
