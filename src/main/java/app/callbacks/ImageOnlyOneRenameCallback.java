/*
 * The dialog passes its entries in a list, and only the first entry is used as the new name. The
 * new path is built from the old path's parent folder and that name. An empty name or a clash
 * leaves everything in place and shows a toast. Otherwise the file or folder is moved, and the
 * screen's title, path and stored setting are updated.
 */
package app.callbacks;

import android.widget.TextView;
import android.widget.Toast;

import app.api.DocFileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOnlyOneV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Applies a rename typed into the input dialog for the single-image screen.
 */
public final class ImageOnlyOneRenameCallback implements DialogInputMore.OnInputListener {
    public final ImageOnlyOneV2Activity activity;
    public final String path;
    /**
     * Only used to choose between folder wording and file wording in the toasts.
     */
    public final File file;
    /**
     * Dismissed only on success, so failed attempts keep the typed text available for another try.
     */
    public final DialogInputMore dialog;

    public ImageOnlyOneRenameCallback(ImageOnlyOneV2Activity activity, String path, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onInput(ArrayList names) {
        // The list must hold at least one entry; an empty list makes get(0) throw.
        String newName = (String) names.get(0);
        String oldPath = path;
        String parent = DocFileUtils.parentPath(oldPath);
        // The parent folder and the new name are joined by StringUtils.concat; the old path is
        // compared with this result to detect an unchanged name.
        String newPath = StringUtils.concat(parent, newName);
        ImageOnlyOneV2Activity a = activity;
        boolean empty = newName.equals("");
        // An empty name shows a folder or file hint and keeps the dialog open.
        if (empty) {
            int msgResId = file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name;
            Toast.makeText(a, msgResId, Toast.LENGTH_SHORT).show();
            return;
        }
        // A clash only counts when the path changes, so keeping the same name succeeds without
        // moving anything.
        if (DocFileUtils.containsFileName(parent, newName) && !newPath.equals(oldPath)) {
            int msgResId = file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists;
            // The dialog stays open after a clash, just as it does for an empty name.
            Toast.makeText(a, msgResId, Toast.LENGTH_SHORT).show();
        } else {
            // Moves the file only when the path differs.
            if (!newPath.equals(oldPath)) {
                DocFileUtils.moveFileOrFolder(oldPath, newPath);
            }
            // Success is reported even when nothing moved because the name was unchanged.
            Toast.makeText(a, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            TextView tvTitle = a.titleView;
            tvTitle.setText(newName);
            // The screen's path and the saved "open_list_path" follow the rename so later opens
            // use the new location.
            a.currentPath = newPath;
            MainActivity.getSettings(a).put("open_list_path", newPath);
        }
    }
}
