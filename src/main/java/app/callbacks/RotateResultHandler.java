/*
 * Once a rotation finishes, any message posted here hides the loading view and shows the
 * activity's previewBitmap in previewView. The message contents are ignored, so previewBitmap must
 * already hold the turned image.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

/** Shows the turned preview once RotateThread is done. */
public final class RotateResultHandler extends Handler {
    private final ImageTransPreviewActivity activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so this
     * must be built on the UI thread for handleMessage to touch views.
     */
    public RotateResultHandler(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        activity.previewView.setImageBitmap(activity.previewBitmap);
    }
}
