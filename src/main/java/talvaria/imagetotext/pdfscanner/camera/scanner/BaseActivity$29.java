package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Closes the conversion tip. */
public final class BaseActivity$29 implements View.OnClickListener {
    private final AlertDialog dialog;

    public BaseActivity$29(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
