/*
 * Walks the folders depth-first from rootPath into a flat list of paths and shows them relative to
 * the root in a popup centred on a view. When a folder is picked, moveTo runs for every selected
 * path. moveTo is also public and static, so it serves as a general move or rename that keeps the
 * sync entry and the stored password with the item. The walk skips selected folders and everything
 * under them, so a folder can never be moved into itself or into one of its own subfolders.
 */
package callbacks;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import app.api.DocFileUtils;
import app.api.PrefsStore;
import app.cloud.DocSyncHelper;
import popup.ListPopupDialog;

import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

/**
 * Message 1 (every password given): lists the folders (the root is "/"), leaving out the chosen
 * folders themselves, and moves the chosen documents or folders into the one picked.
 */
public class MoveHandler extends Handler {
    private final DocListMoreActivity activity;

    public MoveHandler(DocListMoreActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        final List<String> folders = new ArrayList<>();
        addFolders(new File(activity.rootPath), folders);
        ArrayList<String> names = new ArrayList<>();
        for (String folder : folders) {
            // Paths are shown without the root prefix, and the root itself, left empty, shows as a
            // slash; for example, rootPath/Work shows as /Work.
            String name = folder.replace(activity.rootPath, "");
            names.add(name.equals("") ? "/" : name);
        }
        Point pt = DocFileUtils.getViewCenter(activity.findViewById(com.prilaria.cam.scanner.R.id.bx));
        ListPopupDialog dialog = new ListPopupDialog(activity, names, -1, pt.x, pt.y);
        dialog.selectListener = new ListPopupDialog.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                for (String path : activity.selectedPaths) {
                    // The popup index points into folders, which has the same order as names; each
                    // item keeps its last path segment under the picked folder.
                    moveTo(activity, path, folders.get(index) + "/" + DocFileUtils.lastSegment(path));
                }
                activity.setEditMode(false);
                activity.reloadList();
            }
        };
        dialog.show();
    }

    private void addFolders(File folder, List<String> folders) {
        if (activity.selectedPaths.contains(folder.getPath())) {
            return;
        }
        folders.add(folder.getPath());
        File[] children = folder.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            if (children[i].isDirectory()) {
                addFolders(children[i], folders);
            }
        }
    }

    /**
     * Moves or renames a document or folder, with its cloud entry and its password; false (and a
     * toast) when the target is taken.
     */
    public static boolean moveTo(Context context, String from, String to) {
        // Moving onto the same path counts as success and changes nothing.
        if (to.equals(from)) {
            return true;
        }
        if (new File(to).exists()) {
            Toast.makeText(context, new File(from).isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
            return false;
        }
        DocSyncHelper.SingletonHolder.instance.renameSyncPath(from, to, UserResultData.getToken());
        DocFileUtils.moveFileOrFolder(from, to);
        // Passwords are stored per path, so a protected item's password is copied to the new path
        // and cleared under the old one; otherwise the moved item would no longer be found under
        // its password.
        String password = PrefsStore.getPassword(context, from);
        if (!password.equals("")) {
            PrefsStore.putPassword(context, to, password);
            PrefsStore.putPassword(context, from, "");
        }
        return true;
    }
}
