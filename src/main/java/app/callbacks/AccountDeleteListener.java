/*
 * Runs when the user confirms account deletion in a DialogCheck dialog. onDone first sends a
 * report to the reporting endpoint. It then shows the loading view and asks PayApiUtils to delete
 * the user, and AccountDeleteCallback handles the result. Cancelling does nothing.
 */
package app.callbacks;

import android.app.Activity;

import app.api.ApiUrls;
import app.api.HttpUtils;
import logging.Logger;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

import com.me.maccount.PayApiUtils;
import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONObject;

public final class AccountDeleteListener implements DialogCheck.DoneListener {
    public final MyActivity activity;

    public AccountDeleteListener(MyActivity activity) { this.activity = activity; }

    @Override
    public final void onDone() {
        MyActivity a = activity;
        // The report request uses the activity itself while it is active, otherwise its mActivity.
        Activity act = a.isActive ? a : a.mActivity;
        String uuid = UUIDUtil.getUUID(PubBaseApplication.instance);
        int userId = UserResultData.getUserId();
        ReportResponseCallback callback = new ReportResponseCallback();
        // Any failure while building or posting the report is swallowed so that the deletion below
        // still runs; ReportResponseCallback ignores the report's response.
        try {
            JSONObject json = new JSONObject();
            json.put("uuid", uuid);
            json.put("memberId", userId);
            json.put("channel", "zhuxiao");
            json.put("reportTime", System.currentTimeMillis());
            String body = json.toString();
            Logger.log("日志上报：" + body);
            HttpUtils.post(act, ApiUrls.reportUrl, body, callback);
        } catch (Throwable ignored) {
        }
        a.showLoading();
        Activity srcActivity = a.mActivity;
        String token = UserResultData.getToken(srcActivity);
        // The account to delete is identified by the stored login token, read through mActivity.
        PayApiUtils.deleteUser(srcActivity, token, new AccountDeleteCallback(a));
    }

    @Override
    public final void onCancle() {}
}
