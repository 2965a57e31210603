/*
 * Handles the ad SDK's full-screen video callbacks for the splash screen. A load stores the ad on
 * the activity and hooks the close handling, the cached callback shows the ad, and an error or a
 * close runs close. The listener holds no state of its own: adLoaded and fullScreenAd live on the
 * activity.
 */
package splash;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obmeren.channel.ad.LibAppOpenManager;
import com.obmeren.channel.ad.TouTiaoSplashActivityNewCha;

/**
 * The app-open full-screen video's callbacks: a loaded ad is shown once cached; no ad, or the ad
 * closing, closes the screen, back to where the user was, and lets the next return show one again.
 */
public final class FullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener {
    public final TouTiaoSplashActivityNewCha activity;

    public FullScreenVideoListener(TouTiaoSplashActivityNewCha activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        close();
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // The ad is stored on the activity here; it is shown only later, from
        // onFullScreenVideoCached.
        activity.adLoaded = true;
        activity.fullScreenAd = ad;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                close();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        // Only this overload, which receives the ad, shows it; the overload with no argument above
        // does nothing.
        ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.HOME_GET_PROPS, null);
    }

    private void close() {
        activity.finish();
        // Cleared after finish, on both the error path and the user-close path, so the flag is
        // false once the screen has gone.
        LibAppOpenManager.splashLaunched = false;
    }
}
