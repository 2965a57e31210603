/*
 * Sets up process-wide state when the app starts: it publishes itself as instance, picks the data
 * folder for PubDevice and initializes Tiny.
 */
package com.obmeren.publicklib;

import android.app.Application;

import com.obmeren.publicklib.model.PubDevice;
import com.zxy.tiny.Tiny;

import java.io.File;

/** The process's Application: the screens reach it as {@link #instance}. */
public class PubBaseApplication extends Application {
    public static PubBaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        File dir = getExternalFilesDir(null);
        // External app storage is preferred and internal storage is used when it returns null; the
        // trailing slash lets PubDevice.getPath append a name directly.
        PubDevice.dataPath = (dir != null ? dir : getFilesDir()).getAbsolutePath() + "/";
        Tiny.getInstance().init(this);
    }
}
