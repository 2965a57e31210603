/* Stand-in for Tiny's file compress engine (see com.zxy.tiny.Tiny): re-encodes a file as JPEG. */
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.FileResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class OooOOO_2 {
    public CompressEngine.SourceType OooO00o;
    public Object OooO0O0;
    public Tiny.FileCompressOptions OooO0OO;

    /** Compresses the source synchronously into the options' file (or over the source). */
    public FileResult OooOO0O() {
        FileResult result = new FileResult();
        File source = (File) OooO0O0;
        String out = OooO0OO.overrideSource || OooO0OO.outFilePath == null ? source.getAbsolutePath() : OooO0OO.outFilePath;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = OooO0OO.config;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + source);
            }
            try (OutputStream stream = new FileOutputStream(out)) {
                result.success = bitmap.compress(Bitmap.CompressFormat.JPEG, OooO0OO.quality, stream);
            }
            result.outfile = out;
        } catch (Exception e) {
            result.throwable = e;
        }
        return result;
    }
}
