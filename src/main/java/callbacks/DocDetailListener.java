/*
 * Reuses FolderMenuListener's password check and action mapping and changes only item 4, where
 * ExportHandler's share sheet replaces export mode 1. Items 0–3 and 5 behave as in the folder
 * menu.
 */
package callbacks;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

/**
 * A document's detail dialog (DocDetailDialog): rename, delete, move and lock or unlock as for a
 * folder, and share (the share sheet of ExportHandler) in place of the folder exports.
 */
public class DocDetailListener extends FolderMenuListener {

    public DocDetailListener(DocListMoreActivity activity, String path) {
        super(activity, path);
    }

    @Override
    public Handler handlerFor(int index) {
        return index == 4 ? new ExportHandler(activity) : super.handlerFor(index);
    }
}
