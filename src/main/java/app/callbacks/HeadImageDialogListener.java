/*
 * Serves as the HeadImageListener for DialogHeadImage on behalf of a MyActivity; the class body
 * only stores that activity reference.
 */
package app.callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHeadImage;

public final class HeadImageDialogListener implements DialogHeadImage.HeadImageListener {
    private final MyActivity activity;

    public HeadImageDialogListener(MyActivity activity) {
        this.activity = activity;
    }
}
