/*
 * Validates a two-field password dialog. When both entries match, it dismisses the dialog, stores
 * the password on the PDF settings activity and applies it. Otherwise it shows a mismatch toast
 * and leaves the dialog open for another try.
 */
package app.callbacks;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFSettingActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;

// 确认密码弹窗
public final class PasswordConfirmListener implements DialogInputMore.OnInputListener {
    private final PDFSettingActivity activity;
    private final DialogInputMore dialog;

    public PasswordConfirmListener(PDFSettingActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onInput(ArrayList datas) {
        // Entry 0 is compared with entry 1 by exact String equality, so "abc" and "abc " count as
        // different. The list must hold at least two strings.
        boolean isEqual = ((String) datas.get(0)).equals(datas.get(1));
        if (!isEqual) {
            Toast.makeText(activity, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        // The password is stored before applyPassword runs, which reads it from the activity's
        // password field.
        activity.password = (String) datas.get(0);
        activity.applyPassword();
    }
}
