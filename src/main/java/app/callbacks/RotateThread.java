/*
 * Worker thread that rotates the preview activity's previewBitmap by -90 degrees, stores the
 * rotated bitmap back in previewBitmap, and then messages RotateResultHandler.
 */
package app.callbacks;

import android.os.Handler;

import app.api.BitmapUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

public final class RotateThread extends Thread {
    public final ImageTransPreviewActivity activity;
    public final float degrees;
    public final Handler handler;

    public RotateThread(ImageTransPreviewActivity activity, RotateResultHandler handler) {
        this.activity = activity;
        // The angle is fixed, so each run adds one more quarter turn in the same direction.
        this.degrees = -90.0f;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ImageTransPreviewActivity a = activity;
        a.previewBitmap = BitmapUtils.rotate(a.previewBitmap, degrees, false);
        handler.sendEmptyMessage(0);
    }
}
