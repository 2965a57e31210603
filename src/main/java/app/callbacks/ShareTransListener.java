/*
 * Serves as the ShareListener for DialogShareTrans on behalf of an ImageTransPreviewActivity; the
 * class body only stores that activity reference.
 */
package app.callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareTrans;

public final class ShareTransListener implements DialogShareTrans.ShareListener {
    private final ImageTransPreviewActivity activity;

    public ShareTransListener(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }
}
