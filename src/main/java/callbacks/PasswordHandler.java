/*
 * Reacts only to message 1, sent for example by PasswordConfirmListener once the current password
 * is settled. It opens a dialog with two password fields, whose values must be equal; otherwise a
 * toast shows and the dialog stays. When they match, the first value is stored for the document's
 * filePath, with nothing checked about its length.
 */
package callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.widget.Toast;

import app.api.PrefsStore;

import com.me.maccount.R;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

/**
 * Message 1 (the current password, if any, was given): asks for the document's new password twice
 * and keeps it; left empty, the document has no password any more.
 */
public final class PasswordHandler extends Handler {
    private final ImageListOne activity;

    public PasswordHandler(ImageListOne activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes do nothing, so stray messages on this handler never open the dialog.
        if (msg.what != 1) {
            return;
        }
        final DialogInputMore dialog = new DialogInputMore(activity);
        dialog.title = activity.getString(R.string.text_lock);
        dialog.content = activity.getString(R.string.input_content_password_new);
        int type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        dialog.setInput(type, activity.getString(R.string.pdf_password), "");
        dialog.addInput(activity.getString(R.string.pdf_password_again), "", type);
        dialog.listener = new DialogInputMore.OnInputListener() {
            @Override
            public void onInput(ArrayList contents) {
                if (!contents.get(0).equals(contents.get(1))) {
                    Toast.makeText(activity, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                // Two empty fields match, and the empty string stored then clears the document's
                // password.
                PrefsStore.putPassword(activity, activity.filePath, (String) contents.get(0));
            }
        };
        dialog.show();
    }
}
