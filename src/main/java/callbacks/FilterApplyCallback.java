/*
 * Receives the filtered bitmaps on the main thread, puts them into the puzzle view's bitmap map
 * and redraws. It then hides the loading view that FilterItemListener showed.
 */
package callbacks;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;

import java.util.Map;

/** Shows the filtered images on the puzzle pages. */
public final class FilterApplyCallback extends Handler {
    private final ImagePintuActivity activity;

    public FilterApplyCallback(ImagePintuActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a Map from image path to Bitmap; entries replace existing bitmaps for
        // the same paths and leave the others as they are.
        activity.scrollView.bitmaps.putAll((Map<String, Bitmap>) msg.obj);
        activity.scrollView.refresh();
        activity.hiddenLoading();
    }
}
