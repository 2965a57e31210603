/*
 * Its looper is that of the constructing thread (the no-argument Handler constructor), so it must
 * be built on the UI thread for these view calls to be allowed.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

/**
 * After CropSaveThread has written the edited image: hides the loading and ends the crop screen.
 */
public final class CropSaveHandler extends Handler {
    public final ImageClipOneActivity activity;

    public CropSaveHandler(ImageClipOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        activity.finishCrop();
    }
}
