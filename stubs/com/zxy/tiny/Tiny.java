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

    public boolean isDebug;
    public Application application;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public CompressEngine source(File file) {
        CompressEngine engine = new CompressEngine();
        engine.OooO00o = CompressEngine.SourceType.FILE;
        engine.OooO0O0 = file;
        return engine;
    }

    public static class FileCompressOptions {
        public int quality = 76;
        public String outFilePath;
        public boolean overrideSource;
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }
}
