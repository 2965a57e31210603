/*
 * Receives full-screen video ad load and cache events and stores their results on the given
 * activity, which holds the shared ad and the cached flag. On load the ad is saved to
 * fullScreenVideoAd and given an interaction listener whose close event calls the activity's
 * adCloseCallback, while its other events are only logged. On the cache event that carries an ad,
 * showOnLoad picks between showing the ad at once and keeping it on the activity for later.
 */
package ad.callback;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obmeren.channel.activity.LibBaseActivity;

import app.callbacks.StringUtils;

import logging.Logger;

public class FullScreenAdListener implements TTAdNative.FullScreenVideoAdListener {
    public final LibBaseActivity activity;
    // When true the ad is shown as soon as it is cached.
    public final boolean showOnLoad;

    public FullScreenAdListener(LibBaseActivity activity, boolean showOnLoad) {
        this.activity = activity;
        this.showOnLoad = showOnLoad;
    }

    @Override
    public final void onError(int code, String msg) {
        // Load failures are only logged, and the activity's ad fields stay as they were.
        StringUtils.logError("插屏加载失败", msg);
    }

    @Override
    public final void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        Logger.log("插屏加载成功");
        this.activity.fullScreenVideoAd = ad;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public final void onAdClose() {
                Logger.log("onAdClose");
                FullScreenAdListener.this.activity.adCloseCallback();
            }

            @Override
            public final void onAdShow() {
                Logger.log("onAdShow");
            }

            @Override
            public final void onAdVideoBarClick() {
                Logger.log("onAdVideoBarClick");
            }

            @Override
            public final void onSkippedVideo() {
                Logger.log("onSkippedVideo");
            }

            @Override
            public final void onVideoComplete() {
                Logger.log("onVideoComplete");
            }
        });
    }

    @Override
    public final void onFullScreenVideoCached() {
        this.activity.fullScreenVideoCached = true;
    }

    @Override
    public final void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        activity.fullScreenVideoCached = true;
        Logger.log("onFullScreenVideoCached");
        // With showOnLoad true the ad is shown under the HOME_GET_PROPS scene and this method does
        // not store it; with false it replaces whatever fullScreenVideoAd held.
        if (this.showOnLoad) {
            Logger.log("showNewChaAd");
            if (ad != null && activity.fullScreenVideoCached) {
                ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.HOME_GET_PROPS, null);
            }
        } else {
            activity.fullScreenVideoAd = ad;
        }
    }
}
