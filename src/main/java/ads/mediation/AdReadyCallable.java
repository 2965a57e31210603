/*
 * Reports, when called, whether the ad in the shared holder is ready, as a mediation ready-status
 * constant.
 */
package ads.mediation;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class AdReadyCallable implements Callable {
    
    public final GdtAdHolder adHolder;

    public AdReadyCallable(GdtAdHolder adHolder) {
        this.adHolder = adHolder;
    }

    @Override
    public final Object call() {
        LADI ladi = this.adHolder.loadedAd;
        // A missing ad and one whose isValid is false both report not ready; isValid is only
        // called on a non-null ad.
        return (ladi == null || !ladi.isValid()) ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY : MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }
}
