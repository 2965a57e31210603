/*
 * Album picker callback for the sign-clip screen. A non-empty result replaces the activity's
 * imageNames with freshly generated ids and copies each picked photo to the JSON image path for
 * its id. For every photo it also posts a ClipSignUpdateRunnable to the root view. A cancel only
 * logs.
 */
package app.callbacks;

import android.app.Activity;

import app.api.DocFileUtils;
import logging.Logger;
import picker.AlbumCallback;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public final class ClipSignResultListener extends AlbumCallback {
    private final ImageClipSignActivity activity;

    public ClipSignResultListener(ImageClipSignActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Logger.log("cancel --");
    }

    @Override
    public void onResult(ArrayList resultPhotos, int selectedSize, boolean isOriginal) {
        Logger.log("onresult --");
        // A null or empty result returns before imageNames is cleared, so the previous names stay
        // in place.
        if (resultPhotos == null || resultPhotos.size() <= 0) {
            return;
        }
        ImageClipSignActivity activity = this.activity;
        Activity mActivity = activity.mActivity;
        if (resultPhotos.size() > 0) {
            // Cleared once before the loop, so the new names end up in the same order as
            // resultPhotos.
            activity.imageNames.clear();
            for (int i = 0; i < resultPhotos.size(); i++) {
                String imageName = DocFileUtils.generateId();
                activity.imageNames.add(imageName);

                String resultPath = DocFileUtils.getJsonImagePath(imageName);
                // Each element is cast to Photo, and its path is the copy source; the destination
                // is derived from the id generated just above.
                DocFileUtils.copyFile(((Photo) resultPhotos.get(i)).path, resultPath);
                activity.rootView.post(new ClipSignUpdateRunnable(activity));
            }
        }
    }
}
