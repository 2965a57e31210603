/*
 * Whatever message arrives, every selected path has its documents deleted and its stored password
 * cleared. The list then leaves edit mode and reloads.
 */
package callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.api.DocFileUtils;
import app.api.PrefsStore;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

/** Message 1 (every password given): deletes the chosen documents or folders with their pages. */
public class DeleteHandler extends Handler {
    private final DocListMoreActivity activity;

    public DeleteHandler(DocListMoreActivity activity) {
        // Bound to the main Looper, so handleMessage can change views whichever thread posts to
        // it.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        for (String path : activity.selectedPaths) {
            DocFileUtils.deleteFolderDocs(path);
            // Storing an empty password for each deleted path replaces whatever lock that path
            // had.
            PrefsStore.putPassword(activity, path, "");
        }
        // Leaving edit mode before the reload makes the list redraw without selection controls and
        // without the deleted entries.
        activity.setEditMode(false);
        activity.reloadList();
    }
}
