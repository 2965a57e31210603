/*
 * Refreshes the activity's selection and starts its password check from the first path, handing
 * over a Handler chosen by menu index. Subclasses change single entries by overriding handlerFor.
 */
package callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import app.api.DocFileUtils;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;

import popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

/**
 * A folder row's menu (DocListMoreActivity.showItemMenu), in its order: rename, delete, move, lock
 * or unlock, export all, export all to a folder. The action runs on the row's path (the list's
 * defaultPath) once its password, if any, is given.
 */
public class FolderMenuListener implements ListPopupDialog.OnSelectListener {
    public final DocListMoreActivity activity;
    public final String path;

    public FolderMenuListener(DocListMoreActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onSelect(int index) {
        // Refreshed before the check so the password check and the handler act on the current
        // selection.
        activity.selectedPaths = activity.getSelectedPaths();
        activity.checkPasswordsFrom(0, handlerFor(index));
    }

    /**
     * Index 1 deletes, 2 moves and 3 locks or unlocks; 0 renames; 4 exports in mode 1; any other
     * index exports in mode 3.
     */
    public Handler handlerFor(final int index) {
        if (index == 1) {
            return new DeleteHandler(activity);
        } else if (index == 2) {
            return new MoveHandler(activity);
        } else if (index == 3) {
            return new LockHandler(activity, "");
        }
        // The anonymous handler is bound to the main Looper and ignores the message contents.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (index == 0) {
                    rename();
                } else {
                    DocListMoreActivity.exportSelected(activity, index == 4 ? 1 : 3);
                }
            }
        };
    }

    /**
     * Rename works on this listener's path alone, not on selectedPaths.
     */
    public void rename() {
        final DialogInputMore dialog = new DialogInputMore(activity);
        dialog.title = activity.getString(R.string.text_rename);
        // The hint is the folder hint for a directory and the file-name hint otherwise; the field
        // starts with the current last path segment.
        dialog.addSelectedInput(activity.getString(new File(path).isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name),
                DocFileUtils.lastSegment(path), 0, true);
        dialog.listener = new DialogInputMore.OnInputListener() {
            @Override
            public void onInput(ArrayList contents) {
                // The name is trimmed, so a name of only spaces counts as empty.
                String name = ((String) contents.get(0)).trim();
                if (name.isEmpty()) {
                    Toast.makeText(activity, R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
                } else if (MoveHandler.moveTo(activity, path, DocFileUtils.parentPath(path) + name)) {
                    dialog.dismiss();
                    activity.reloadList();
                }
            }
        };
        dialog.show();
    }
}
