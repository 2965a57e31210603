package com.obmeren.channel.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.api.ApiRequests;
import app.api.HttpUtils;

import com.me.maccount.PaySEventUtils;
import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.R;
import com.obmeren.publicklib.model.PubBaseActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;

/**
 * Base of the app's screens: VIP offer and sign-in. Subclasses set vipType to the feature being
 * gated, and override the hooks (initBar, setSkin, loginSuccessRefreshView, ...).
 */
public class LibBaseActivity extends PubBaseActivity {
    public int themeColor;
    /** True while this screen is in the foreground. */
    public boolean isActive;
    public int vipType;
    public String mStartType;
    public VipDialog dialogVipCheck;

    public void initBar() {
    }

    public void setSkin() {
    }

    /** Called after a sign-in succeeded. */
    public void loginSuccessRefreshView() {
    }

    public void showLoginDialog(Context context) {
        login();
    }

    public boolean openLogin() {
        return true;
    }

    public void showSavePdfDialog(String content, VipDialog.DialogCheckDoneListner doneListner) {
        showVipDialog(content);
    }

    /** Signs in with this device's id; a user who has not bought VIP gets an ordinary account. */
    public void login() {
        try {
            ApiRequests.loginWithUuid(this, UUIDUtil.getUUID(this), new HttpUtils.ResponseListener() {
                @Override
                public void onResponse(String json, Throwable throwable) {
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
        PaySEventUtils.onEvent(event, true);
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
        dialogVipCheck.show();
        dialogVipCheck.showCancel(true);
    }
}
