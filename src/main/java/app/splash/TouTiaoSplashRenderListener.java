package app.splash;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.TouTiaoSplashActivity2;

import logging.Logger;

/**
 * Splash ad listener for TouTiaoSplashActivity2. A successful load sets mainJumped and a
 * successful render shows the ad in the activity's splashContainer. Both failure callbacks clear
 * mainJumped, call finishSplash and log; the render-failure log also carries the error message and
 * code.
 */
public final class TouTiaoSplashRenderListener implements TTAdNative.CSJSplashAdListener {

    public final TouTiaoSplashActivity2 activity;

    public TouTiaoSplashRenderListener(TouTiaoSplashActivity2 touTiaoSplashActivity2) {
        this.activity = touTiaoSplashActivity2;
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd splashAd) {
        // Marks that an ad arrived; it is shown only once rendering succeeds.
        activity.mainJumped = true;
    }

    @Override
    public void onSplashLoadFail(CSJAdError adError) {
        TouTiaoSplashActivity2 touTiaoSplashActivity2 = activity;
        touTiaoSplashActivity2.mainJumped = false;
        touTiaoSplashActivity2.finishSplash();
        // The "ad error1:" prefix sets this load failure apart from the other TouTiao listener's
        // "ad error:".
        Logger.info("ad error1:" + adError.getMsg());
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
        // Logs both the message and the numeric code from the render error.
        Logger.info("onSplashRenderFail ================" + csjAdError.getMsg() + ", code:" + csjAdError.getCode());
    }
}
