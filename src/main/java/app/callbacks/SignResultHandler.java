/*
 * Closes the signature screen once its save is done. It clears isSaving so that saving is allowed
 * again, hides the loading view, and returns RESULT_OK to the caller.
 */
package app.callbacks;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

public final class SignResultHandler extends Handler {
    public final SignActivity activity;

    public SignResultHandler(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        SignActivity a = activity;
        a.isSaving = false;
        a.hiddenLoading();
        a.setResult(Activity.RESULT_OK);
        a.finish();
    }
}
