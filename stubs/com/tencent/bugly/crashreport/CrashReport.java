/*
 * Stand-in for Tencent Bugly's CrashReport. The served aar (com.tencent.bugly:crashreport) loads
 * under Robolectric, but initCrashReport at once contacts Tencent's fixed upload host, which no run
 * here may reach; this one keeps the settings it is given and sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    public static String appId;
    public static boolean debug;
    public static boolean developmentDevice;

    /**
     * This only records the id and flag, while Bugly's initCrashReport installs its crash handler
     * and starts reporting.
     */
    public static void initCrashReport(Context context, String id, boolean isDebug) {
        appId = id;
        debug = isDebug;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopment) {
        developmentDevice = isDevelopment;
    }
}
