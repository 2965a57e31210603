/*
 * Passes the device OAID from the analytics SDK to PayApiUtils.checkFromAd and stores the server's
 * adFlag in preferences. An adFlag of 1 also resets the ad SDK state. The OAID is kept in
 * UUIDUtil.OAID while the check runs.
 */
package app.splash;

import adsdk.AdSdkHelper;
import app.api.HttpUtils;
import app.api.PrefsStore;

import android.text.TextUtils;


import com.me.maccount.PayApiUtils;
import com.me.maccount.UUIDUtil;
import com.obmeren.channel.ad.LibSplashActivity;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import logging.Logger;

import org.json.JSONObject;

/**
 * Sends the OAID to check ad attribution. The empty-OAID path, the response path and the exception
 * path each call finishAdCheck, releasing the splash.
 */
public final class OaidListener implements OnGetOaidListener {

    public final LibSplashActivity activity;

    public OaidListener(LibSplashActivity libSplashActivity) {
        this.activity = libSplashActivity;
    }

    @Override
    public final void onGetOaid(String oaid) {
        // With no OAID there is nothing to check, so the splash is released at once and no request
        // is made.
        if (TextUtils.isEmpty(oaid)) {
            LibSplashActivity.finishAdCheck(this.activity);
            return;
        }
        // The OAID is published globally before the request and reset to an empty string after the
        // response has been handled.
        UUIDUtil.OAID = oaid;
        try {
            PayApiUtils.checkFromAd(this.activity, oaid, new HttpUtils.ResponseListener() {
                @Override
                public final void onResponse(String response, Throwable error) {
                    Logger.info("检查是否来自广告成功:" + response);
                    // An empty response skips parsing but still reaches finishAdCheck below.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only a body whose code is 200 and that has a data object updates the
                            // stored flag; any other body leaves from_ad_code as it was.
                            if (json.optInt("code") == 200) {
                                JSONObject data = json.optJSONObject("data");
                                if (data != null) {
                                    // A missing adFlag reads as 0. The value is stored as
                                    // "from_ad_code" whatever it is; only 1 triggers
                                    // AdSdkHelper.resetAdState (as from_ad_code 1 does in initAdSdk).
                                    int adFlag = data.optInt("adFlag");
                                    PrefsStore.getInstance(OaidListener.this.activity).prefs.edit().putInt("from_ad_code", adFlag).apply();
                                    if (adFlag == 1) {
                                        AdSdkHelper.resetAdState();
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // A parse error is logged only, so the flow still falls through to
                            // finishAdCheck.
                            Logger.error(e.getMessage());
                        }
                    }
                    // Runs for every response, parsed or not, so the splash is released exactly
                    // once on the response path.
                    LibSplashActivity.finishAdCheck(OaidListener.this.activity);
                    UUIDUtil.OAID = "";
                }
            });
        } catch (Throwable error) {
            // Covers exceptions thrown by checkFromAd itself before any response arrives; the
            // splash is released here instead.
            Logger.error(Logger.appendThrowableMessage(error, new StringBuilder("上报oaid出错：")));
            error.printStackTrace();
            LibSplashActivity.finishAdCheck(this.activity);
        }
    }
}
