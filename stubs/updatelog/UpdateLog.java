/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves; the app
 * inlines parts of it under renamed packages (updater, updatelog, listener, handler, util,
 * updatecallback, updateparser). Only the members the app calls: check a URL, parse the answer
 * with the app's parser, hand a newer version to the app's prompter.
 */
package updatelog;

import android.util.Log;

public final class UpdateLog {
    public static boolean enableTag;
    public static int logLevel = 10;
    public static String tag = "";

    /** Logs at debug level when the tag is on and the level lets debug through. */
    public static void log(String msg) {
        if (enableTag && logLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
