/*
 * Static image-writing settings. apply refreshes saveQuality from preferences and must run before
 * saving for the stored switch to count.
 */
package config;

import android.content.Context;

import app.api.PrefsStore;

/**
 * How images are written: the image size handed to the PDF writer (the longest side in pixels; 0
 * keeps each image as it is) and the JPEG quality.
 */
public final class ImageFormatConfig {
    public static final int DEFAULT_FORMAT = 0;
    /**
     * An alias of DEFAULT_FORMAT, so it is 0; PdfSaveThread passes it as the keep-as-is size.
     */
    public static final int DEFAULT = DEFAULT_FORMAT;
    public static int imageSize = DEFAULT_FORMAT;
    public static int saveQuality = 90;

    /** Reads the settings switch "highLight": on saves at full quality. */
    public static void apply(Context context) {
        saveQuality = PrefsStore.getInstance(context).getBoolean("highLight", false) ? 100 : 90;
    }
}
