/*
 * Checks the typed text against the folder's password. On a match it closes the dialog, enters the
 * folder by pushing it onto pathStack and making it currentPath, and reloads the list.
 */
package callbacks;

import android.widget.Toast;

import com.yalantis.ucrop.R;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

/** A locked folder's password dialog: the right password opens the folder, a wrong one is told. */
public class FolderPasswordListener implements DialogInputMore.OnInputListener {
    private final DocListMoreActivity activity;
    /**
     * The expected password, fixed at construction.
     */
    private final String password;
    private final String folderPath;
    private final DialogInputMore dialog;

    public FolderPasswordListener(DocListMoreActivity activity, String password, String folderPath, DialogInputMore dialog) {
        this.activity = activity;
        this.password = password;
        this.folderPath = folderPath;
        this.dialog = dialog;
    }

    @Override
    public void onInput(ArrayList contents) {
        // Exact, case-sensitive comparison with the first input field; on a mismatch the dialog
        // stays open for another try.
        if (!password.equals(contents.get(0))) {
            Toast.makeText(activity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        // pathStack grows by one entry for each folder entered, and currentPath must be set before
        // the reload lists the new folder.
        activity.pathStack.add(folderPath);
        activity.currentPath = folderPath;
        activity.reloadList();
    }
}
