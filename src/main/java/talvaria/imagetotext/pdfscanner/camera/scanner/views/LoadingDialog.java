/*
 * Keeps one dialog, built on the first show() from R.layout.dialog_loading, and shows or hides it
 * on request.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.app.Activity;
import android.app.Dialog;

import com.prilaria.cam.scanner.R;

/** A modal "please wait" dialog; show() on a finishing activity does nothing. */
public class LoadingDialog {
    private Dialog dialog;

    public void show(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        // Created only once, so every later show() reuses the dialog bound to the first activity
        // passed in.
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_loading);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
