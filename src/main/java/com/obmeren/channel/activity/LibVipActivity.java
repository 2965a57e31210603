/*
 * Offers VIP and takes payment for it in two ways that end on the same screen. The confirm button
 * starts an Alipay payment on a worker thread, and the screen closes once that payment reports
 * success. A WeChat payment result arrives instead through the static fromPayType, which onResume
 * reads and clears. A WeChat success is trusted only after the account has been fetched again and
 * the saved user reads as VIP.
 */
package com.obmeren.channel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.api.ApiRequests;
import app.api.HttpUtils;

import com.alipay.sdk.app.PayTask;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.R;
import com.obmeren.publicklib.model.PubBaseActivity;
import com.obmeren.publicklib.model.PubEventUtils;
import com.obmeren.publicklib.model.UserResultData;

import java.util.Map;

/** The VIP screen: what VIP gives, and a button that pays for it. */
public class LibVipActivity extends PubBaseActivity {
    /** The last WeChat Pay result (WXPayEntryActivity): 1 paid, 2 failed or cancelled, 0 none. */
    public static int fromPayType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * After a WeChat payment the account is read again from the server: the user is VIP only when
     * the server's account says so, and the screen closes then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int payType = fromPayType;
        // Cleared before acting, so each payment result is handled once; a later resume with no
        // new payment sees 0 and does nothing.
        fromPayType = 0;
        if (payType == 2) {
            Toast.makeText(this, R.string.pay_fail, Toast.LENGTH_SHORT).show();
        } else if (payType == 1) {
            ApiRequests.fetchMemberInfo(this, UserResultData.getToken(this), new HttpUtils.ResponseListener() {
                @Override
                public void onResponse(String json, Throwable throwable) {
                    // handLoginResult parses the fetched JSON and, on a full success, saves it
                    // before isVip reads the saved user, so the check sees the fresh state. An
                    // empty answer or any other code leaves the screen open without a message.
                    if (!TextUtils.isEmpty(json) && UserResultData.handLoginResult(LibVipActivity.this, json).code == 200
                            && UserResultData.isVip(LibVipActivity.this)) {
                        finish();
                    }
                }
            });
        }
    }

    public void pay() {
        // The loading dialog goes up before the thread starts and comes down on the UI thread,
        // whatever the payment result.
        showLoading();
        new Thread() {
            @Override
            public void run() {
                // payV2 blocks until the payment ends, which is why it runs on a new thread rather
                // than the main one.
                final Map<String, String> result = new PayTask(LibVipActivity.this).payV2(UUIDUtil.getUUID(LibVipActivity.this), true);
                // Toasts and finish must run on the UI thread, so the result is handed back here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hiddenLoading();
                        // Only resultStatus "9000" counts as paid; any other status, or none at
                        // all, shows the failure toast and keeps the screen open.
                        if ("9000".equals(result.get("resultStatus"))) {
                            // Reports the feature event kept in PubEventUtils, the last one before
                            // buying, once the payment has succeeded.
                            PaySEventUtils.onEvent(PubEventUtils.last_click_function_before_buy_vip);
                            Toast.makeText(LibVipActivity.this, R.string.pay_ok, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(LibVipActivity.this, R.string.pay_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }
}
