/*
 * Meant to be posted back to the UI thread after a background copy, since showImages touches
 * views.
 */
package app.callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;

/** Shows the clip-sign screen's images again once the picked photos are copied. */
public final class ClipSignUpdateRunnable implements Runnable {
    private final ImageClipSignActivity activity;

    public ClipSignUpdateRunnable(ImageClipSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showImages();
    }
}
