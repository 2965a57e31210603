/*
 * Receives WeChat Pay results: onCreate and onNewIntent hand each incoming intent to the SDK,
 * which then calls onResp. A successful payment shows a toast, logs the purchase event, sets
 * fromPayType to 1 on all three VIP page classes and reports result 1. Any other result code sets
 * fromPayType to 2 and reports 2. After a success, a user who is VIP but logged in by UUID sees a
 * dialog offering to bind a phone, and everyone else leaves at once.
 */
package com.prilaria.cam.scanner;

import api.PayStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.login.LoginBindPhoneActivity;
import com.me.maccount.PayBaseActivity;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.channel.activity.LibVipActivity3;
import com.obmeren.channel.activity.LibVipActivityV2;
import com.obmeren.publicklib.model.PubEventUtils;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.AppConfig;

import logging.Logger;

public class WXPayEntryBaseActivity extends PayBaseActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;


	private void showBindTipDialog() {
		View partView = LayoutInflater.from(this).inflate(R.layout.dialog_bind, null);
		// The dialog cannot be closed by the back key or an outside tap, so the activity finishes
		// only through one of its two buttons.
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomAlertDialog).setView(partView).setCancelable(false).create();
		dialog.setCanceledOnTouchOutside(false);
		partView.findViewById(R.id.tv_bind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

				Intent intent = new Intent(WXPayEntryBaseActivity.this, LoginBindPhoneActivity.class);
				intent.putExtra("_can_back_", false);
				startActivity(intent);
				finish();
			}
		});
		partView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				dialog.dismiss();
				finish();
			}
		});

		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, and handleIntent delivers the new payment result to
		// onResp when this instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			// errCode 0 means success; cancels and failures both take the else branch and are
			// reported as result 2.
			if (resp.errCode == 0) {
				Toast.makeText(this, R.string.pay_ok, Toast.LENGTH_SHORT).show();

				PaySEventUtils.onEvent(PubEventUtils.last_click_function_before_buy_vip);
				LibVipActivity.fromPayType = 1;
				LibVipActivityV2.fromPayType = 1;
				LibVipActivity3.fromPayType = 1;

				PayStatistics.getInstance(this).report(1, "zjz_pay_result");

				//关闭支付页面
				if (UserResultData.isVipAndLoginByUUID(this)) {
					showBindTipDialog();
				} else {
					finish();
				}

			} else {
				Logger.log("微信支付取消");

				LibVipActivity.fromPayType = 2;
				LibVipActivityV2.fromPayType = 2;
				LibVipActivity3.fromPayType = 2;

				PayStatistics.getInstance(this).report(2, "zjz_pay_result");
				finish();
			}
		}
	}
}
