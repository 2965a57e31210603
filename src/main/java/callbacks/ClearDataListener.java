/*
 * On confirm, deletes the edit file and the crop file of every page path in the grid adapter, then
 * reloads the activity's data. Cancelling leaves all files in place.
 */
package callbacks;

import app.api.DocFileUtils;

import com.obmeren.publicklib.dialog.DialogCheck;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

/** Confirmed: the pages' edited and cropped images are deleted, so each page shows as taken. */
public final class ClearDataListener implements DialogCheck.DoneListener {
    private final ImageListOne activity;

    public ClearDataListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onDone() {
        // Deletion covers all pages in the adapter, not just selected ones.
        for (ImageBean bean : activity.dragAdapter.items) {
            DocFileUtils.deleteEditFile(bean.path);
            DocFileUtils.deleteCropFile(bean.path);
        }
        // Runs only after all deletions, so the reload shows each page without its edited or
        // cropped image.
        activity.refreshData();
    }
}
