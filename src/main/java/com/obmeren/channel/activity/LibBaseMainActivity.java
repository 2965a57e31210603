/*
 * Main-screen activity that fills in its parent's ad and update hooks. It loads one native express
 * ad into a back-dialog layout and renders it on request. It configures and starts a
 * version-update check against a given URL, and it submits a policy grant result. CN_loadTTBackAd
 * must run before CN_showTTAd, because rendering only happens after the load callback has stored
 * expressAd. checkVersion writes shared settings into the UpdateConfig singleton and the UpdateLog
 * statics before it builds the UpdateManager that runs the check.
 */
package com.obmeren.channel.activity;

import app.api.ViewUtils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import ad.callback.MainDislikeCallback;
import ad.callback.MainNativeExpressAdListener;

import cn.fly.FlySDK;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmeren.channel.update.CustomUpdateParser;
import com.obmeren.channel.update.CustomUpdatePrompter;
import com.obmeren.channel.update.OKHttpUpdateHttpService;
import com.obmeren.cnlib.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.xuexiang.xupdate.entity.UpdateError;

import java.util.List;

import listener.UpdateListener;

import adsdk.AdSdkHelper;

import policy.PolicyGrant;

import updater.UpdateConfig;
import updater.UpdateManager;
import updater.UpdateStatus;

import logging.Logger;

import updatelog.UpdateLog;

import util.AppUtils;
import util.UpdateDebug;

import handler.UpdateRequestHandler;

public class LibBaseMainActivity extends PubBaseMainActivity {

    /**
     * Holds the ad inside the inflated back dialog, and its views are cleared when the ad request
     * fails.
     */
    public ViewGroup adContainer;

    public TTAdNative adNative;
    /**
     * Set only by a successful load, so it stays null after an error or an empty first result, and
     * CN_showTTAd then does nothing.
     */
    public TTNativeExpressAd expressAd;

    @Override
    public final void CN_loadTTBackAd() {
        backView = ViewUtils.inflate(null, R.layout.app_back_dialog, this);
        adContainer = backView.findViewById(R.id.native_ad_container);

        adNative = TTAdSdk.getAdManager().createAdNative(this);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdSdkHelper.AD_CODE_ID) //广告位id

                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(320, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        //请求广告
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String msg) {
                // The guard covers a layout in which findViewById found no container.
                if (adContainer!=null) {
                    adContainer.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Logger.log("ad onNativeExpressAdLoad size:"+list.size());
                // An empty result returns early and keeps whatever ad was stored before.
                if (list.size() == 0) {
                    return;
                }
                // Only the first ad is used, which matches the request count of one set on the
                // slot.
                expressAd = list.get(0);
                expressAd.setExpressInteractionListener(new MainNativeExpressAdListener(LibBaseMainActivity.this));
                expressAd.setDislikeCallback(LibBaseMainActivity.this, new MainDislikeCallback(LibBaseMainActivity.this));
            }
        });
    }


    @Override
    public final void CN_showTTAd() {
        if (null != expressAd) {
            // Nothing is rendered if the load has not yet delivered an ad.
            expressAd.render();//调用render开始渲染广告
            Logger.log("mTTAd.render() 1");
        }
    }

    /**
     * 自定义升级更新
     */
    @Override
    public final void checkVersion(String updateUrl) {
        //初始化设置
        UpdateConfig config = UpdateConfig.getInstance();
        String tag = "[XUpdate]";
        // The tag is a non-empty literal, so noTag is always false and only the first branch runs,
        // which enables tagged logging at level 0.
        boolean noTag = TextUtils.isEmpty(tag);
        if (!noTag) {
            UpdateLog.enableTag = true;
            UpdateLog.logLevel = 0;
            UpdateLog.tag = tag;
        } else {
            UpdateLog.enableTag = false;
            UpdateLog.logLevel = 10;
            UpdateLog.tag = "";
        }
        UpdateLog.log("设置全局是否只在wifi下进行版本更新检查:" + false);
        config.wifiOnly = false;
        UpdateLog.log("设置全局是否使用的是Get请求:" + true);
        config.useGet = true;
        UpdateLog.log("设置全局是否是自动版本更新模式:" + false);
        config.autoUpdate = false;
        PackageInfo packageInfo = AppUtils.getPackageInfo(this);
        // When package info is unavailable, -1 is sent as the versionCode parameter.
        int versionCode = packageInfo != null ? packageInfo.versionCode : -1;
        config.putParam(versionCode, "versionCode");
        config.putParam(getPackageName(), "appKey");

        config.requestHandler = new UpdateRequestHandler();
        UpdateDebug.enabled = false;
        OKHttpUpdateHttpService updateHttpService = new OKHttpUpdateHttpService();
        UpdateLog.log("设置全局更新网络请求服务:" + updateHttpService.getClass().getCanonicalName());
        config.httpService = updateHttpService;
        Application application = getApplication();
        config.application = application;
        UpdateError.init(application);

        //使用Builder模式
        UpdateManager.Builder builder = new UpdateManager.Builder(this);
        builder.url = updateUrl;
        builder.updateListener = new UpdateListenerAdapter();
        //设置自定义updateUrl接口解析器
        builder.updateParser = new CustomUpdateParser(this);
        builder.updatePrompter = new CustomUpdatePrompter(this);
        builder.updateOption.setSupportBackgroundUpdate(true);
        // This check stops the method before an UpdateManager can be built without an HTTP
        // service.
        if (builder.updateHttpService == null) {
            throw new NullPointerException("[UpdateManager.Builder] : updateHttpService == null");
        }
        // A null or empty download directory falls back to the directory from
        // AppUtils.getDownloadDir.
        if (TextUtils.isEmpty(builder.downloadDir)) {
            builder.downloadDir = AppUtils.getDownloadDir();
        }
        UpdateManager updateManager = new UpdateManager(builder);
        UpdateLog.log("XUpdate.update()启动:" + updateManager.toString());
        // beforeCheck always runs here, and on each no-network path below afterCheck is called
        // directly before the error code is reported.
        updateManager.checkListener.beforeCheck();
        //检查网络状态后开始更新
        if (updateManager.wifiOnly) {
            ConnectivityManager connectivityManager = (ConnectivityManager) UpdateConfig.getContext()
                    .getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if (networkInfo != null && networkInfo.isConnected()
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                updateManager.doUpdate();
            } else {
                updateManager.checkListener.afterCheck();
                UpdateStatus.onError(2001);
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) UpdateConfig.getContext()
                    .getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if (networkInfo != null && networkInfo.isConnected()) {
                updateManager.doUpdate();
            } else {
                updateManager.checkListener.afterCheck();
                UpdateStatus.onError(2002);
            }
        }
    }

    @Override
    public final void initMobPolicy() {
        // The parent's policy setup runs before the grant result is submitted with true.
        super.initMobPolicy();
        PolicyGrant grant = new PolicyGrant();
        FlySDK.submitPolicyGrantResult(grant, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Listener handed to the update builder. onInit and onComplete are empty, and onCheck only
     * defers to the parent.
     */
    public static final class UpdateListenerAdapter extends UpdateListener {
        @Override
        public final void onInit() {
        }

        @Override
        public final void onCheck() {
            super.onCheck();
        }

        @Override
        public final void onComplete() {
        }
    }
}
