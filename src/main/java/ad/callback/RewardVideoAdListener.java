/*
 * Grants in-app rewards when a rewarded video's reward is verified, picking the reward from the
 * activity's vipType, raising a static counter in AppConfig and then showing a toast. Other video
 * events are logged or ignored, so the reward decision rests only on onRewardVerify.
 */
package ad.callback;

import android.os.Bundle;

import app.api.ToastUtils;

import config.AppConfig;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.publicklib.model.PubBaseActivity;

import logging.Logger;

public final class RewardVideoAdListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final LibBaseActivity activity;

    public RewardVideoAdListener(LibBaseActivity libBaseActivity) {
        this.activity = libBaseActivity;
    }

    @Override
    public final void onAdClose() {
        Logger.log("onAdClose = = ");
    }

    @Override
    public final void onAdShow() {
    }

    @Override
    public final void onAdVideoBarClick() {
        Logger.log("onAdVideoBarClick = = ");
    }

    @Override
    public final void onRewardArrived(boolean verify, int type, Bundle extra) {
    }

    @Override
    public final void onRewardVerify(boolean z, int i, String str, int i2, String str2) {
        Logger.log("onRewardVerify = " + z);
        // An unverified reward only logs; a verified one with a vipType outside 1 to 4 changes
        // nothing and shows no toast.
        if (z) {
            int i3 = activity.vipType;
            PubBaseActivity pubBaseActivity = this.activity;
            if (i3 == 1) {
                // The counters are static, so each grant is visible to all code that reads
                // AppConfig, not just this activity.
                AppConfig.extraRecognitionCount += 2;
                ToastUtils.showToast(pubBaseActivity, "恭喜您！增加了 2 次识别次数");
            } else if (i3 == 2) {
                AppConfig.unlockedRecognitionCount++;
                ToastUtils.showToast(pubBaseActivity, "恭喜您！本次识别已解锁");
            } else if (i3 == 3) {
                AppConfig.freeConversionCount++;
                ToastUtils.showToast(pubBaseActivity, "恭喜您！本次转换已免费");
            } else if (i3 == 4) {
                AppConfig.batchImageLimit += 10;
                // The toast text is built after the increment, so a limit of 10 becomes 20 and the
                // message shows 20.
                ToastUtils.showToast(pubBaseActivity,
                        "恭喜您！本次批量识别已升级到 " + AppConfig.batchImageLimit + " 张图片");
            }
        }
    }

    @Override
    public final void onSkippedVideo() {
    }

    @Override
    public final void onVideoComplete() {
        Logger.log("onVideoComplete = = ");
    }

    @Override
    public final void onVideoError() {
        Logger.log("onVideoError = = ");
    }
}
