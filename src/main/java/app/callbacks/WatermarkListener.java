/*
 * Takes the text, position, opacity and rotation chosen in the watermark panel and passes them
 * unchanged to the page view the annotation pager is showing now.
 */
package app.callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

/** The watermark from the panel goes onto the annotation screen's current page. */
public final class WatermarkListener implements WatermarkHelper.OnWatermarkListener {
    private final ImageAnnotActivity2 activity;

    public WatermarkListener(ImageAnnotActivity2 activity) {
        this.activity = activity;
    }

    /**
     * The view found by the current item's tag must be an AnnotPageView, or the cast throws
     * ClassCastException; only that one page receives the watermark.
     */
    @Override
    public void onWatermark(String text, int position, float opacity, float rotation) {
        ((AnnotPageView) StringUtils.getCurrentView(activity.viewPager)).addWatermark(text, position, opacity, rotation);
    }
}
