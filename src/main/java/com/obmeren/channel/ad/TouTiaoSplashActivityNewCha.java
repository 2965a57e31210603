/*
 * Shows a full-screen video ad from fullscreenCodeId and closes itself on timeout or on return
 * from the background. A 6000 ms handler message finishes the activity if adLoaded is still false.
 * VIP users get no ad request, so for them that message is what closes the screen.
 * FullScreenVideoListener receives the load result.
 */
package com.obmeren.channel.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import adsdk.AdSdkHelper;
import app.handler.WeakHandler;
import logging.Logger;
import splash.FullScreenVideoListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obmeren.cnlib.R;
import com.obmeren.publicklib.model.UserResultData;

public class TouTiaoSplashActivityNewCha extends Activity implements WeakHandler.MessageListener {
    public TTFullScreenVideoAd fullScreenAd;
    public TTAdNative adNative;
    public final WeakHandler handler = new WeakHandler(this);
    /**
     * Set in onStop and read in onResume to detect a return from the background.
     */
    public boolean isStopped;
    public boolean adDismissed = false;
    public boolean adLoaded = false;
    public static final int defaultValue = 0;

    @Override
    public final void onMessage(@NonNull Message message) {
        int what = message.what;
        //如果6秒未完成，即结束
        if (what == 1 && !adLoaded) {
            TouTiaoSplashActivityNewCha.this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2. 设置布局
        setContentView(R.layout.activity_toutiao_splash2);
        findViewById(R.id.contain_layout).setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(1, 6000);
        String mCodeId = AdSdkHelper.fullscreenCodeId;
        if (!UserResultData.isVip()) {
            Logger.log("codeId:" + mCodeId);
            adNative = TTAdSdk.getAdManager().createAdNative(getApplicationContext());
            //step2:创建全屏广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder().setCodeId(mCodeId).setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL) //必填：全屏视频方向
                    .setAdLoadType(TTAdLoadType.LOAD) //可选：视频加载方式
                    .build();
            //step3:调用loadFullScreenVideoAd加载广告

            adNative.loadFullScreenVideoAd(adSlot, new FullScreenVideoListener(this));
        }

    }

    @Override
    public final void onResume() {
        // This check runs before super.onResume. The first resume after onCreate has isStopped
        // false, so only a later resume finishes the activity, after pending messages such as the
        // watchdog are dropped.
        if (this.isStopped) {//后台返回
            handler.removeCallbacksAndMessages(null);//移除所有事件
            TouTiaoSplashActivityNewCha.this.finish();
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.isStopped = true;
    }
}
