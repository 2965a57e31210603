/*
 * Builds small JSON request bodies and hands them to HttpUtils, with one static method per
 * account-server call. Each method puts its fields into a fresh JSONObject, turns it into a
 * string, and passes it with a PubApi endpoint and the caller's listener. The calls that act on an
 * existing user also pass that user's token. The ad check and WeChat sign-in go through
 * postJsonAsync, binding goes through postJson, and deletion goes through delete.
 */
package com.me.maccount;

import android.app.Activity;

import app.api.HttpUtils;
import config.AppConfig;

import com.obmeren.publicklib.model.PubApi;

import org.json.JSONException;
import org.json.JSONObject;

/** The account server's member calls: WeChat sign-in and binding, ad attribution, account deletion. */
public class PayApiUtils {
    /** The last analytics event reported (ApiRequests.reportEvent). */
    public static String event = "";

    /** Asks whether this install came from an ad; the answer is {"code":200,"data":{"adFlag":0|1}}. */
    public static void checkFromAd(Activity activity, String oaid, HttpUtils.ResponseListener listener) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("oaid", oaid);
        // The uuid is the one UUIDUtil keeps in preferences, so repeated checks from the same
        // install send the same value.
        json.put("uuid", UUIDUtil.getUUID(activity));
        json.put("channel", AppConfig.channel);
        HttpUtils.postJsonAsync(activity, PubApi.API_CHECK_FROM_AD, json.toString(), listener);
    }

    /** Signs in with a WeChat account; the answer is a sign-in result (UserResultData). */
    public static void loginByWX(Activity activity, String openid, String unionid, HttpUtils.ResponseListener listener) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("openid", openid);
        json.put("unionid", unionid);
        json.put("channel", AppConfig.channel);
        HttpUtils.postJsonAsync(activity, PubApi.API_LOGIN_WX, json.toString(), listener);
    }

    /** Binds a WeChat account to the signed-in user (token). */
    public static void bindWx(Activity activity, String token, String openid, String unionid, HttpUtils.ResponseListener listener) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("openid", openid);
        json.put("unionid", unionid);
        // Unlike loginByWX, no channel is sent here; the token says which user the WeChat account
        // is bound to.
        HttpUtils.postJson(activity, PubApi.API_BIND_WX, json.toString(), token, listener);
    }

    /** Deletes the signed-in user's account (token). */
    public static void deleteUser(Activity activity, String token, HttpUtils.ResponseListener listener) {
        // The body is an empty JSON object; the token alone says which account is deleted.
        HttpUtils.delete(activity, PubApi.API_DELETE_USER, "{}", token, listener);
    }
}
