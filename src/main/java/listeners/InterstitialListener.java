/*
 * Only forwards the activity and false to FullScreenAdListener; all callback behaviour lives in
 * that base class.
 */
package listeners;

import ad.callback.FullScreenAdListener;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;

/**
 * The image-to-text screen's interstitial: kept on the screen once loaded, shown later by
 * showAdmobIntersAd instead of the result screen.
 */
public final class InterstitialListener extends FullScreenAdListener {
    public InterstitialListener(ImageToTextActivity activity) {
        super(activity, false);
    }
}
