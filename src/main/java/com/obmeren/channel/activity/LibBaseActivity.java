/*
 * Gives every screen shared sign-in, VIP-offer and ad handling built on the ad SDK. Sign-in sends
 * the stored device id and, on a 200 result, calls loginSuccessRefreshView on the UI thread.
 * showVipDialog logs the event as the last one before buying and shows the offer. For vipType 1 to
 * 4, it also loads a reward video whose button is added to that same dialog. Interstitials and
 * express ads are loaded with listener classes that get this activity, and nothing loads for a VIP
 * or an empty slot id.
 */
package com.obmeren.channel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import ad.callback.DislikeCallback;
import ad.callback.FullScreenAdListener;
import ad.callback.NativeExpressAdListener;
import ad.callback.RewardVideoAdListener;

import adsdk.AdSdkHelper;

import app.api.ApiRequests;
import app.api.HttpUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.R;
import com.obmeren.publicklib.model.PubBaseActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;

import java.util.List;

/**
 * Base of the app's screens: VIP offer and sign-in. Subclasses set vipType to the feature being
 * gated, and override the hooks (initBar, setSkin, loginSuccessRefreshView, ...).
 */
public class LibBaseActivity extends PubBaseActivity {
    public int themeColor;
    /** True while this screen is in the foreground. */
    public boolean isActive;
    /**
     * Read by showVipDialog: the values 1 to 4 make the offer also load a reward video.
     */
    public int vipType;
    public String mStartType;
    /**
     * The offer dialog shown last; a reward video that finishes loading adds its button to
     * whichever dialog this field holds at that moment.
     */
    public VipDialog dialogVipCheck;
    /** The interstitial (full-screen video) once loaded, and whether its video is cached. */
    public TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * isAdmobIntersLoaded needs both the ad and this flag set; showAdmobIntersAd clears both
     * before showing.
     */
    public boolean fullScreenVideoCached;
    /** Where an express ad of this screen renders. */
    public ViewGroup expressAdContainer;

    /**
     * Empty hooks; subclasses override the ones they need.
     */
    public void initBar() {
    }

    public void setSkin() {
    }

    /** Called after a sign-in succeeded. */
    public void loginSuccessRefreshView() {
    }

    /**
     * The context is not used; this always goes straight to the device-id sign-in.
     */
    public void showLoginDialog(Context context) {
        login();
    }

    public boolean openLogin() {
        return true;
    }

    public void showSavePdfDialog(String content, VipDialog.DialogCheckDoneListner doneListner) {
        // The done listener is not used. The content string is passed on as the VIP event name,
        // and the dialog shows the default offer text.
        showVipDialog(content);
    }

