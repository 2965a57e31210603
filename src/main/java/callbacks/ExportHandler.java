/*
 * Whatever message arrives, it opens the share dialog for all selected documents on the main
 * thread. The dialog's name is taken from the last path segment of the first selection.
 */
package callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.api.DocFileUtils;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

/** Message 1 (every password given): the share sheet for the chosen documents, named after the first. */
public class ExportHandler extends Handler {
    private final DocListMoreActivity activity;

    public ExportHandler(DocListMoreActivity activity) {
        // Bound to the main Looper so the dialog is shown on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Passes a new list copied from selectedPaths; the selection must not be empty, or get(0)
        // throws.
        activity.showShareDialog(new ArrayList<>(activity.selectedPaths), true, DocFileUtils.lastSegment(activity.selectedPaths.get(0)));
    }
}
