/*
 * Static wrapper over android.util.Log whose debug, info and error calls all do nothing until
 * setDebugEnabled(true) is called; each tag is passed through StringUtils.prefixTag with a fixed
 * prefix.
 */
package com.cmic.gen.sdk.util;

import app.callbacks.StringUtils;

import android.util.Log;

public class SdkLogger {

    private static final SdkLogger instance = new SdkLogger();
    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled){
        debugEnabled = enabled;
    }

    public static void debug(String tag, String msg) {
        // Appending an empty string turns a null msg into the text "null" before it is logged.
        if (debugEnabled)
        Log.d(StringUtils.prefixTag("CMCC-SDK:", tag), msg + "");
    }

    public static void info(String tag, String msg) {
        if (debugEnabled)
        Log.i(StringUtils.prefixTag("CMCC-SDK:", tag), msg + "");
    }

    public static void error(String tag, String msg) {
        if (debugEnabled)
        Log.e(StringUtils.prefixTag("CMCC-SDK:", tag), msg + "");
    }

}
