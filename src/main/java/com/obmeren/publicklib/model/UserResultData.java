/*
 * Parses sign-in answers with Gson and keeps the signed-in User as JSON in private
 * SharedPreferences under one key. handLoginResult is the only path that stores a new user, and
 * logout removes it. Every query parses the stored JSON again, so it always reflects the last
 * save. The variants without a Context read through PubBaseApplication.instance, so they work only
 * after the Application's onCreate.
 */
package com.obmeren.publicklib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obmeren.publicklib.PubBaseApplication;

import app.api.PrefsStore;

/**
 * The account server's answer to a sign-in ({"code":200,"message":..,"data":{..}}). The data of the
 * signed-in user is saved by {@link #handLoginResult}; with nothing saved nobody is signed in: not
 * logged in and not VIP.
 */
public class UserResultData {
    public int code;
    public String message;
    public User data;

    public static class User {
        public int id;
        public String token;
        /** 1: VIP. */
        public int isVip;
        /** 1: VIP for life. */
        public int isForever;
        public int memberPoints;
        /** "uuid" when signed in by the device's UUID only. */
        public String loginType;
        public String nickname;
        public String headUrl;
    }

    private static final String PREFS = "user_result_data";
    private static final String KEY = "user";

    /** Parses a sign-in answer and, when it succeeded, saves its user as the signed-in one. */
    public static UserResultData handLoginResult(Context context, String json) {
        // Callers must pass non-empty JSON, because Gson returns null for empty input.
        UserResultData result = new Gson().fromJson(json, UserResultData.class);
        // Only a full success is saved: code 200, data present and a non-empty token. For example,
        // {"code":200,"data":{"id":5}} is returned but not saved, which leaves the previous user
        // in place.
        if (result.code == 200 && result.data != null && !TextUtils.isEmpty(result.data.token)) {
            save(context, result.data);
        }
        return result;
    }

    /** The nickname and picture of the signed-in user, as the sign-in provider gave them. */
    public static void uploadUser(Context context, String nickname, String headUrl) {
        User user = getUserFromCache(context);
        // With nobody signed in, the names are dropped rather than used to create a user.
        if (user != null) {
            user.nickname = nickname;
            user.headUrl = headUrl;
            save(context, user);
        }
    }

    public static void logout(Context context) {
        // Removing the key is enough for every query to see nobody signed in; the "userid" setting
        // written by save is left as it is.
        prefs(context).edit().remove(KEY).apply();
    }

    /** The signed-in user, or null. */
    public static User getUserFromCache(Context context) {
        String json = prefs(context).getString(KEY, null);
        // Parsed afresh on every call, so each returned User is a new object; changing it changes
        // nothing stored.
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    public static boolean isLogin() {
        return getUserFromCache(PubBaseApplication.instance) != null;
    }

    public static boolean isLoginByUUID() {
        User user = getUserFromCache(PubBaseApplication.instance);
        // Only loginType "uuid" counts; null or any other type gives false.
        return user != null && "uuid".equals(user.loginType);
    }

    public static boolean shouldShowLogin() {
        return !isLogin();
    }

    public static boolean isVip() {
        return isVip(PubBaseApplication.instance);
    }

    public static boolean isVip(Context context) {
        User user = getUserFromCache(context);
        return user != null && user.isVip == 1;
    }

    public static boolean isAllTimeVip(Context context) {
        User user = getUserFromCache(context);
        // Lifetime VIP needs both flags at 1; isForever alone is not enough.
        return user != null && user.isVip == 1 && user.isForever == 1;
    }

    public static boolean isVipAndLoginByUUID(Context context) {
        return isVip(context) && isLoginByUUID();
    }

    public static String getToken() {
        return getToken(PubBaseApplication.instance);
    }

    public static String getToken(Context context) {
        User user = getUserFromCache(context);
        // Signed out gives an empty token rather than null.
        return user == null ? "" : user.token;
    }

    public static int getUserId() {
        User user = getUserFromCache(PubBaseApplication.instance);
        // Signed out gives 0.
        return user == null ? 0 : user.id;
    }

    private static void save(Context context, User user) {
        prefs(context).edit().putString(KEY, new Gson().toJson(user)).apply();
        // the cloud keys and document ids are read from the "userid" setting
        PrefsStore.putInt2(context, user.id, "userid");
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context gives the same preferences whatever context is
        // passed.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
