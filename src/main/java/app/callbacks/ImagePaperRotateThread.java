/*
 * Rotates the image on the pager's current page by 90 degrees on a background thread and writes it
 * back in place. Its "_edit" and "_sj" copies are rotated too when they exist. It then sends an
 * empty message to the handler so the activity can hide loading and refresh. The image name comes
 * from the folder JSON's "img" array at the pager's current index.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.os.Handler;

import app.api.DocFileUtils;
import app.api.BitmapUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

public final class ImagePaperRotateThread extends Thread {
    private final ImagePaperActivity activity;
    private final Handler handler;

    public ImagePaperRotateThread(ImagePaperActivity activity, ImagePaperHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        final ImagePaperActivity activity = this.activity;
        try {
            JSONArray imageArray = activity.folderJson.getJSONArray("img");
            // The pager is read on this worker thread when run executes, so the page rotated is
            // the one current at that moment.
            int index = activity.viewPager.getCurrentItem();
            String basePath;
            // At the root path the image sits under the temp image path; in any other folder it
            // sits under the JSON image path for the same name.
            if (activity.currentPath.equals(activity.rootPath)) {
                basePath = DocFileUtils.getTempImagePath(imageArray.getString(index));
            } else {
                basePath = DocFileUtils.getJsonImagePath(imageArray.getString(index));
            }
            Bitmap bitmap = DocFileUtils.loadBitmap(basePath);
            // Every rotation here is 90 degrees, so four runs bring an image back to its original
            // orientation. For example, 4 × 90 = 360.
            Bitmap rotatedBitmap = BitmapUtils.rotate(bitmap, 90.0F, false);
            DocFileUtils.saveBitmapHighQuality(basePath, rotatedBitmap);

            // Existing "_edit" and "_sj" copies are rotated too, each from its own image.
            String editPath = basePath + "_edit";
            if (new File(editPath).exists()) {
                Bitmap editBitmap = DocFileUtils.loadBitmap(editPath);
                Bitmap newEditBitmap = BitmapUtils.rotate(editBitmap, 90.0F, false);
                DocFileUtils.saveBitmapHighQuality(editPath, newEditBitmap);
            }
            String sjPath = basePath + "_sj";
            if (new File(sjPath).exists()) {
                DocFileUtils.saveBitmapHighQuality(sjPath, BitmapUtils.rotate(DocFileUtils.loadBitmap(sjPath), 90.0F, false));
            }

            // Sent only after all saves. A JSONException, such as a missing "img" key or an index
            // past the end, skips this message, so the handler does not hide loading in that case.
            handler.sendEmptyMessage(0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
