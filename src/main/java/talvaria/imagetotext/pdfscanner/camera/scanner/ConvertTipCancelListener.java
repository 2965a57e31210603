/*
 * Holds the dialog it belongs to and dismisses it on click. The clicked view is ignored, so one
 * instance can serve any cancel button of that dialog.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Closes the conversion tip. */
public final class ConvertTipCancelListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public ConvertTipCancelListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
