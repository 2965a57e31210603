/*
 * Each message makes ImageListActivity rebuild its filter items and then smoothly scrolls the
 * strip horizontally to the selected item's left edge.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

/**
 * Scrolls the filter strip so the selected item is in view.
 */
public final class ScrollToItemHandler extends Handler {
    public final ImageListActivity activity;

    public ScrollToItemHandler(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        ImageListActivity a = activity;
        a.refreshFilterItems(false);
        // selectedFilterItem must still be a child of filterItemLayout after the refresh;
        // otherwise indexOfChild returns -1 and getChildAt returns null.
        int indexOfChild = a.filterItemLayout.indexOfChild(a.selectedFilterItem);
        int scrollX = a.filterItemLayout.getChildAt(indexOfChild).getLeft();
        a.filterScrollView.smoothScrollTo(scrollX, 0);
    }
}
