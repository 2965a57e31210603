/*
 * Reads and writes the app's "user_settings" SharedPreferences file in private mode. Instance
 * methods, reached through getInstance, save with apply(), which returns before the write reaches
 * disk. The static helpers save with commit(), which writes synchronously, and most of them
 * swallow any Throwable. Both paths share one file, so a value saved through either is visible to
 * the other under the same key.
 */
package app.api;

import app.callbacks.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class PrefsStore {

    /** The same "user_settings" file, for callers that hold an instance. */
    public final SharedPreferences prefs;

    /**
     * Uses the application context so an instance does not hold on to an Activity.
     */
    private PrefsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call; no instance is cached.
     */
    public static PrefsStore getInstance(Context context) {
        return new PrefsStore(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /** The value comes before the key, as in putInt2. */
    public void putInt(int value, String key) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * The ad check's stored answer ("from_ad_code": 0 no ads, 1 no splash ad, other values show
     * the splash ad); -1 until a check has stored one.
     */
    public int getAdMode() {
        return prefs.getInt("from_ad_code", -1);
    }

    /** Adds the denied permissions to the set kept under "denied_permissions". */
    public void saveDeniedPermissions(List<String> perms) {
        // Copies the stored set first because the set returned by getStringSet must not be
        // modified. Merging means repeated calls accumulate permissions, and duplicates collapse.
        HashSet<String> denied = new HashSet<>(prefs.getStringSet("denied_permissions", new HashSet<String>()));
        denied.addAll(perms);
        prefs.edit().putStringSet("denied_permissions", denied).apply();
    }

    public static void putString2(Context context, String key, String value) {
        try {
            // A null or empty key and a null value are ignored without writing, but an empty
            // string value is still stored.
            if (TextUtils.isEmpty(key) || value == null) {
                return;
            }
            SharedPreferences sp = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
            sp.edit().putString(key, value).commit();
        } catch (Throwable e) {

        }

    }

    public static String buildDailyKey(String prefixKey) {
        // Uses the current day in the default time zone, so prefix "open" gives "open", an
        // underscore and the yyyyMMdd date, and a new key starts each day.
        String ymd = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return StringUtils.join(prefixKey, "_", ymd);
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static int getInt2(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static String getString2(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void putInt2(Context context, int value, String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
            sp.edit().putInt(key, value).commit();
        } catch (Throwable th) {

        }

    }

    /**
     * Stores true under the given string used as a key, and ignores empty or null input. Nothing
     * here sets the flag back to false.
     */
    public static void setFlag(Context context, String freeValue) {
        try {
            if (TextUtils.isEmpty(freeValue)) {
                return;
            }
            SharedPreferences sp = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
            sp.edit().putBoolean(freeValue, true).commit();
        } catch (Throwable th) {

        }

    }

    /**
     * Returns 0 until putRepayLastTime has stored a value.
     */
    public static long getRepayLastTime(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        return sp.getLong("repay_last_time", 0);
    }

    public static void putRepayLastTime(Activity activity, long repayLastTime) {
        try {
            SharedPreferences sp = activity.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
            sp.edit().putLong("repay_last_time", repayLastTime).commit();
        } catch (Throwable th) {

        }

    }

    /**
     * A missing key parses the default "[]", and stored text that is not a JSON array falls back
     * to an empty array.
     */
    public static JSONArray getConvertList(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        String convertListStr = sp.getString("pdf_convert_list", "[]");

        try {
            return new JSONArray(convertListStr);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return new JSONArray();
    }

    /**
     * The key is the name followed by "_password", so each name has its own entry. getPassword
     * builds the same key and returns "" when none is stored.
     */
    public static void putPassword(Context context, String name, String password) {
        String key = StringUtils.concat(name, "_password");
        context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit().putString(key, password).commit();
    }

    public static String getPassword(Context context, String name) {
        String key = StringUtils.concat(name, "_password");

        return context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getString(key, "");
    }

}
