/* Stand-in for Tiny's FileCompressEngine (see com.zxy.tiny.Tiny): re-encodes a file as JPEG. */
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.FileResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileCompressEngine extends CompressEngine {
    public Tiny.FileCompressOptions mCompressOptions;

    /** Compresses the source synchronously into the options' file (or over the source). */
    public FileResult compressSync() {
        FileResult result = new FileResult();
        File source = (File) mSource;
        // With no outfile, this writes over the source, while Tiny writes a new file in its own
        // directory.
        String out = mCompressOptions.overrideSource || mCompressOptions.outfile == null ? source.getAbsolutePath() : mCompressOptions.outfile;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = mCompressOptions.config;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + source);
            }
            try (OutputStream stream = new FileOutputStream(out)) {
                result.success = bitmap.compress(Bitmap.CompressFormat.JPEG, mCompressOptions.quality, stream);
            }
            result.outfile = out;
        } catch (Exception e) {
            result.throwable = e;
        }
        return result;
    }
}
