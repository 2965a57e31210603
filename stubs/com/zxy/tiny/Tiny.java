/*
 * Stand-in for the Tiny image-compression library (com.zxy.tiny), which no registry serves:
 * only the members the app calls, doing the real work with the platform's Bitmap codec.
 */
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;

import com.zxy.tiny.core.CompressEngine;

import java.io.File;

public final class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    /**
     * This is always false, since nothing sets it, while Tiny turns it on through debug(true).
     */
    private boolean isDebug;
    private Application mApplication;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * This returns a bare CompressEngine with no asFile() step, while Tiny's source() leads on to
     * asFile().withOptions().
     */
    public CompressEngine source(File file) {
        CompressEngine engine = new CompressEngine();
        engine.mSourceType = CompressEngine.SourceType.FILE;
        engine.mSource = file;
        return engine;
    }

    public static class FileCompressOptions {
        public int quality = 76;
        public String outfile;
        public boolean overrideSource;
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }
}
