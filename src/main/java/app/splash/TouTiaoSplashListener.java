package app.splash;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.TouTiaoSplashActivity2;

import logging.Logger;

/**
 * Splash ad listener for TouTiaoSplashActivity2. A successful load sets mainJumped and a
 * successful render shows the ad in the activity's splashContainer. Load or render failure clears
 * mainJumped, ends the splash with finishSplash and logs the failure.
 */
public final class TouTiaoSplashListener implements TTAdNative.CSJSplashAdListener {

    public final TouTiaoSplashActivity2 activity;

    public TouTiaoSplashListener(TouTiaoSplashActivity2 touTiaoSplashActivity2) {
        this.activity = touTiaoSplashActivity2;
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd splashAd) {
        // Only records the load; display waits for onSplashRenderSuccess.
        activity.mainJumped = true;
    }

    @Override
    public void onSplashLoadFail(CSJAdError adError) {
        TouTiaoSplashActivity2 touTiaoSplashActivity2 = activity;
        // mainJumped is cleared before finishSplash, as in the render-failure branch.
        touTiaoSplashActivity2.mainJumped = false;
        touTiaoSplashActivity2.finishSplash();
        Logger.info("ad error:" + adError.getMsg());
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        TouTiaoSplashActivity2 touTiaoSplashActivity2 = activity;
        TouTiaoSplashActivity2.showSplashAd(touTiaoSplashActivity2, csjSplashAd, touTiaoSplashActivity2.splashContainer);
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        TouTiaoSplashActivity2 touTiaoSplashActivity2 = activity;
        touTiaoSplashActivity2.mainJumped = false;
        touTiaoSplashActivity2.finishSplash();
        // The render-failure log line carries no error details, unlike the load failure above.
        Logger.info("onSplashRenderFail =================");
    }
}
