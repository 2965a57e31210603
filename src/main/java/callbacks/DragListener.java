/*
 * Routes the page grid's gestures. A tap toggles the page's isSelect flag when the activity is in
 * select mode, and otherwise opens the page viewer. A long press outside select mode enters it,
 * and a finished drag saves the new order.
 */
package callbacks;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

/**
 * The page grid: in select mode a tap selects or unselects the page; otherwise it opens the page
 * viewer there, and a long press enters select mode on it. A drop saves the new order.
 */
public final class DragListener implements DragRecyclerViewAdapter.OnItemListener {
    private final ImageListOne activity;

    public DragListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // The toggle redraws only that tile and then recounts the selection.
        if (activity.isSelectMode) {
            ImageBean bean = activity.dragAdapter.items.get(position);
            bean.isSelect = !bean.isSelect;
            activity.dragAdapter.notifyItemChanged(position);
            activity.updateSelectCount();
        } else {
            openPage(activity, position);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // A long press while already in select mode is ignored.
        if (!activity.isSelectMode) {
            activity.enterSelectMode(position);
        }
    }

    @Override
    public void onItemMoved() {
        // Saved after every drop, so the stored order always follows the grid.
        activity.saveImageOrder();
    }

    /** The page viewer on the document, at page position (0-based) + 1, as the edit button gives it. */
    static void openPage(ImageListOne activity, int position) {
        // The cache holds the 1-based page number; for example a tap on position 0 stores 1.
        MainActivity.getCache(activity).put("open_list_current2", position + 1);
        Intent intent = new Intent(activity, ImageListActivity.class);
        intent.putExtra("useto_all", false);
        activity.startActivity(intent);
    }
}
