/*
 * Applies a rename typed into a dialog to a file or folder listed in ImageListTwo; the new path is
 * the old path's parent joined with the new name. An empty name, or a name already used by another
 * entry in that folder, is rejected with a toast and leaves the dialog open. Otherwise the entry
 * is moved, the dialog closes, and the title and currentPath are updated. The new path is also
 * recorded as "open_list_path" in the open state.
 */
package app.callbacks;

import android.widget.TextView;
import android.widget.Toast;

import app.api.DocFileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

public final class RenameFileListener implements DialogInputMore.OnInputListener {
    private final ImageListTwo activity;
    private final String oldName;
    private final File file;
    private final DialogInputMore dialog;

    public RenameFileListener(ImageListTwo activity, String oldName, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.oldName = oldName;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onInput(ArrayList datas) {
        String newName = (String) datas.get(0);
        // oldName holds a full path rather than a bare name; parentPath and the equality checks
        // below treat it that way.
        String spath = oldName;
        String folder = DocFileUtils.parentPath(spath);
        String newPath = StringUtils.concat(folder, newName);
        File originFile = this.file;
        ImageListTwo activity = this.activity;
        if (newName.equals("")) {
            // The hint wording depends on whether the file field is a directory, while the path
            // actually renamed comes from oldName.
            Toast.makeText(activity, originFile.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // 重名
        if (DocFileUtils.containsFileName(folder, newName) && !newPath.equals(spath)) {
            // Reached only when another entry already uses newName. Keeping the current name
            // passes this check, because newPath then equals the old path.
            Toast.makeText(activity, originFile.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        // 路径变化时重命名
        if (!newPath.equals(spath)) {
            // The move happens only when the path changes, so resubmitting the same name just
            // shows success and closes the dialog.
            DocFileUtils.moveFileOrFolder(spath, newPath);
        }
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        final TextView textTitle = activity.findViewById(com.yalantis.ucrop.R.id.text_title);
        textTitle.setText(newName);
        // currentPath and the recorded open state are updated even when nothing was moved.
        activity.currentPath = newPath;
        // 记录打开状态
        MainActivity.getOpenState(activity).put("open_list_path", newPath);
    }
}
