/*
 * Runs the launch splash: it first gets privacy consent through one of three consent UIs, then
 * runs an ad check and a remote config fetch side by side. The config path sets configLoaded and
 * calls checkAdFinish. The ad side sets adFinished, either at once for ad modes 0 and 1 or later
 * through finishAdCheck. Once both flags are true, checkAdFinish starts analytics and crash
 * reporting, then uses package name, channel and VIP status to choose between gotoMain and
 * initialising the ad SDK. gotoMain only logs and prepareSplash is empty, and neither is final, so
 * subclasses can replace them.
 */
package com.obmeren.channel.ad;

import adsdk.AdSdkHelper;
import config.AppConfig;
import config.ConfigResponseListener;
import app.handler.WeakHandler;
import logging.Logger;
import app.splash.AdCustomController;
import app.splash.AgreementLinkSpan;
import app.splash.SplashTimeoutTask;
import app.splash.OaidListener;
import app.splash.PolicyDialogListener;
import app.splash.PrivacyPolicyLinkSpan;
import app.splash.PrivacyPolicySpan;
import app.splash.SdkInitCallback;
import app.splash.SplashAdInteractionListener;
import app.splash.UserAgreementSpan;
import theme.ThemeHelper;
import app.api.PrefsStore;
import app.api.FileHelper;
import app.api.HttpUtils;
import app.api.VersionInfo;
import app.api.ViewUtils;
import window.WindowUtils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obmeren.cnlib.R;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogPolicy;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Arrays;

public class LibSplashActivity extends Activity implements WeakHandler.MessageListener {
    public TTAdNative adNative;
    public FrameLayout splashContainer;
    public final WeakHandler handler = new WeakHandler(this);
    /**
     * onMessage skips gotoMain while this is true.
     */
    public boolean mainJumped;
    /**
     * Set on the UI thread once the config request answers, whether it succeeded or failed; this
     * is one half of the gate in checkAdFinish.
     */
    public boolean configLoaded = false;
    /**
     * Other half of that gate: set at once when ad mode is 0 or 1, otherwise left for
     * finishAdCheck to set.
     */
    public boolean adFinished = false;
    public static final int defaultValue = 0;
    /**
     * These two flags choose which consent UI onCreate shows when the user has not agreed yet.
     * Both start false, so the inline splash_ppi panel is used unless one of them is set before
     * onCreate reads it.
     */
    public boolean showPrivacyDialog = false;
    public boolean useDialogPolicy = false;

    /**
     * Empty hook run at the start of initSplashFlow, before the ad mode is read.
     */
    public void prepareSplash() {

    }

    /**
     * Runs only after consent. It reads the stored ad mode: 0 and 1 mark the ad check done at once
     * (1 also resets the ad helper state), and any other value requests the OAID and leaves
     * adFinished false. It then sends the config request. Its listener ignores both result and
     * error and only sets configLoaded on the UI thread before calling checkAdFinish, so a failed
     * request still lets the splash move on.
     */
    public final void initSplashFlow() {
        prepareSplash();
        int adMode = PrefsStore.getInstance(this).getAdMode();
        if (adMode == 0) {
            // 广告关闭
            //不弹广告
            adFinished = true;
        } else if (adMode == 1) {
            // 开屏广告关闭
            //不弹开屏广告
            AdSdkHelper.resetAdState();
            adFinished = true;
        } else {
            // 弹出开屏广告
            long startTime = System.currentTimeMillis();
            Logger.log("开始检查是否来自广告 ==== " + " ");
            UMConfigure.getOaid(this, new OaidListener(this));
        }

        // The prefetch depends only on the channel, so it runs for these two channels even when ad
        // mode is 0.
        if ("oppo".equals(AppConfig.channel) || "huawei".equals(AppConfig.channel)) {
            // note: 提前加载好广告
            AdSdkHelper.prefetchSplashAd();
        }
        HttpUtils.ResponseListener responseListener = new HttpUtils.ResponseListener() {
            public final void onResponse(String s, Throwable throwable) {
                Runnable taskAd = new Runnable() {
                    @Override
                    public void run() {
                        configLoaded = true;
                        checkAdFinish(LibSplashActivity.this);
                    }
                };
                // Hopping to the UI thread keeps the configLoaded write and checkAdFinish on the
                // same thread as the rest of the activity, whatever thread the HTTP callback uses.
                runOnUiThread(taskAd);
            }
        };
        // wait for the config
        try {
            String url = AppConfig.configUrl;
            Logger.log("getConfig:" + url);
            HttpUtils.get(url, new ConfigResponseListener(responseListener));
        } catch (Throwable t) {
            // If building or sending the request throws, the listener is called directly so
            // configLoaded still becomes true; otherwise checkAdFinish could never pass.
            responseListener.onResponse(null, null);
        }
    }

