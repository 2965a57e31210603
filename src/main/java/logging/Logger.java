/*
 * Static wrappers over android.util.Log with one fixed tag. log, d and debug write at debug level,
 * info at info level, and e and error at error level, some with a throwable for the stack trace.
 */
package logging;

import android.util.Log;

/**
 * The app's one logger (callers knew it as AppLogger, LogUtil, LogUtils, DebugLog and several
 * Logger classes): every call writes one line to logcat under the tag "Logger".
 */
public final class Logger {
    private static final String TAG = "Logger";

    public static void log(String msg) {
        // String.valueOf turns a null message into "null" rather than passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg, int value) {
        // This is string concatenation, so log("count=", 3) writes count=3.
        Log.d(TAG, msg + value);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg, String detail) {
        // Joins the two strings with no separator: e("fail: ", "io") logs fail: io.
        Log.e(TAG, msg + detail);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    /**
     * Appends the message to the caller's builder, so the builder keeps it; a null message is
     * appended as "null".
     */
    public static String appendThrowableMessage(Throwable e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    public static void appendAndLog(StringBuilder builder, String text) {
        builder.append(text);
        // Logs the builder's whole content, including anything appended earlier, not only text.
        Logger.log(builder.toString());
    }
}
