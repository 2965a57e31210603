/*
 * Handler that, on any message, hides ImageListTwo's loading indicator and then calls
 * onTaskFinished. An exception from either is printed. If hiddenLoading throws, onTaskFinished is
 * skipped for that message.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;

public final class ImageListTwoHandler extends Handler {
    private final ImageListTwo activity;

    public ImageListTwoHandler(ImageListTwo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        ImageListTwo activity = this.activity;
        try {
            activity.hiddenLoading();
            activity.onTaskFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
