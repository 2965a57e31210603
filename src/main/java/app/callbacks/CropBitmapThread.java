/*
 * Worker thread for the batch crop in ImageClipOneActivity. It crops the image at cropIndex using
 * the crop view's corner points and runs two enhancement passes. It saves the result as a PNG at
 * the crop path derived from that image, then messages CropProgressHandler, which moves the
 * activity on to the next image or finishes.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;

import app.api.DocFileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageEnhancer;

import com.auto.crop.SmartCropper;

public final class CropBitmapThread extends Thread {
    public final ImageClipOneActivity activity;
    public final Handler handler;

    public CropBitmapThread(ImageClipOneActivity activity, CropProgressHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ImageClipOneActivity a = activity;
        Bitmap image = a.cropView.getBitmap();
        Point[] points = a.cropView.getPointArray();
        Bitmap cropped = SmartCropper.crop(image, points);
        // Each pass takes the previous pass's bitmap, so the saved PNG is the crop, then the
        // colour enhancement, then the ImageEnhancer processing.
        Bitmap enhanced = SmartCropper.zengqiangV2Color(cropped);
        Bitmap processed = ImageEnhancer.process(enhanced);
        int index = a.cropIndex;
        String path = a.imagePaths.get(index);
        String cropPath = DocFileUtils.getCropPath(DocFileUtils.getJsonImagePath(path));
        DocFileUtils.savePng(cropPath, processed);
        // Corner points are kept only when the user moved them; the handler is signalled after,
        // so it has not yet moved on to the next image.
        if (a.cropView.isEdited) {
            ImageClipOneActivity.savePoints(a, cropPath, points);
        }
        handler.sendEmptyMessage(0);
    }
}
