/*
 * Rotates the crop view's current bitmap by the given angle on a background thread and stores the
 * result in the activity's rotatedBitmap. It then posts to the UI thread to hide the loading
 * indicator, show that bitmap and reapply either the full or the detected selection.
 */
package app.callbacks;

import android.graphics.Bitmap;

import app.api.BitmapUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

public final class ClipRotateThread extends Thread {
    private final ImageClipOneActivity activity;
    private final int angle;

    public ClipRotateThread(ImageClipOneActivity activity, int angle) {
        this.activity = activity;
        this.angle = angle;
    }
    @Override
    public void run() {
        final ImageClipOneActivity activity = this.activity;
        // The source is whatever bitmap the crop view holds when run executes. The angle comes
        // from the constructor.
        Bitmap rotateBitmap = BitmapUtils.rotate(activity.cropView.getBitmap(), angle, false);
        // The UI runnable reads this activity field rather than a local, so it shows whatever
        // rotatedBitmap holds when the runnable runs.
        activity.rotatedBitmap = rotateBitmap;
        final String basePath = activity.imagePaths.get(activity.currentIndex);
        activity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hiddenLoading();
                activity.cropView.setImage(activity.rotatedBitmap);
                // fullSelected picks which of the two selection modes is restored on the newly set
                // image.
                if (activity.fullSelected) {
                    activity.cropView.selectFull();
                } else {
                    activity.cropView.selectDetected();
                }
            }
        });
    }
}
