/*
 * Splash ad listener for the direct, non-mediated load. A successful load sets mainJumped; a
 * successful render hands the ad and the activity's splashContainer to
 * LibSplashActivity.showSplashAd. Load and render failures clear mainJumped and move to the main
 * screen; only a load failure is logged.
 */
package app.splash;

import adsdk.AdSdkHelper;

import logging.Logger;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.LibSplashActivity;

public final class SplashAdLogListener implements TTAdNative.CSJSplashAdListener {

    public final LibSplashActivity activity;

    public SplashAdLogListener(LibSplashActivity libSplashActivity) {
        this.activity = libSplashActivity;
    }


    @Override
    public void onSplashLoadSuccess(CSJSplashAd splashAd) {
        // Only marks that an ad arrived; nothing is shown until the render callback.
        activity.mainJumped = true;
    }

    @Override
    public void onSplashLoadFail(CSJAdError adError) {
        LibSplashActivity libSplashActivity = activity;
        libSplashActivity.mainJumped = false;
        // The activity moves on before the log line is built, so a logging problem cannot hold up
        // navigation.
        libSplashActivity.gotoMain();
        // The message ends with "ID:", and AdSdkHelper.codeId is passed separately to the logger.
        Logger.appendAndLog(new StringBuilder("ad error:").append(adError.getMsg()).append("pkg:")
                .append(libSplashActivity.getPackageName()).append("ID:"), AdSdkHelper.codeId);
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        LibSplashActivity libSplashActivity = activity;
        // Display goes through a static helper on the activity, with the container held by the
        // activity.
        LibSplashActivity.showSplashAd(libSplashActivity, csjSplashAd, libSplashActivity.splashContainer);
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        LibSplashActivity libSplashActivity = activity;
        libSplashActivity.mainJumped = false;
        libSplashActivity.gotoMain();
    }

}
