/*
 * Only the close callback acts: it resets the activity's jump flag, then finishes the splash
 * through the activity.
 */
package splash;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.obmeren.channel.ad.TouTiaoSplashActivity2;

/**
 * The app-open splash ad's callbacks: closing the ad closes the screen, back to where the user
 * was. Show and click are ignored.
 */
public final class SplashAdListener implements CSJSplashAd.SplashAdListener {
    public final TouTiaoSplashActivity2 activity;

    public SplashAdListener(TouTiaoSplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
    }

    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        // mainJumped is reset first, so it is already false when finishSplash runs.
        activity.mainJumped = false;
        activity.finishSplash();
    }
}
