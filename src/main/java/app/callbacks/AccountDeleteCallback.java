/*
 * Hides the loading view, then parses the reply as a BaseApiStatusBean. Only code 200 signs the
 * user out and refreshes the screen; an empty reply, a null bean or any other code shows the
 * network-error toast. The throwable argument is never read.
 */
package app.callbacks;

import android.text.TextUtils;

import app.api.HttpUtils;
import app.api.ToastUtils;

import com.google.gson.Gson;
import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BaseApiStatusBean;

/** The server's answer to deleting the account: once deleted, the user is signed out here too. */
public final class AccountDeleteCallback implements HttpUtils.ResponseListener {
    private final MyActivity activity;

    public AccountDeleteCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String json, Throwable throwable) {
        activity.hiddenLoading();
        // An empty or null body skips Gson and counts as a failure. Malformed JSON makes fromJson
        // throw out of this method.
        BaseApiStatusBean bean = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, BaseApiStatusBean.class);
        if (bean != null && bean.code == 200) {
            // The logout comes before refreshView, so the refreshed screen already shows the
            // signed-out state.
            UserResultData.logout(activity);
            ToastUtils.showToast(R.string.account_deleted, activity);
            activity.refreshView();
        } else {
            ToastUtils.showToast(R.string.net_error, activity);
        }
    }
}
