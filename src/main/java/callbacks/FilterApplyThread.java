/*
 * Off the UI thread, it loads every image of the puzzle view from its path and applies the chosen
 * filter. It collects the results in a map keyed by path and posts that map to the callback as
 * message 0.
 */
package callbacks;

import android.graphics.Bitmap;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PintuScrollView;

import java.util.HashMap;
import java.util.Map;

/** Applies the filter to each puzzle image, from its file, and hands the results (by path) to the callback. */
public final class FilterApplyThread extends Thread {
    private final ImagePintuActivity activity;
    private final int filterIndex;
    private final FilterApplyCallback callback;

    public FilterApplyThread(ImagePintuActivity activity, int filterIndex, FilterApplyCallback callback) {
        this.activity = activity;
        this.filterIndex = filterIndex;
        this.callback = callback;
    }

    @Override
    public void run() {
        // filterIndex must be a valid index into FilterBean.getData, or get throws before any
        // image is loaded.
        FilterBean filter = FilterBean.getData(activity).get(filterIndex);
        Map<String, Bitmap> filtered = new HashMap<>();
        for (String path : activity.scrollView.images) {
            Bitmap bitmap = PintuScrollView.loadImage(path);
            // An image that fails to load is left out of the map, so its previous bitmap stays on
            // screen.
            if (bitmap != null) filtered.put(path, filter.apply(bitmap));
        }
        // Sent once after all images, so the screen updates in a single step.
        callback.obtainMessage(0, filtered).sendToTarget();
    }
}
