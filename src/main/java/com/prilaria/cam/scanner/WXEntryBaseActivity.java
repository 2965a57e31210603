/*
 * Receives WeChat SDK callbacks. A mini-program launch result is decoded into a WxBean and posted
 * as a WxEvent. A successful auth response starts an OAuth exchange on a background thread: the
 * code is swapped for an access token and the user info is fetched. Then either the WeChat account
 * is bound to the signed-in user, when LoginBindPhoneActivity.bindMode is set, or the user logs in
 * by openid and unionid. A local Handler ends the flow with a bind success toast, or after login
 * with a VIP page for non-VIP users; every path ends by hiding the loading view and finishing.
 */
package com.prilaria.cam.scanner;

import app.api.EventHelper;
import app.api.HttpUtils;
import app.api.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.login.LoginBindPhoneActivity;
import com.login.LoginPhone;
import com.me.maccount.PayApiUtils;
import com.me.maccount.PayBaseActivity;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.me.maccount.UUIDUtil;
import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.channel.activity.LibVipActivity3;
import com.obmeren.channel.activity.LibVipActivityV2;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.AppConfig;

import logging.Logger;

import org.json.JSONObject;

public class WXEntryBaseActivity extends PayBaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	private void regToWx() {
		// handleIntent follows createWXAPI so that the response in the launching intent reaches
		// onResp on this instance; the third argument asks the SDK to check the app signature.
		api = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, true);
		api.handleIntent(getIntent(), this);
		// 将该app注册到微信
		api.registerApp(AppConfig.WX_APP_ID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		regToWx();
	}

	@Override
	public void onReq(BaseReq baseReq) {
		System.out.println("WXWXWX:onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.log("==== wx onResp ====");
		// Mini-program results return early, so the code below handles only the other response
		// types, and on success it casts them to SendAuth.Resp.
		if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			finish();
			WxBean bean = WxBean.getBean(((WXLaunchMiniProgram.Resp) resp).extMsg);
			EventHelper.post(new WxEvent(bean));
			return;
		}

		// The no-argument Handler binds to the looper of the thread that runs onResp, so
		// handleMessage runs there even when sendEmptyMessage is called from the network
		// callbacks. A what of 1 means the bind succeeded; any other value means the login
		// succeeded.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(@NonNull Message msg) {
				if (msg.what == 1) {
					ToastUtils.showToast(R.string.bind_success, mActivity);
				} else {
					LoginPhone.isPhoneLogin = true;

					if (!UserResultData.isVip(WXEntryBaseActivity.this)) {
						// The new-style flag wins; otherwise vipPageVersion 10 opens
						// LibVipActivity3, 2 opens LibVipActivityV2, and any other value opens
						// LibVipActivity.
						if (AppConfig.isNewVipStyle()) {
							startActivity(new Intent(mActivity, LibVipActivityV2.class));
						} else {
							if (AppConfig.vipPageVersion == 10) {
								startActivity(new Intent(mActivity, LibVipActivity3.class));
							} else if (AppConfig.vipPageVersion == 2) {
								startActivity(new Intent(mActivity, LibVipActivityV2.class));
							} else
								startActivity(new Intent(mActivity, LibVipActivity.class));
						}
					}

				}
				hiddenLoading();
				finish();
			}
		};

		// Any other error code, such as a user cancel, closes the activity without making a
		// request.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			final String code = ((SendAuth.Resp) resp).code;//即为所需的code
			final String url = new StringBuffer("https://api.weixin.qq.com/sns/oauth2/access_token?")
					.append("appid=").append(AppConfig.WX_APP_ID).append("&secret=").append(AppConfig.WX_APP_SECRET)
					.append("&code=").append(code).append("&grant_type=authorization_code").toString();

			showLoading();
			// Both HTTP calls are synchronous, so they run on a new thread. A JSON or network
			// failure anywhere in the token and user info chain lands in the outer catch, which
			// hides the loading view and finishes.
			new Thread() {
				@Override
				public void run() {
					String syncJson = HttpUtils.getSync(url);
					try {
						JSONObject json = new JSONObject(syncJson);
						String syncJsonInfo = HttpUtils.getSync("https://api.weixin.qq.com/sns/userinfo?access_token=" + json.getString("access_token") + "&openid=" + json.getString("openid"));
						Logger.log("wx:" + syncJsonInfo);
						final JSONObject info_re = new JSONObject(syncJsonInfo);
						if (LoginBindPhoneActivity.bindMode) {
							// The flag is cleared before the bind request, so the next WeChat auth
							// takes the login path.
							LoginBindPhoneActivity.bindMode = false;
							PayApiUtils.bindWx(WXEntryBaseActivity.this, UserResultData.getToken(WXEntryBaseActivity.this), info_re.getString("openid"), info_re.getString("unionid"), new HttpUtils.ResponseListener() {
								@Override
								public void onResponse(String json, Throwable throwable) {
									if (!TextUtils.isEmpty(json)) {

										try {

											UserResultData userResultData = UserResultData.handLoginResult(
													WXEntryBaseActivity.this, json);

											// Only code 200 counts as a bound account; any other
											// code shows the server's message and closes the
											// activity.
											if (userResultData.code == 200) {
												UserResultData.uploadUser(WXEntryBaseActivity.this, info_re.optString("nickname"), info_re.optString("headimgurl"));
												handler.sendEmptyMessage(1);
											} else {
												PaySEventUtils.onEvent("VIP_loginActivity_phone_bind_fail");
												ToastUtils.showToastMessage(mActivity, userResultData.message);

												hiddenLoading();
												finish();
											}

										} catch (Throwable throwable1) {
											ToastUtils.showToast(R.string.net_error, mActivity);
											hiddenLoading();
											finish();
										}
									} else {
										ToastUtils.showToast(R.string.net_error, mActivity);
										hiddenLoading();
										finish();
									}
								}
							});
						} else {
							PayApiUtils.loginByWX(WXEntryBaseActivity.this, info_re.getString("openid"), info_re.getString("unionid"), new HttpUtils.ResponseListener() {
								@Override
								public void onResponse(String json, Throwable throwable) {
									Logger.log("myhttp:" + json);
									if (!TextUtils.isEmpty(json)) {
										try {
											// After the login result is stored, the device id is
											// bound and the WeChat nickname and avatar are
											// uploaded before message 0 triggers the VIP check.
											UserResultData.handLoginResult(WXEntryBaseActivity.this, json);
											UUIDUtil.getAndBindOid(mActivity);
											UserResultData.uploadUser(WXEntryBaseActivity.this, info_re.optString("nickname"), info_re.optString("headimgurl"));
											handler.sendEmptyMessage(0);

										} catch (Throwable throwable1) {
											ToastUtils.showToast(R.string.net_error, mActivity);
											hiddenLoading();
											finish();
										}
									} else {
										ToastUtils.showToast(R.string.net_error, mActivity);
										hiddenLoading();
										finish();
									}

								}
							});
						}
					} catch (Throwable throwable) {
						hiddenLoading();
						finish();
					}
				}
			}.start();
		} else {
			finish();
		}
	}
}
