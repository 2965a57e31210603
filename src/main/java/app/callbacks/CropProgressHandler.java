/*
 * Main-thread half of the batch crop loop. Each message from CropBitmapThread hides the loading
 * view and then either ends cropping after the last image or advances cropIndex and shows the next
 * image in the crop view.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.api.DocFileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

public final class CropProgressHandler extends Handler {
    public final ImageClipOneActivity activity;

    public CropProgressHandler(ImageClipOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        ImageClipOneActivity a = activity;
        a.hiddenLoading();
        // With three paths, a message at cropIndex 2 finishes cropping; at 0 or 1 the index moves
        // on and the next bitmap is loaded.
        if (a.cropIndex == a.imagePaths.size() - 1) {
            a.finishCrop();
            return;
        }
        a.cropIndex++;
        String path = a.imagePaths.get(a.cropIndex);
        Bitmap loadBitmap =
                DocFileUtils.loadBitmap(DocFileUtils.getJsonImagePath(path));
        a.currentBitmap = loadBitmap;
        a.cropView.setImage(loadBitmap);
    }
}
