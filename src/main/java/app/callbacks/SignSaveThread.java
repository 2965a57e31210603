/*
 * Saves the signed bitmap on a background thread. In edit mode it overwrites the image's edit
 * file; otherwise it writes the image's sj file. It then marks the image as changed in the open
 * list's JSON. The handler is messaged afterwards in every case, so the activity always hears that
 * saving ended.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.os.Handler;

import app.api.DocFileUtils;
import logging.Logger;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignSaveThread extends Thread {
    private final SignActivity activity;
    private final Handler handler;

    public SignSaveThread(SignActivity activity, SignResultHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        final SignActivity activity = this.activity;
        Bitmap finalBitmap = activity.signView.getSignedBitmap();

        // A null bitmap skips saving and the change mark, but the handler below still receives its
        // message.
        if (finalBitmap != null) {
            String basePath = activity.signView.getModel().path;

            // editFile is computed in both modes but written only in edit mode.
            String editFile = DocFileUtils.getEditPath(basePath);
            if (activity.isEditMode()) {
                DocFileUtils.saveBitmapHighQuality(editFile, finalBitmap);
            } else {
                String sjFile = DocFileUtils.getSjPath(basePath);
                DocFileUtils.saveBitmapHighQuality(sjFile, finalBitmap);
            }

            try {
                // The list path stored in the open state is read as a text file and parsed as a
                // JSON object. If parsing fails, the error is printed and the image stays
                // unmarked, even though its bitmap was already saved.
                String listFolder = (String) MainActivity.getOpenState(activity).get("open_list_path");
                String listJsonPath = DocFileUtils.readTextFile(listFolder);
                JSONObject listJsonObject = new JSONObject(listJsonPath);
                DocFileUtils.markImageChanged(basePath, listFolder, listJsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.log("signResult:".concat(basePath));
        }
        // Sent outside the null check, so the waiting activity is signalled whether or not
        // anything was saved.
        handler.sendEmptyMessage(0);
    }
}
