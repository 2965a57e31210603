/*
 * Handler that, on any message, hides the image list activity's loading indicator and opens its
 * share dialog. The dialog gets the item list passed at construction, with false and an empty
 * string as the other arguments; the message's content is never read.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

import java.util.ArrayList;
import java.util.List;

public final class ImageListHandler extends Handler {
    private final ImageListActivity activity;
    /**
     * This is the same list object the caller passed in, so items added to it before a message
     * arrives appear in the dialog.
     */
    private final List items;

    public ImageListHandler(ImageListActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        final ImageListActivity activity = this.activity;
        activity.hiddenLoading();
        activity.showShareDialog(items, false, "");
    }
}
