/*
 * Confirming the check dialog calls the activity's login method; cancelling does nothing. The
 * listener keeps no state beyond the activity it acts on.
 */
package app.callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

public final class LoginDialogListener implements DialogCheck.DoneListener {
    private final MyActivity activity;

    public LoginDialogListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.login();
    }

    @Override
    public void onCancle() {

    }
}
