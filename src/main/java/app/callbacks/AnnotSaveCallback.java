/*
 * The handler is bound to the main looper, so handleMessage runs on the UI thread whichever thread
 * sends the message. AnnotSaveThread sends it once all pages are written.
 */
package app.callbacks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;

/** After the pages are saved: the annotation screen closes with RESULT_OK. */
public final class AnnotSaveCallback extends Handler {
    private final ImageAnnotActivity2 activity;

    public AnnotSaveCallback(ImageAnnotActivity2 activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // processing is cleared before the screen closes, so the busy flag never stays set.
        activity.processing = false;
        activity.hiddenLoading();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
