/*
 * On confirm, walks the page beans in order: unselected page names go into a new img array and the
 * files of selected pages are deleted. It then writes the page JSON and leaves select mode before
 * refreshing. Cancel does nothing.
 */
package callbacks;

import app.api.DocFileUtils;

import com.obmeren.publicklib.dialog.DialogCheck;

import org.json.JSONArray;
import org.json.JSONException;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

/**
 * Confirmed: the selected pages leave the document and their images are deleted. A document left
 * without pages closes the list (refreshData).
 */
public final class RemoveListener implements DialogCheck.DoneListener {
    private final ImageListOne activity;

    public RemoveListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onDone() {
        JSONArray kept = new JSONArray();
        try {
            for (ImageBean bean : activity.dragAdapter.items) {
                if (!bean.isSelect) {
                    kept.put(bean.name);
                    continue;
                }
                // Pages of the camera folder take their image path from getTempImagePath and all
                // others from getJsonImagePath; the edit and crop files are deleted along with the
                // base image.
                String image = activity.filePath.equals(activity.cameraDir) ? DocFileUtils.getTempImagePath(bean.name) : DocFileUtils.getJsonImagePath(bean.name);
                DocFileUtils.deleteEditFile(image);
                DocFileUtils.deleteCropFile(image);
                DocFileUtils.deleteFile(image);
            }
            activity.pageJson.put("img", kept);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DocFileUtils.writeDocData(activity.filePath, activity.pageJson.toString());
        activity.exitSelectMode();
        activity.refreshData();
    }
}
