/*
 * Compares the typed text with the stored password given at construction; a mismatch shows a toast
 * and leaves the dialog open. A match closes the dialog and sends message 1 to the given
 * PasswordHandler, which ignores any other message, so the new-password dialog appears only after
 * this check passes.
 */
package callbacks;

import android.widget.Toast;

import com.me.maccount.R;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

/** The document's password entered right goes on to the handler (message 1); wrong keeps the dialog. */
public final class PasswordConfirmListener implements DialogInputMore.OnInputListener {
    private final ImageListOne activity;
    private final String pass;
    private final PasswordHandler handler;
    private final DialogInputMore dialog;

    public PasswordConfirmListener(ImageListOne activity, String pass, PasswordHandler handler, DialogInputMore dialog) {
        this.activity = activity;
        this.pass = pass;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onInput(ArrayList contents) {
        if (!pass.equals(contents.get(0))) {
            Toast.makeText(activity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        handler.sendEmptyMessage(1);
    }
}
