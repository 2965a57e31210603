/*
 * Runs on the main looper, so handleMessage and any dialog it opens stay on the UI thread. One
 * pass over the selection checks whether any item has a stored password. That single flag then
 * decides the action for every item: all passwords are cleared, or the same password is written to
 * all. When nothing is locked and no password came with the handler, a dialog asks for one, and a
 * fresh handler built with the typed text reruns the same logic directly.
 */
package callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.widget.Toast;

import app.api.PrefsStore;

import com.yalantis.ucrop.R;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

/**
 * Message 1 (every password given): when one of the chosen documents or folders has a password,
 * all are unlocked; otherwise they are locked with password, which is asked for when it is "".
 */
public class LockHandler extends Handler {
    private final DocListMoreActivity activity;
    private final String password;

    public LockHandler(DocListMoreActivity activity, String password) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any one protected item makes the whole selection count as locked; for example, with two
        // documents of which one has a password, both end up with none.
        boolean locked = false;
        for (String path : activity.selectedPaths) {
            locked |= !PrefsStore.getPassword(activity, path).equals("");
        }
        if (!locked && password.equals("")) {
            askPassword();
            return;
        }
        for (String path : activity.selectedPaths) {
            PrefsStore.putPassword(activity, path, locked ? "" : password);
        }
        activity.setEditMode(false);
        activity.reloadList();
    }

    private void askPassword() {
        final DialogInputMore dialog = new DialogInputMore(activity);
        dialog.title = activity.getString(R.string.text_lock);
        dialog.addInput(activity.getString(R.string.input_hint_password_confirm), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.listener = new DialogInputMore.OnInputListener() {
            @Override
            public void onInput(ArrayList contents) {
                String typed = (String) contents.get(0);
                if (typed.equals("")) {
                    Toast.makeText(activity, R.string.input_hint_password_confirm, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                new LockHandler(activity, typed).handleMessage(null);
            }
        };
        dialog.show();
    }
}
