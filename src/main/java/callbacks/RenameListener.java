/*
 * Builds the new path from the old path's parent and the typed name, which is not trimmed. An
 * empty name, or a name already used in the folder, shows a toast and keeps the dialog; the check
 * is skipped when the path does not change. After a move, the title, the activity's own path
 * fields and the open_list_path entry are all set to the new values, so later saves and reopening
 * use the renamed path.
 */
package callbacks;

import android.widget.TextView;
import android.widget.Toast;

import app.api.DocFileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

/** Renames the document of the puzzle screen or the page list to the typed name, unless it is empty or taken. */
public final class RenameListener implements DialogInputMore.OnInputListener {
    private final BaseActivity activity;
    private final String path;
    private final File file;
    private final DialogInputMore dialog;

    public RenameListener(BaseActivity activity, String path, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onInput(ArrayList contents) {
        String newName = (String) contents.get(0);
        String folder = DocFileUtils.parentPath(path);
        String newPath = folder + newName;
        if (newName.isEmpty()) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPath.equals(path) && DocFileUtils.containsFileName(folder, newName)) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        // Typing the current name skips the move but still runs the updates below.
        if (!newPath.equals(path)) {
            DocFileUtils.moveFileOrFolder(path, newPath);
        }
        dialog.dismiss();
        ((TextView) activity.findViewById(com.yalantis.ucrop.R.id.text_title)).setText(newName);
        // The activity must be an ImagePintuActivity or an ImageListOne; any other BaseActivity
        // fails the cast.
        if (activity instanceof ImagePintuActivity) {
            ((ImagePintuActivity) activity).filePath = newPath;
            ((ImagePintuActivity) activity).folderName = newName;
        } else {
            ((ImageListOne) activity).filePath = newPath;
        }
        MainActivity.getDataMap(activity).put("open_list_path", newPath);
    }
}
