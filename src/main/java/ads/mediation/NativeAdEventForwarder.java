/*
 * Forwards native ad clicks and exposures to the shared holder's click and show notifications.
 * Error and status-change callbacks do nothing.
 */
package ads.mediation;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

public final class NativeAdEventForwarder implements NativeADEventListener {

    public final GdtAdHolder adHolder;

    public NativeAdEventForwarder(GdtAdHolder adHolder) {
        this.adHolder = adHolder;
    }

    @Override
    public final void onADClicked() {
            this.adHolder.notifyOnClickAd();
        }

    /**
     * Errors are not passed on, so the holder only ever receives click and show events from this
     * listener.
     */
    @Override
    public final void onADError(AdError adError) {
    }

    @Override
    public final void onADExposed() {
        this.adHolder.notifyOnShowAd();
    }

    @Override
    public final void onADStatusChanged() {
    }
}
