/*
 * Callbacks for a confirm dialog. Confirming hands the stored sign-in answer to
 * UserResultData.handLoginResult and then refreshes the activity so it shows the resulting
 * account; cancelling does nothing.
 */
package app.callbacks;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

/** Confirming switches the sign-in to this device's VIP account (content: its sign-in answer). */
public final class SwitchUuidListener implements DialogCheck.DoneListener {
    private final MyActivity activity;
    /**
     * Passed through unchanged; it is held from construction until the dialog is confirmed.
     */
    private final String content;

    public SwitchUuidListener(MyActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onDone() {
        UserResultData.handLoginResult(activity, content);
        activity.refreshView();
    }

    @Override
    public void onCancle() {
    }
}
