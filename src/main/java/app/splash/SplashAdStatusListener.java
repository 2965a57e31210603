/*
 * Splash ad listener for the mediated load. A successful load sets mainJumped, a successful render
 * shows the ad in the activity's splashContainer, and a load failure clears mainJumped, moves to
 * the main screen and logs the message.
 */
package app.splash;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.LibSplashActivity;

import logging.Logger;

public final class SplashAdStatusListener implements TTAdNative.CSJSplashAdListener {

    public final LibSplashActivity activity;

    public SplashAdStatusListener(LibSplashActivity libSplashActivity) {
        this.activity = libSplashActivity;
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd splashAd) {
        activity.mainJumped = true;
    }

    @Override
    public void onSplashLoadFail(CSJAdError adError) {
        LibSplashActivity libSplashActivity = activity;
        libSplashActivity.mainJumped = false;
        libSplashActivity.gotoMain();
        // The "ad error1:" prefix tells this listener's log line apart from the direct path's "ad
        // error:".
        Logger.info("ad error1:" + adError.getMsg());
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        LibSplashActivity libSplashActivity = activity;
        LibSplashActivity.showSplashAd(libSplashActivity, csjSplashAd, libSplashActivity.splashContainer);
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        // Render failure here only clears mainJumped; gotoMain is not called in this listener.
        activity.mainJumped = false;
    }
}
