/*
 * Runs off the UI thread. Each path is loaded, scaled and passed to the gallery saver in list
 * order, and the handler is told only once, after the last image.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.api.DocFileUtils;
import app.api.MediaScanHolder;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.List;

/**
 * Saves every image in paths to the gallery, then sends one completion message to
 * SaveSuccessHandler.
 */
public final class GallerySaveThread extends Thread {

    public final List paths;

    public final Handler handler;
    public final BaseActivity activity;

    public GallerySaveThread(BaseActivity baseActivity, List list, SaveSuccessHandler saveSuccessHandler) {
        this.activity = baseActivity;
        this.paths = list;
        this.handler = saveSuccessHandler;
    }

    @Override
    public final void run() {
        // The raw List is cast to List<String>, so a non-String element throws a
        // ClassCastException when it is reached.
        for (String path : (List<String>) this.paths) {
            // An exception thrown for any path ends the thread before the completion message is
            // sent.
            Bitmap bitmap = DocFileUtils.loadBitmapScaled(2448, path);
            MediaScanHolder.saveToGallery(this.activity, bitmap);
        }
        // Sends what 0 with no payload; an empty list sends it at once.
        this.handler.sendEmptyMessage(0);
    }
}
