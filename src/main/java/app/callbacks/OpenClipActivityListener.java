/*
 * When the DialogCheck prompt is confirmed, ImageListActivity prepares its crop data and then
 * opens ImageClipOneActivity with go_image_list set to false.
 */
package app.callbacks;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

public final class OpenClipActivityListener implements DialogCheck.DoneListener {
    public final ImageListActivity activity;

    public OpenClipActivityListener(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        ImageListActivity a = activity;
        a.prepareCrop();
        Intent intent = new Intent(a, ImageClipOneActivity.class);
        intent.putExtra("go_image_list", false);
        // The result comes back to ImageListActivity under request code 111, so its result
        // handling has to match that code.
        a.startActivityForResult(intent, 111);
    }

    @Override
    public final void onCancle() {}
}
