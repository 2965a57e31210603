package talvaria.imagetotext.pdfscanner.camera.scanner;

import config.ImageFormatConfig;
import app.api.DocFileUtils;
import app.api.MediaScanHolder;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.List;

/**
 * Saves every image in paths to the gallery, then sends one completion message to
 * SaveSuccessHandler.
 */
public final class BitmapLoadThread extends Thread {

    public final List paths;

    public final Handler handler;
    public final BaseActivity activity;

    public BitmapLoadThread(BaseActivity baseActivity, List list, SaveSuccessHandler saveSuccessHandler) {
        this.activity = baseActivity;
        this.paths = list;
        this.handler = saveSuccessHandler;
    }

    @Override
    public final void run() {
        for (String str : (List<String>) this.paths) {
            int imageSize = ImageFormatConfig.imageSize;
            // An exception thrown for any path ends the thread before the completion message is
            // sent.
            Bitmap loadBitmapScaled = DocFileUtils.loadBitmapScaled(2448, str);
            BaseActivity baseActivity = this.activity;
            MediaScanHolder.saveToGallery(baseActivity, loadBitmapScaled);
        }
        this.handler.sendEmptyMessage(0);
    }
}
