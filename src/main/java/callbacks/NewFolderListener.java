/*
 * Trims the typed name and resolves it under the current folder; an empty or existing name shows a
 * toast and keeps the dialog open. Otherwise the folder is created and registered with the sync
 * helper using the current token, and only then does the dialog close and the list reload.
 */
package callbacks;

import android.widget.Toast;

import app.cloud.DocSyncHelper;

import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

/** The new-folder dialog: makes the named folder in the folder shown (and in the cloud list). */
public class NewFolderListener implements DialogInputMore.OnInputListener {
    private final DocListMoreActivity activity;
    private final DialogInputMore dialog;

    public NewFolderListener(DocListMoreActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onInput(ArrayList contents) {
        String name = ((String) contents.get(0)).trim();
        File folder = new File(activity.currentPath, name);
        if (name.isEmpty() || folder.exists()) {
            Toast.makeText(activity, name.isEmpty() ? R.string.input_hint_new_folder : R.string.input_exists_new_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        // mkdirs also creates any missing parent folders named in the path.
        folder.mkdirs();
        DocSyncHelper.SingletonHolder.instance.addFolderDoc(activity, folder.getPath(), UserResultData.getToken());
        dialog.dismiss();
        activity.reloadList();
    }
}
