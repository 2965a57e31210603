/*
 * Saves a bitmap into the device gallery by way of a JPEG temp file, and holds one shared scanner
 * connection field.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

/**
 * The one media-scanner connection of the gallery saves (see {@link MediaScanClient}).
 */
public final class MediaScanHolder {
    /**
     * Nothing in this class assigns it, so it stays null until other code sets it.
     */
    public static MediaScannerConnection connection;

    /** Writes the bitmap to a temp file, then copies it into the phone's gallery. */
    public static void saveToGallery(Context context, Bitmap bitmap) {
        String path = DocFileUtils.getTempFilePath(FileHelper.newFileName() + ".jpg");
        DocFileUtils.saveBitmapHighQuality(path, bitmap);
        DocFileUtils.saveToGallery(context, path);
    }
}
