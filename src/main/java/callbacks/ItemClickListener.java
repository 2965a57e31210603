/*
 * Routes the large page list to the same actions as the tile grid. The list mirrors the grid's
 * select mode through a data observer.
 */
package callbacks;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ListOneListRecyclerViewAdapter;

/**
 * The large page list: a page opens the page viewer, or in select mode is selected as a tile is;
 * its text button opens its text, the last row adds pages. The list follows the tiles' changes.
 */
public final class ItemClickListener implements ListOneListRecyclerViewAdapter.OnItemClickListener {
    private final ImageListOne activity;

    public ItemClickListener(final ImageListOne activity) {
        this.activity = activity;
        // AdapterDataObserver.onChanged fires on notifyDataSetChanged only, so the list resyncs
        // select mode after full grid refreshes, not after single-item changes.
        activity.dragAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                activity.listAdapter.selectMode = activity.dragAdapter.selectMode;
                activity.listAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // The row after the last page is the add row; for example with 5 pages, position 5 opens
        // the add dialog.
        if (position == activity.listAdapter.items.size()) {
            activity.showAddDialog();
        } else if (activity.isSelectMode) {
            // The grid's listener toggles the page's selection and count, then this list redraws
            // the same row to match.
            activity.dragAdapter.listener.onItemClick(position);
            activity.listAdapter.notifyItemChanged(position);
        } else {
            // Uses the same 1-based cache value as a tile tap.
            DragListener.openPage(activity, position);
        }
    }

    @Override
    public void onTextClick(int position) {
        ImageListOne.openTextView(activity, position);
    }
}
