/*
 * Reacts to the end of ad SDK initialisation for the splash activity. If initialisation fails, the
 * splash goes straight to the main screen. On success it requests a splash ad: through mediation
 * with a Pangle request info and SplashAdStatusListener when AppConfig.useMediation is set,
 * otherwise directly with SplashAdLogListener. The direct path also schedules a message on the
 * activity's handler.
 */
package app.splash;

import adsdk.AdSdkHelper;
import app.api.FileHelper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.obmeren.channel.ad.LibSplashActivity;

import config.AppConfig;

public final class SdkInitCallback implements TTAdSdk.Callback {

    public final LibSplashActivity activity;

    public SdkInitCallback(LibSplashActivity libSplashActivity) {
        this.activity = libSplashActivity;
    }

    @Override
    public void fail(int code, String message) {
        LibSplashActivity libSplashActivity = activity;
        libSplashActivity.mainJumped = false;
        libSplashActivity.gotoMain();
    }

    @Override
    public void success() {
        if (AppConfig.useMediation) {
            // On the mediation path the ad loader stays local and is not stored on the activity,
            // and no handler message is scheduled.
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AdSdkHelper.codeId)
                    .setImageAcceptedSize(
                            activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels,
                            activity.getApplicationContext().getResources().getDisplayMetrics().heightPixels)
                    .setMediationAdSlot(new MediationAdSlot.Builder().setMediationSplashRequestInfo(
                            new PangleSplashRequestInfo(AdSdkHelper.codeId, AdSdkHelper.appId)).build())
                    .build();
            adNative.loadSplashAd(adSlot, new SplashAdStatusListener(activity), 6000);
        } else {
            // The direct path keeps the ad loader on the activity and queues handler message 1 to
            // arrive 6000 ms later, the same figure passed as the load timeout below.
            activity.adNative = TTAdSdk.getAdManager().createAdNative(activity);
            activity.handler.sendEmptyMessageDelayed(1, 6000L);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AdSdkHelper.codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(FileHelper.getScreenWidth(activity), FileHelper.getScreenHeight(activity))
                    .build();
            activity.adNative.loadSplashAd(adSlot, new SplashAdLogListener(activity), 6000);
        }
    }

}