    /**
     * adVersionCodes is a comma-separated list matched code by code, so version code 12 does not
     * match a list like "112,130". An empty list skips the check entirely.
     */
    public final void initAdSdk() {
        // The version code as a decimal string, e.g. 57 becomes "57", so it can be compared with
        // the split list entries.
        String currentVersionName = "" + VersionInfo.getVersionCode(this);
        final String adPrefs = AppConfig.adVersionCodes;
        if(TextUtils.isEmpty(adPrefs)){
        }else {
            // 当前版本号不在配置的版本列表中
            if(!Arrays.asList(adPrefs.split("\\s*,\\s*")).contains(currentVersionName)) {
                // A mismatch records from_ad_code=1 and resets the ad helper, but it does not stop
                // the SDK initialisation below.
                PrefsStore.getInstance(this).prefs.edit().putInt("from_ad_code", 1).apply();
                AdSdkHelper.resetAdState();
            }
        }
        // Without an ad app id there is nothing to initialise, so the splash goes straight to
        // gotoMain and the container stays hidden.
        if(TextUtils.isEmpty(AdSdkHelper.appId)){
            gotoMain();
        }else {
            if (!TextUtils.isEmpty(AdSdkHelper.appId)) {
                TTAdConfig config = (new TTAdConfig.Builder())
                        .appId(AdSdkHelper.appId)
                        .appName(this.getString(R.string.app_name))
                        .useMediation(AppConfig.useMediation)
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(false)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .customController(new AdCustomController()) // 设置全局控制器
                        .build();
                // The SDK gets the config through init first; start is then called with
                // SdkInitCallback, which receives its result.
                TTAdSdk.init(this, config);
                TTAdSdk.start(new SdkInitCallback(this));
            }
            // The container is shown as soon as initialisation is requested, before any ad has
            // loaded.
            findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * This version only logs; it does not navigate anywhere.
     */
    public void gotoMain() {
        Logger.log("gotomain...");
    }

    /**
     * Only message 1 is handled, and a late message does nothing once mainJumped is true.
     */
    @Override
    public final void onMessage(@NonNull Message message) {
        int what = message.what;
        if (what == 1 && !this.mainJumped) {
            this.gotoMain();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On this channel from_ad_code is forced to 1 on every launch, before consent is checked.
        if("baidu_tf".equals(AppConfig.channel)){
            PrefsStore.getInstance(this).prefs.edit().putInt("from_ad_code", 1).apply();
        }

        // 1.设置主题颜色
        FileHelper.applyTheme(this, ThemeHelper.getInstance(this).getTheme());
        // The status and navigation bars take the color_toolbar_top color, looked up by name so
        // that the applied theme decides it.
        WindowUtils.setLightStatusBar(getWindow(), false);
        WindowUtils.setTranslucentStatusBar(getWindow());
        WindowUtils.setLightNavigationBar(getWindow(), false);
        WindowUtils.setStatusBarColor(this, ViewUtils.getColorByName(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColorByName(this, "color_toolbar_top"));
        // 2. 设置布局
        setContentView(R.layout.activity_toutiao_splash_x);
        // 3. 设置顶部标题文本
        String appName = getString(R.string.app_name);
        // Strips "免费" from the displayed title, so a name like "免费扫描" shows as "扫描". If the word
        // is absent, text_title keeps its layout text.
        if (appName.contains("免费")) {
            appName = appName.replace("免费", "");
            TextView textTitle = findViewById(R.id.text_title);
            textTitle.setText(appName);
        }
        // 4. 初始化广告容器并加载广告
        splashContainer = findViewById(R.id.splash_container);
        Logger.log("1policy_agree:" + PrefsStore.getInstance(this).getBoolean("policy_agree", false));
        // Consent is already stored, so every consent UI is skipped and the flow starts straight
        // away.
        if (PrefsStore.getInstance(this).getBoolean("policy_agree", false)) {
            initSplashFlow();
            return;
        }
        if (showPrivacyDialog) {
            BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_privacy_v5, null);
            dialogView.setBackgroundResource(R.drawable.rounded_dialog_background);
            dialog.setContentView(dialogView);
            // The behaviour is read from the content view's parent, which exists only after
            // setContentView. Forcing EXPANDED shows the whole sheet instead of a partial peek.
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) dialogView.getParent());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // The dialog cannot be cancelled by back or by an outside touch, so only the two
            // buttons close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialogView.findViewById(R.id.tv_start).setOnClickListener(_view -> {
                dialog.dismiss();
                // Agreement is saved before initSplashFlow, so later launches take the early
                // return above.
                PrefsStore.getInstance(this).prefs.edit().putBoolean("policy_agree", true).apply();
                LibSplashActivity.this.initSplashFlow();
            });
            dialogView.findViewById(R.id.tv_end).setOnClickListener(_view -> {
                dialog.dismiss();
                // Declining saves nothing, so the dialog appears again on the next launch.
                LibSplashActivity.this.finish();
            });
            TextView contentView = dialogView.findViewById(R.id.tv_content);
            String appNameLocal = getString(R.string.app_name);
            String title = "欢迎使用" + appNameLocal + "，在您使用的时候，需要连接网络，产生的流量费用请咨询当地运营商。在使用" + appNameLocal + "前，请认真阅读《用户协议》和《隐私政策》。您需要同意并接受全部条款后再开始我们的服务。";
            SpannableString spannableString = new SpannableString(title);
            // Both phrases are written into the sentence above, so indexOf finds them. Each span
            // covers exactly the four characters of its phrase.
            int userStart = title.indexOf("用户协议");
            int userEnd = userStart + "用户协议".length();
            int privacyStart = title.indexOf("隐私政策");
            int privacyEnd = privacyStart + "隐私政策".length();
            spannableString.setSpan(new UserAgreementSpan(this), userStart, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new PrivacyPolicySpan(this), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spannableString);
            // Without LinkMovementMethod, taps would not reach the clickable spans.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            return;
        }
        if(useDialogPolicy){
            DialogPolicy dialog = new DialogPolicy(this);
            // The message is stored on the dialog and, if its view exists, also written to that
            // view. The same null check guards each button view.
            String message = dialog.message = getString(R.string.tips);
            TextView messageView = dialog.messageView;
            if (messageView != null) {
                messageView.setText(message);
            }
            dialog.okText = "同意";
            TextView okView = dialog.okView;
            if (okView != null) {
                okView.setText("同意");
            }
            TextView cancelView = dialog.cancelView;
            if (cancelView != null) {
                cancelView.setText("不同意,退出");
            }
            // PolicyDialogListener receives the user's choice; nothing in this branch saves
            // policy_agree itself.
            dialog.dialogListener = new PolicyDialogListener(this);
            dialog.show();
            return;
        }
        //老版协议
        View pp = findViewById(R.id.splash_ppi);
        pp.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_start).setOnClickListener(_view -> {
            PrefsStore.getInstance(this).prefs.edit().putBoolean("policy_agree", true).apply();
            pp.setVisibility(View.GONE);
            initSplashFlow();
        });
        findViewById(R.id.tv_end).setOnClickListener(_view -> {
            pp.setVisibility(View.GONE);
            finish();
        });
        TextView tvTItle = findViewById(R.id.textview_msg_title);
        String appNameLocal = getString(R.string.app_name);
        // The title is welcome text + app name + pp_title. pp_m1 and pp_m2 must appear in it,
        // otherwise indexOf returns -1 and setSpan throws.
        String s = getString(R.string.pp_title_welcome) + appNameLocal + getString(R.string.pp_title);
        SpannableString spannableString = new SpannableString(s);
        String userStr = getString(R.string.pp_m1);
        String authStr = getString(R.string.pp_m2);
        UnderlineSpan underlineUserSpan = new UnderlineSpan();
        // Each phrase gets an underline, a click span and the color_main_function color over the
        // same range: pp_m1 gets PrivacyPolicyLinkSpan and pp_m2 gets AgreementLinkSpan. If a
        // phrase occurs twice, only its first occurrence is styled.
        spannableString.setSpan(underlineUserSpan, s.indexOf(userStr), s.indexOf(userStr) + userStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        PrivacyPolicyLinkSpan clickableUserSpan = new PrivacyPolicyLinkSpan(this);
        spannableString.setSpan(clickableUserSpan, s.indexOf(userStr), s.indexOf(userStr) + userStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan userForegroundColorSpan = new ForegroundColorSpan(ViewUtils.getColorByName(this, "color_main_function"));
        spannableString.setSpan(userForegroundColorSpan, s.indexOf(userStr), s.indexOf(userStr) + userStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineAuthSpan = new UnderlineSpan();
        spannableString.setSpan(underlineAuthSpan, s.indexOf(authStr), s.indexOf(authStr) + authStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AgreementLinkSpan clickableAuthSpan = new AgreementLinkSpan(this);
        spannableString.setSpan(clickableAuthSpan, s.indexOf(authStr), s.indexOf(authStr) + authStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan authForegroundColorSpan = new ForegroundColorSpan(ViewUtils.getColorByName(this, "color_main_function"));
        spannableString.setSpan(authForegroundColorSpan, s.indexOf(authStr), s.indexOf(authStr) + authStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTItle.setText(spannableString);
        tvTItle.setMovementMethod(LinkMovementMethod.getInstance());
        TextView msg = findViewById(R.id.textview_msg);
        msg.setText(R.string.pp_msg);
    }

    /**
     * Called whenever either flag may have changed; it returns without doing anything until
     * adFinished and configLoaded are both true. It then checks two package and channel
     * combinations that skip ads, and decides by VIP status. An all-time VIP still gets ads unless
     * the close_ads setting is 1, and any other VIP skips them. A non-VIP skips ads when
     * skipSplashAd is set and gets them otherwise.
     */
    public static void checkAdFinish(LibSplashActivity activity) {
        Logger.log("CHECK_AD_FINISH:" + activity.adFinished + ", loadConfigFinish" + activity.configLoaded);
        if (activity.adFinished && activity.configLoaded) {
            String APP_ID = AdSdkHelper.mediaId;
            // Analytics starts only here, after both consent and config, and is tagged with the
            // channel from AppConfig.
            UMConfigure.init(activity, AppConfig.umengAppKey, AppConfig.channel, 1, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);
            // Any failure in crash-report setup is swallowed so it cannot block the splash.
            try {
                CrashReport.initCrashReport(activity, AppConfig.buglyAppId, false);
                CrashReport.setIsDevelopmentDevice(activity, false);
            } catch (Throwable ignored) {

            }

            if ("com.prilaria.cam.scanner.imagetotext".equals(PubBaseApplication.instance.getPackageName())
            ) {
                Logger.log("V1华为市场/不允许展示广告的版本 ： 不展示广告，直接进入");
                activity.gotoMain();
                return;
            }
            if ("com.prilaria.cam.scanner".equals(PubBaseApplication.instance.getPackageName())
                    && "oppo".equals(AppConfig.channel)
            ) {
                Logger.log("V1 OPPO不展示广告");
                activity.gotoMain();
                return;
            }
            if (UserResultData.isAllTimeVip(activity)) {
                boolean closeAds = ThemeHelper.getInstance(activity).settings.getInt("close_ads", 0) == 1;
                if (!closeAds) {
                    // The open-app manager is created before the SDK is initialised; this method
                    // keeps no reference to it.
                    new LibAppOpenManager(PubBaseApplication.instance);
                    activity.initAdSdk();
                } else {
                    activity.gotoMain();
                }
            } else if (UserResultData.isVip()) {
                activity.gotoMain();
            } else if (AppConfig.skipSplashAd) {
                // 非全年VIP判断是否跳过广告
                activity.gotoMain();
            } else {
                new LibAppOpenManager(PubBaseApplication.instance);
                activity.initAdSdk();
            }
        }
    }

    /**
     * Marks the ad check done and posts SplashTimeoutTask to the UI thread; it does not call
     * checkAdFinish itself.
     */
    public static void finishAdCheck(LibSplashActivity activity) {
        activity.adFinished = true;
        Logger.log("finish ----------checkAdFinish ");
        activity.runOnUiThread(new SplashTimeoutTask(activity));
    }

    /**
     * A null ad or container counts as failure and leads to gotoMain. Otherwise the app icon is
     * hidden, the container is shown, and the interaction listener is attached before
     * showSplashView.
     */
    public static void showSplashAd(LibSplashActivity activity, CSJSplashAd ad, FrameLayout viewGroup) {
        if (ad != null && viewGroup != null) {
            // 展示开屏广告之前隐藏图标
            activity.findViewById(R.id.layout_icon).setVisibility(View.GONE);
            viewGroup.setVisibility(View.VISIBLE);
            ad.setSplashAdListener(new SplashAdInteractionListener(activity));
            ad.showSplashView(viewGroup);
        } else {
            activity.gotoMain();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The theme is reapplied to the whole window on every resume, not only on create.
        ViewUtils.applyTheme(this, getWindow().getDecorView());
    }

}
