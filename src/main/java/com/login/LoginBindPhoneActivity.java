/*
 * Shows the bind layout. The WeChat button builds an auth request with the user-info scope and
 * state bind, and sends it through a WeChat API created with the app id. The return value of
 * sendReq becomes bindMode, so the flag is set only when the request actually went out, and a
 * failed send shows the not-installed toast.
 */
package com.login;

import android.os.Bundle;
import android.view.View;

import app.api.ToastUtils;
import config.AppConfig;

import com.me.maccount.PayBaseActivity;
import com.me.maccount.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Binds a WeChat account to the signed-in one (a VIP bought on this device's id): WeChat's answer
 * reaches WXEntryActivity, which binds while bindMode is set. With "_can_back_" false, back does
 * not leave this screen.
 */
public class LoginBindPhoneActivity extends PayBaseActivity {
    /** Set while this screen's WeChat request is out: its answer binds instead of signing in. */
    public static boolean bindMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind_phone);
        findViewById(R.id.btn_bind_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "bind";
                bindMode = WXAPIFactory.createWXAPI(LoginBindPhoneActivity.this, AppConfig.WX_APP_ID, true).sendReq(req);
                if (!bindMode) {
                    ToastUtils.showToast(R.string.wx_not_installed, LoginBindPhoneActivity.this);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The extra defaults to true, so back works unless a caller passed false.
        if (getIntent().getBooleanExtra("_can_back_", true)) {
            super.onBackPressed();
        }
    }
}
