/*
 * Gives the account server a stable device id and starts the ad-attribution check. getUUID reads a
 * random UUID from the private "device_uuid" preferences, creating and storing one on the first
 * call. getAndBindOid asks the analytics SDK for the OAID through a callback and, when one comes
 * back, posts it with that id through PayApiUtils.checkFromAd.
 */
package com.me.maccount;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import org.json.JSONException;

import java.util.UUID;

/** The device's id for the account server: made once, then kept in the app's preferences. */
public class UUIDUtil {
    /** The advertising id (OAID) while the ad attribution check runs. */
    public static String OAID = "";

    /**
     * Synchronized so that two first calls cannot both create an id; apply() updates the in-memory
     * preferences at once, so the second caller reads the first caller's value.
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * After a sign-in: asks for the advertising id (OAID) and, when there is one, sends it with the
     * device's id to the account server (the ad attribution check).
     */
    public static void getAndBindOid(final Activity activity) {
        UMConfigure.getOaid(activity, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                if (!TextUtils.isEmpty(oaid)) {
                    try {
                        // No listener is passed, so the server's answer is not read; a JSON error
                        // is caught and dropped.
                        PayApiUtils.checkFromAd(activity, oaid, null);
                    } catch (JSONException ignored) {
                    }
                }
            }
        });
    }
}
