/*
 * Reads the reply to a UUID membership check. With status 200 and a VIP flag of 1, it shows a
 * DialogSwitchUUID asking whether to switch accounts, and that dialog's SwitchUuidListener
 * receives the raw response. A non-VIP result only logs, and any other status logs the server's
 * message.
 */
package app.callbacks;

import android.text.TextUtils;

import app.api.HttpUtils;
import logging.Logger;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BaseApiStatusBean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obmeren.publicklib.dialog.DialogSwitchUUID;
import com.obmeren.publicklib.model.UserResultData;

public final class UuidVipCheckCallback implements HttpUtils.ResponseListener {
    private final MyActivity activity;

    public UuidVipCheckCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String content, Throwable t) {
        if (!TextUtils.isEmpty(content)) {
            // The body is parsed twice: first for the status code, then as UserResultData for the
            // VIP flag.
            // A body that is no JSON object (blank, an error page) is ignored like an empty one.
            BaseApiStatusBean bean;
            try {
                bean = new Gson().fromJson(content, BaseApiStatusBean.class);
            } catch (JsonParseException e) {
                return;
            }
            if (bean == null) {
                return;
            }
            // Only code 200 continues; any other code, such as 500, just logs bean.message.
            if (bean.code == 200) {
                UserResultData userResultData = new Gson().fromJson(content, UserResultData.class);
                if (userResultData != null) {
                    // isVip must equal exactly 1; 0 or any other value takes the non-member branch
                    // and only logs.
                    if (userResultData.data.isVip == 1) {
                        Logger.log("checkUuidVip uuid是会员,开始弹窗询问用户是否切换账号");
                        // The dialog is built on the activity itself while isActive is true, and
                        // on its mActivity otherwise.
                        DialogSwitchUUID switchUUID = new DialogSwitchUUID(activity.isActive ? activity : activity.mActivity);
                        // The listener gets the whole response body as a string, not the parsed
                        // UserResultData.
                        switchUUID.listener = new SwitchUuidListener(activity, content);
                        switchUUID.show();
                    } else {
                        Logger.log("checkUuidVip uuid不是会员");
                    }
                }
            } else {
                Logger.log(bean.message);
            }
        }
    }
}
