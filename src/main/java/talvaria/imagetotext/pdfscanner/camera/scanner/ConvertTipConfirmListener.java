/*
 * Wraps another click listener so the tip dialog always closes before the wrapped action runs.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Closes the conversion tip, then runs the caller's action. */
public final class ConvertTipConfirmListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final View.OnClickListener listener;

    public ConvertTipConfirmListener(AlertDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The original view is passed on. A null listener throws here, after the dialog has
        // already closed.
        listener.onClick(view);
    }
}
