/*
 * Works off the UI thread. It reads the document JSON at activity.filePath, copies each picked
 * photo under a fresh name, appends the names to the img array and writes the document back.
 * onPostExecute then closes the progress dialog, clears isLoading and reloads the list.
 */
package callbacks;

import android.app.Activity;
import android.os.AsyncTask;

import app.api.DocFileUtils;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

/**
 * Adds the album's images to the end of the open document: each is copied in under a new page
 * name (index[0] counts them), then the document is saved and the list reloads. The filter and
 * crop choice stay in the cache ("select_filter", "is_crop") for the editing screens.
 */
public final class CropTask extends AsyncTask<Void, Void, Void> {
    private final ImageListOne activity;
    private final ArrayList images;
    /**
     * A one-element array shared with the caller, so the count of copied images stays visible
     * there after the task; a start value above 0 skips that many images.
     */
    private final int[] index;
    private final LoadingDialog progress;

    public CropTask(ImageListOne activity, ArrayList images, int[] index, LoadingDialog progress, int filterIndex, boolean isCrop, Activity context) {
        this.activity = activity;
        this.images = images;
        this.index = index;
        this.progress = progress;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String docPath = activity.filePath;
        // The camera folder's document gets temp image paths; any other document gets json image
        // paths.
        boolean camera = docPath.equals(activity.cameraDir);
        try {
            JSONObject doc = new JSONObject(DocFileUtils.readTextFile(docPath));
            for (; index[0] < images.size(); index[0]++) {
                String name;
                // New ids are drawn until neither the json path nor the temp path exists, so a new
                // page never overwrites an existing image file in either place.
                do {
                    name = DocFileUtils.generateId();
                } while (new File(DocFileUtils.getJsonImagePath(name)).exists() || new File(DocFileUtils.getTempImagePath(name)).exists());
                DocFileUtils.copyFile(((Photo) images.get(index[0])).path, camera ? DocFileUtils.getTempImagePath(name) : DocFileUtils.getJsonImagePath(name));
                // The document must already have an img array, or getJSONArray throws and the
                // catch below ends the loop.
                doc.getJSONArray("img").put(name);
            }
            // Written once after all copies; if any step throws, the document file is left
            // unchanged even though earlier copies stay on disk.
            DocFileUtils.writeDocData(docPath, doc.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread whether or not the background work succeeded.
        progress.dismiss();
        activity.isLoading = false;
        activity.refreshData();
    }
}
