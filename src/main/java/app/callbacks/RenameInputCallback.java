/*
 * Applies a rename typed into DialogInputMore to the file or folder at path in ImageListActivity.
 * The first input becomes the new name, joined to the parent of the old path. An empty name, or a
 * clash with another entry, shows a toast and leaves the dialog open. A valid name moves the item,
 * closes the dialog, and updates the screen title, the activity's listPath and the saved
 * open_list_path.
 */
package app.callbacks;

import android.widget.TextView;
import android.widget.Toast;

import app.api.DocFileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

public final class RenameInputCallback implements DialogInputMore.OnInputListener {
    public final ImageListActivity activity;
    public final String path;
    public final File file;
    public final DialogInputMore dialog;

    public RenameInputCallback(ImageListActivity activity, String path, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onInput(ArrayList names) {
        // With no entries there is nothing to apply; only the first entry is read.
        if (names.isEmpty()) return;
        String newName = (String) names.get(0);
        String oldPath = path;
        String parent = DocFileUtils.parentPath(oldPath);
        String newPath = StringUtils.concat(parent, newName);
        ImageListActivity a = activity;
        boolean empty = newName.equals("");
        if (empty) {
            int msgResId = file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name;
            Toast.makeText(a, msgResId, Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeping the same name is not a clash: containsFileName finds the entry, but newPath
        // equals oldPath, so control falls through to the success branch without moving anything.
        if (DocFileUtils.containsFileName(parent, newName) && !newPath.equals(oldPath)) {
            int msgResId = file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists;
            Toast.makeText(a, msgResId, Toast.LENGTH_SHORT).show();
        } else {
            if (!newPath.equals(oldPath)) {
                DocFileUtils.moveFileOrFolder(oldPath, newPath);
            }
            Toast.makeText(a, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            TextView tvTitle = a.findViewById(com.yalantis.ucrop.R.id.text_title);
            tvTitle.setText(newName);
            a.listPath = newPath;
            MainActivity.getSettings(a).put("open_list_path", newPath);
        }
    }
}
