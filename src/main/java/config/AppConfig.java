/*
 * Holds the app's settings as mutable static fields that any screen reads and writes directly.
 * Defaults are set here, start-up code and ConfigResponseListener overwrite some of them, and
 * rewarded-ad callbacks raise the counters. The methods keep no state of their own: they derive
 * answers from the channel field, ChannelUtil or the stored policy flag.
 */
package config;

import app.api.ChannelUtil;
import app.api.PrefsStore;

import com.obmeren.publicklib.PubBaseApplication;

/**
 * The build's settings: channel, ids and server addresses, the VIP gates and the free daily
 * limits, and the reward counters the ad callbacks raise.
 */
public final class AppConfig {
    // Filled from the channel and the server settings at start-up.
    public static String channel;
    /**
     * These strings have no initial value, so each reads as null until start-up code assigns it.
     */
    public static String configUrl;
    public static String adVersionCodes;
    public static String umengAppKey;
    public static String buglyAppId;
    public static String WX_APP_ID;
    public static String WX_APP_SECRET;
    /** The OCR address (Baidu general_basic) used when a document names none in its api_url. */
    public static String DEFAULT_URL = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?detect_direction=true&paragraph=true&access_token=";

    // Splash and ads
    public static boolean useMediation = false;
    public static boolean skipSplashAd = false;
    public static boolean useNewSplash = false;
    public static boolean isNoAdMode = false;
    public static boolean isNoVipMode = false;

    // Login and VIP: the gates are on, and nobody is VIP by default.
    public static boolean forceLogin = false;
    /** 1: text recognition needs no login; 2: non-global builds ask for one first. */
    public static int loginMode = 1;
    public static boolean vipEnabled = true;
    public static boolean vipLimitEnabled = true;
    public static boolean limitEnabled = true;
    /** Which VIP screen opens: 10 the third, 2 the second, any other value the first. */
    public static int vipPageVersion = 1;

    // Free uses per day for users who are not VIP
    public static int textFreeLimit = 3;
    public static int excelFreeLimit = 1;
    public static int shijuanFreeLimit = 1;
    public static int freeWordConvertCount = 3;
    public static int freeFolderLimit = 3;

    // PDF conversion input limits
    public static int maxPdfPages = 100;
    /**
     * The 20L keeps the product in long arithmetic: 20 × 1024 × 1024 = 20,971,520 bytes, which is
     * 20 MiB.
     */
    public static long maxFileSize = 20L * 1024 * 1024;

    // OCR: 1 Baidu, 2 TextIn; isCheck is sent with TextIn requests.
    public static int ocrType = 1;
    public static String isCheck = "0";

    // Raised by rewarded ads
    public static int extraRecognitionCount = 0;
    public static int unlockedRecognitionCount = 0;
    public static int freeConversionCount = 0;
    /**
     * Unlike the counters above it, this one starts at 10, not 0.
     */
    public static int batchImageLimit = 10;

    public static boolean isGlobalVersion() {
        // Always false here, so code that checks it always takes its non-global branch.
        return false;
    }

    /** The store channels that allow neither ads nor all-files access. */
    public static boolean isRestrictedChannel() {
        // The literal comes first in equals, so a channel that is still null gives false instead
        // of throwing.
        return "huawei".equals(channel) || "oppo".equals(channel);
    }

    public static boolean isAdEnabled() {
        // Depends only on isNoAdMode; the channel restriction is checked separately, by
        // isRestrictedChannel.
        return !isNoAdMode;
    }

    /** The v2 channel has the new VIP screen. */
    public static boolean isNewVipStyle() {
        // Asks ChannelUtil about the application instance rather than reading the channel field
        // above.
        return ChannelUtil.isChannelV2(PubBaseApplication.instance);
    }

    /** Whether the user has accepted the privacy policy ("policy_agree"). */
    public static boolean isAgreed() {
        // Read from preferences on every call, with false when the key was never written, so a new
        // install counts as not agreed.
        return PrefsStore.getInstance(PubBaseApplication.instance).getBoolean("policy_agree", false);
    }

    /** Converted files are fetched by a plain download (true) or through CosUploader (false). */
    public static boolean isEnabled() {
        // Constant true, so callers always take the plain-download path.
        return true;
    }
}
