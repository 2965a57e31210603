/*
 * Turns interstitial video and reward callbacks into calls on the host's Caller: reward,
 * completion and error are forwarded as call types 60007, 60005 and 60010. The remaining video
 * events are ignored. A forward is skipped whenever the host's caller is null at that moment.
 */
package ads.listener;

import app.cashier.AdLog;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScanUtils;
import com.bykv.vk.openvk.api.proto.Caller;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public final class InterstitialVideoBridge implements UnifiedInterstitialMediaListener, ADRewardListener {

    public final VideoAdHost target;

    public InterstitialVideoBridge(VideoAdHost target) {
        this.target = target;
    }

    @Override
    public void onReward(Map map) {
        // The reward map is logged even when no caller is set, so rewards still show in the log.
        ScanUtils.logMap("onReward map = ", map);
        if (target.caller != null) {
            // The reward map is passed on unchanged under key 50010.
            ValueSet valueSet = MediationValueSetBuilder.create()
                    .add(50010, map)
                    .build();
            target.caller.call(60007, valueSet, Void.class);
        }
    }

    @Override
    public void onVideoInit() {}

    @Override
    public void onVideoLoading() {}

    @Override
    public void onVideoReady(long l) {}

    @Override
    public void onVideoStart() {}

    @Override
    public void onVideoPause() {}

    @Override
    public void onVideoComplete() {
        AdLog.log("onVideoComplete");
        // Copying the field to a local means the null check and the call use the same reference.
        Caller caller = target.caller;
        if (caller != null) {
            caller.call(60005, null, Void.class);
        }
    }

    @Override
    public void onVideoError(AdError adError) {
        AdLog.log("onVideoError adError = " + adError);
        if (target.caller != null) {
            ValueSet valueSet = MediationValueSetBuilder.create()
                    .add(50006, new AdErrorBridge(adError))
                    .build();
            target.caller.call(60010, valueSet, Void.class);
        }
    }

    @Override
    public void onVideoPageOpen() {}

    @Override
    public void onVideoPageClose() {}
}
