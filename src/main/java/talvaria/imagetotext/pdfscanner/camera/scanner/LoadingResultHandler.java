/*
 * Reacts to any message by clearing the activity's pending flag, hiding its loading view and
 * showing the saved-file popup for the path fixed at construction; the message's contents are
 * never read.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public final class LoadingResultHandler extends Handler {

    public final String filePath;

    public final BaseActivity activity;

    public LoadingResultHandler(BaseActivity baseActivity, String filePath) {
        this.activity = baseActivity;
        this.filePath = filePath;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        this.activity.pending = false;
        this.activity.hiddenLoading();
        this.activity.showSavedFilePopup(this.filePath);
    }
}
