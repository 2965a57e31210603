/*
 * Worker thread that saves each image path in the list to the device gallery. Afterwards, on the
 * UI thread, it hides the loading view and shows a success toast.
 */
package app.callbacks;

import android.widget.Toast;

import app.api.DocFileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

public final class SaveImagesThread extends Thread {
    public final BaseActivity activity;
    public final List images;

    public SaveImagesThread(BaseActivity activity, ArrayList images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public final void run() {
        super.run();
        // Each element is cast to String; an empty list skips straight to the toast.
        for (Object img : images) {
            DocFileUtils.saveToGallery(activity, (String) img);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.hiddenLoading();
                Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
