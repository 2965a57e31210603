/*
 * When a filter is picked, its index is stored, the popup closes and the loading view appears. A
 * background FilterApplyThread then filters the images, and its callback hides the loading view.
 */
package callbacks;

import com.huantansheng.easyphotos.ui.adapter.FilterAdapter;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;

/** A filter picked in the puzzle screen's filter popup is applied to its images. */
public final class FilterItemListener implements FilterAdapter.OnFilterClickListener {
    private final ImagePintuActivity activity;

    public FilterItemListener(ImagePintuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterClick(int position) {
        // Stored on the activity so the current filter is known after this call.
        activity.filterIndex = position;
        activity.filterPopup.dismiss();
        activity.showLoading();
        // A new callback and thread are made for each pick, and nothing here stops an earlier
        // thread that is still running.
        new FilterApplyThread(activity, position, new FilterApplyCallback(activity)).start();
    }
}
