/*
 * Shows an open-screen ad on launch and closes itself when the ad ends, fails or takes too long.
 * onCreate starts a 6000 ms watchdog and loads one splash ad. It uses the mediation slot when
 * AppConfig.useMediation is set and nonMediationCodeId otherwise, and the render or load listener
 * hands the ad to showSplashAd. Each failure path shown here ends in finishSplash, which closes
 * the activity and clears LibAppOpenManager.splashLaunched.
 */
package com.obmeren.channel.ad;

import adsdk.AdSdkHelper;
import config.AppConfig;
import app.handler.WeakHandler;
import logging.Logger;
import app.splash.PangleSplashRequestInfo;
import splash.SplashAdListener;
import app.splash.TouTiaoSplashListener;
import app.splash.TouTiaoSplashRenderListener;
import app.api.FileHelper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.obmeren.cnlib.R;

public class TouTiaoSplashActivity2 extends Activity implements WeakHandler.MessageListener {
    public TTAdNative adNative;
    public FrameLayout splashContainer;
    public final WeakHandler handler = new WeakHandler(this);
    /**
     * While this is true, finishSplash does nothing.
     */
    public boolean mainJumped;

    public final void finishSplash() {
        if (!mainJumped) {
            TouTiaoSplashActivity2.this.finish();
            // The flag is reset together with closing, so it is false once this splash is gone.
            LibAppOpenManager.splashLaunched =false;
        }
    }

    @Override
    public final void onMessage(@NonNull Message message) {
        int what = message.what;
        // Message 1 is the 6000 ms watchdog; it closes the splash unless mainJumped is set.
        if (what == 1 && !this.mainJumped) {
            finishSplash();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("oncreate ---------------------------------");
        // 2. 设置布局
        setContentView(R.layout.activity_toutiao_splash_x);
        findViewById(R.id.contain_layout).setVisibility(View.VISIBLE);
        // 4. 初始化广告容器并加载广告
        splashContainer = findViewById(R.id.splash_container);
        // The load calls below also get 6000 ms, so the watchdog fires at about the time the ad
        // request itself would time out.
        handler.sendEmptyMessageDelayed(1, 6000);
        Logger.log("loadAd=======" );
        //需要使用mediation功能
        if (AppConfig.useMediation) {
            Logger.log("---加载聚合广告---");
            if(TextUtils.isEmpty("YOUR_SPLASH_CODE_ID")){
                //加载失败，跳转到主页
                finishSplash();
            }else {
                // Mediation request: the image size is the full screen in pixels, and
                // PangleSplashRequestInfo carries mediationCodeId and appId into the mediation
                // slot. TouTiaoSplashRenderListener receives the result.
                TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(
                        new AdSlot.Builder()
                                .setCodeId("YOUR_SPLASH_CODE_ID")
                                .setImageAcceptedSize(this.getApplicationContext().getResources().getDisplayMetrics().widthPixels,
                                        this.getApplicationContext().getResources().getDisplayMetrics().heightPixels)
                                .setMediationAdSlot(new MediationAdSlot.Builder()
                                        .setMediationSplashRequestInfo(new PangleSplashRequestInfo(AdSdkHelper.mediationCodeId,AdSdkHelper.appId))
                                        .build())
                                .build(),
                        new TouTiaoSplashRenderListener(this),
                        6000
                );
            }
        }else{
            // With no direct code id there is nothing to load, so the splash closes at once.
            if(TextUtils.isEmpty(AdSdkHelper.nonMediationCodeId)){
                finishSplash();
            }else {
                Logger.log("---加载非聚合开屏广告---");
                this.adNative = TTAdSdk.getAdManager().createAdNative(this);
                AdSlot adSlot = new AdSlot.Builder().setCodeId(AdSdkHelper.nonMediationCodeId).setSupportDeepLink(true).setImageAcceptedSize(FileHelper.getScreenWidth(this), FileHelper.getScreenHeight(this)).build();
                this.adNative.loadSplashAd(adSlot, new TouTiaoSplashListener(this), 6000);
            }
        }

    }


    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public static void showSplashAd(TouTiaoSplashActivity2 activity, CSJSplashAd ad, FrameLayout viewGroup) {

        if (ad != null && viewGroup != null) {
            // 展示开屏广告之前隐藏图标
            activity.findViewById(R.id.layout_icon).setVisibility(View.GONE);
            // It is splashContainer that is made visible here, whatever viewGroup was passed in.
            activity.splashContainer.setVisibility(View.VISIBLE);
            ad.setSplashAdListener(new SplashAdListener(activity));
            ad.showSplashView(viewGroup);
        } else {
            // mainJumped is cleared first so that finishSplash cannot skip closing after a failed
            // load.
            activity.mainJumped = false;
            //加载失败，跳转到主页
            activity.finishSplash();
        }

    }
}
