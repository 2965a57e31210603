/*
 * Handler that, on any message, hides the paper activity's loading indicator and then refreshes
 * its pager. ImagePaperRotateThread signals it this way after saving rotated images, so the pager
 * redraws from disk.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

public final class ImagePaperHandler extends Handler {
    private final ImagePaperActivity activity;

    public ImagePaperHandler(ImagePaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        final ImagePaperActivity activity = this.activity;
        activity.hiddenLoading();
        activity.refreshPager();
    }
}
