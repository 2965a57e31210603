package app.splash;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.obmeren.channel.ad.LibSplashActivity;

/**
 * Only closing matters here: onSplashAdClose moves to the main screen whatever closeType
 * reports. Show and click are ignored.
 */
public final class SplashAdInteractionListener implements CSJSplashAd.SplashAdListener {

    public final LibSplashActivity activity;

    public SplashAdInteractionListener(LibSplashActivity libSplashActivity) {
        this.activity = libSplashActivity;
    }

    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
    }

    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        activity.gotoMain();
    }
}
