/*
 * Stand-in for the Umeng analytics SDK (com.umeng), which Maven Central does not serve: it keeps
 * the settings it is given and sends nothing anywhere.
 */
package com.umeng.commonsdk.debug;

public final class UMLogUtils {
    /** The link a log line points at: the address itself. */
    public static String makeUrl(String url) {
        return url;
    }
}
