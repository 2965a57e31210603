/*
 * Copies the four watermark settings straight into the fields of the activity's PintuScrollView
 * and then calls refresh. Setting the fields alone changes nothing visible until refresh runs, and
 * each call replaces all four values.
 */
package callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.WatermarkHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PintuScrollView;

/** The watermark from the panel goes onto every puzzle page. */
public final class PintuWatermarkListener implements WatermarkHelper.OnWatermarkListener {
    private final ImagePintuActivity activity;

    public PintuWatermarkListener(ImagePintuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWatermark(String text, int position, float opacity, float rotation) {
        PintuScrollView view = activity.scrollView;
        view.watermarkText = text;
        view.watermarkPosition = position;
        view.watermarkOpacity = opacity;
        view.watermarkRotation = rotation;
        view.refresh();
    }
}
