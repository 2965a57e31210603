/*
 * Worker thread that saves the single image at editIndex. It writes the crop view's result, or the
 * unchanged currentBitmap when no crop was applied, under the image's name with "_crop" appended.
 * It then deletes the original's temp file and messages CropSaveHandler.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;

import app.api.DocFileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

public final class CropSaveThread extends Thread {
    public final ImageClipOneActivity activity;
    public final Handler handler;

    public CropSaveThread(ImageClipOneActivity activity, CropSaveHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ImageClipOneActivity a = activity;
        String path = a.imagePaths.get(a.editIndex);
        StringBuilder builder = StringUtils.newBuilder(path);
        String rootPath = DocFileUtils.getJsonDataPath("");
        String croppedPath = DocFileUtils.getJsonImagePath(builder.append("_crop").toString());
        Bitmap bitmap = a.cropView.isUncropped()
                ? a.currentBitmap
                : a.cropView.cropBitmap();
        DocFileUtils.saveBitmapHighQuality(croppedPath, bitmap);
        DocFileUtils.deleteTempFile(DocFileUtils.getJsonImagePath(path));
        handler.sendEmptyMessage(0);
        // Corner points are saved only after the handler has been signalled, and only for a
        // cropped image whose points the user moved.
        if (a.cropView.isUncropped()) return;
        Point[] points = a.cropView.getPointArray();
        if (a.cropView.isEdited) {
            ImageClipOneActivity.savePoints(a, croppedPath, points);
        }
    }
}
