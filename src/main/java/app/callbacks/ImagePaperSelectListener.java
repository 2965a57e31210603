/*
 * Forwards a scan task's result path to the paper activity's onPaperResult. Type 0 and every other
 * type make the same call, so the stored type does not change the outcome.
 */
package app.callbacks;

import app.api.ScanTaskManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

public final class ImagePaperSelectListener implements ScanTaskManager.Callback {
    private final ImagePaperActivity activity;
    private final int type;

    public ImagePaperSelectListener(ImagePaperActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onResult(String basePath) {
        switch (type) {
            case 0:
                activity.onPaperResult(basePath);
                break;
            default:
                activity.onPaperResult(basePath);
                break;
        }
    }
}
