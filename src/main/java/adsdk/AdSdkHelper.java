package adsdk;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obmeren.publicklib.PubBaseApplication;

/**
 * The ad ids of every slot (the app's ad SDK account) and the switch that turns them off. An
 * empty id means that slot shows no ad.
 */
public final class AdSdkHelper {
    public static String appId = "5000001";
    public static String mediaId = "5000001";
    /** Splash. */
    public static String codeId = "890000001";
    public static String mediationCodeId = "890000001";
    public static String nonMediationCodeId = "890000001";
    /** Full-screen video when the app comes back to the foreground. */
    public static String fullscreenCodeId = "890000002";
    /** Express ad in the main screen's exit dialog. */
    public static String AD_CODE_ID = "890000003";
    /** Interstitial and reward slots of the image list. */
    public static String CHA_IMAGE_ONE = "890000004";
    public static String adUnitId = "890000005";
    /** The image list shows its interstitial on visits 0, 3, 6 of a day. */
    public static final int AD_COUNT_CHA_IMAGE_ONE = 7;
    public static final int AD_SPACE_CHA_IMAGE_ONE = 3;

    public static CSJSplashAd prefetchedSplashAd;

    public static boolean isEnabled() {
        return !TextUtils.isEmpty(appId);
    }

    /** No ads from now on in this process. */
    public static void resetAdState() {
        appId = "";
        mediaId = "";
        codeId = "";
        mediationCodeId = "";
        nonMediationCodeId = "";
        fullscreenCodeId = "";
        AD_CODE_ID = "";
        CHA_IMAGE_ONE = "";
        adUnitId = "";
    }

    /** Loads the splash ad ahead of the splash screen and keeps it. */
    public static void prefetchSplashAd() {
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).build();
        TTAdSdk.getAdManager().createAdNative(PubBaseApplication.instance).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                prefetchedSplashAd = ad;
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
            }
        }, 6000);
    }
}
