/*
 * Static helpers for paths under the data folder and for display measures; getPath needs dataPath
 * to be set first, which happens in the Application's onCreate.
 */
package com.obmeren.publicklib.model;

import android.content.Context;

import java.io.File;

/** Device measures and the app's data folder ({@link #dataPath} ends in "/", set by the Application). */
public class PubDevice {
    public static String dataPath;

    /** The file or folder under the data folder; an empty name gives the data folder itself. */
    public static String getPath(String name) {
        return new File(dataPath + name).getAbsolutePath();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int width(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
