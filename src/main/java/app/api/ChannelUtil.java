/*
 * Reads the CHANNEL_NAME entry from the app's manifest meta-data and answers whether it equals
 * "v2" or "v5"; a null context, a missing package or absent meta-data gives null, which matches
 * neither.
 */
package app.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

/** 渠道工具类 */
public final class ChannelUtil {
	public static String getChannelName(Context context) {
        if (context == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                BaseBundle metaData = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    // String.valueOf on a missing key yields the text "null" rather than null, so
                    // callers comparing with "v2" or "v5" still get false.
                    channelName = String.valueOf(metaData.get("CHANNEL_NAME"));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public static boolean isChannelV2(Context context) {
        return "v2".equals(getChannelName(context));
    }

    public static boolean isChannelV5(Context context) {
        return "v5".equals(getChannelName(context));
    }
}
