/*
 * Both getters share packageInfo, which asks the package manager about this app's own package with
 * flags 0. A lookup failure is turned into null, and each getter then maps that null to its own
 * fallback.
 */
package app.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The installed app's version, from the package manager. */
public final class VersionInfo {

    /** The version name; "" when the package cannot be read. */
    public static String getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // A versionName missing from the package info also gives "", so callers never receive
        // null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The version code; 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
