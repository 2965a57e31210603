package com.me.maccount;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The device's id for the account server: made once, then kept in the app's preferences. */
public class UUIDUtil {
    /** The advertising id (OAID) while the ad attribution check runs. */
    public static String OAID = "";

    public static synchronized String getUUID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