    /** Signs in with this device's id; a user who has not bought VIP gets an ordinary account. */
    public void login() {
        // Errors thrown while starting the request are only printed, and the screen stays as it
        // is.
        try {
            ApiRequests.loginWithUuid(this, UUIDUtil.getUUID(this), new HttpUtils.ResponseListener() {
                @Override
                public void onResponse(String json, Throwable throwable) {
                    // A null or empty body skips handLoginResult, and any code other than 200
                    // leaves the screen unchanged; runOnUiThread moves the refresh to the main
                    // thread, whichever thread delivers the response.
                    if (!TextUtils.isEmpty(json) && UserResultData.handLoginResult(LibBaseActivity.this, json).code == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginSuccessRefreshView();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showVipDialog(String event) {
        showVipDialog(event, getString(R.string.a_v_content));
    }

    /** The VIP offer for the feature named by event; its button opens the VIP screen. */
    public void showVipDialog(String event, String content) {
        // Passing true stores the event as the last click before buying, then logs it.
        PaySEventUtils.onEvent(event, true);
        // The dialog is attached to mActivity when that is set, and otherwise to this screen.
        dialogVipCheck = new VipDialog(mActivity != null ? mActivity : this, R.layout.ej, true);
        dialogVipCheck.setTitle(getString(R.string.a_v_title));
        dialogVipCheck.setContent(content);
        dialogVipCheck.setDoneListner(new VipDialog.DialogCheckDoneListner() {
            @Override
            public void onDone() {
                startActivity(new Intent(LibBaseActivity.this, LibVipActivity.class));
            }

            @Override
            public void onCancle() {
            }
        });
        // showCancel is called after show, so the cancel button is switched on once the dialog is
        // up.
        dialogVipCheck.show();
        dialogVipCheck.showCancel(true);
        // The features whose use a reward video unlocks once (RewardVideoAdListener)
        if (vipType >= 1 && vipType <= 4) {
            CN_loadRewardVideoAd();
        }
    }

    /** Loads a reward video; once loaded, the VIP offer also offers to watch it. VIPs load none. */
    public void CN_loadRewardVideoAd() {
        // A VIP or an empty reward slot id skips the load, so the offer has no watch option.
        if (UserResultData.isVip() || TextUtils.isEmpty(AdSdkHelper.CHA_IMAGE_ONE)) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdSdkHelper.CHA_IMAGE_ONE).setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL).build();
        TTAdSdk.getAdManager().createAdNative(this).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // A failed load is ignored; the offer stays as it is, without a watch button.
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                // The ad's interaction events go to RewardVideoAdListener, which is given this
                // activity.
                ad.setRewardAdInteractionListener(new RewardVideoAdListener(LibBaseActivity.this));
                dialogVipCheck.showReward(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap on the offer's watch button shows this one loaded ad.
                        ad.showRewardVideoAd(LibBaseActivity.this);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /** Loads the interstitial of the slot codeId; with showOnLoad it shows as soon as it is cached. */
    public void CN_initAndLoadNewChaAd(String codeId, boolean showOnLoad) {
        // FullScreenAdListener gets this activity and showOnLoad, so it is the listener that
        // decides whether to show the ad once it is cached.
        loadAdmobInt(this, codeId, new FullScreenAdListener(this, showOnLoad));
    }

    /** Loads an interstitial for the slot (empty: the default unit); VIPs and an empty slot load none. */
    public void loadAdmobInt(Activity activity, String codeId, TTAdNative.FullScreenVideoAdListener listener) {
        // An empty codeId falls back to AdSdkHelper.adUnitId; if that is also empty, the next
        // check returns without loading.
        String slot = TextUtils.isEmpty(codeId) ? AdSdkHelper.adUnitId : codeId;
        if (UserResultData.isVip() || TextUtils.isEmpty(slot)) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(slot).setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL).build();
        // The ad is built for this activity; the listener receives the load result.
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, listener);
    }

    public boolean isAdmobIntersLoaded() {
        // True only when an ad object is held and its video is marked cached.
        return fullScreenVideoAd != null && fullScreenVideoCached;
    }

    /** Shows the loaded interstitial once; its close reaches adCloseCallback. */
    public void showAdmobIntersAd(Activity activity) {
        // The fields are cleared before showing, so one loaded ad is shown at most once and
        // isAdmobIntersLoaded turns false at once. Callers must check isAdmobIntersLoaded first,
        // because ad is used without a null check.
        TTFullScreenVideoAd ad = fullScreenVideoAd;
        fullScreenVideoAd = null;
        fullScreenVideoCached = false;
        ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.HOME_GET_PROPS, null);
    }

    /** Called when an interstitial closes. */
    public void adCloseCallback() {
    }

    /** The share sheet was closed without sharing: the interstitial shows if one is ready. */
    public void onShareClosed() {
        // With nothing loaded, closing the share sheet just returns.
        if (isAdmobIntersLoaded()) {
            showAdmobIntersAd(this);
        }
    }

    /** Loads one express ad into container, as the main screen's back dialog does; VIPs load none. */
    public void CN_loadExpressAd(ViewGroup container) {
        // The container is remembered before the VIP and slot checks, so it is replaced even when
        // nothing loads.
        expressAdContainer = container;
        if (UserResultData.isVip() || TextUtils.isEmpty(AdSdkHelper.AD_CODE_ID)) {
            return;
        }
        // Asks for a single ad, so only the first element of the result is ever used.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdSdkHelper.AD_CODE_ID).setSupportDeepLink(true)
                .setAdCount(1).setExpressViewAcceptedSize(320, 0).build();
        TTAdSdk.getAdManager().createAdNative(this).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // On a load failure the remembered container is emptied, dropping whatever it
                // showed before.
                if (expressAdContainer != null) {
                    expressAdContainer.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the container untouched.
                if (ads.isEmpty()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new NativeExpressAdListener(LibBaseActivity.this));
                ad.setDislikeCallback(LibBaseActivity.this, new DislikeCallback(LibBaseActivity.this));
                // The ad is only rendered here; nothing in this method adds its view to
                // expressAdContainer.
                ad.render();
            }
        });
    }
}
