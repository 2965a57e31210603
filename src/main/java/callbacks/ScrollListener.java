/*
 * Reads the first visible position on every scroll and turns it into a 1-based page number,
 * clamped to itemCount - 1 so the add row never counts. For example, with five pages plus the add
 * row, position 5 gives min(6, 5) = 5.
 */
package callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

/** The page list's index follows the first page in view (1-based; the add row is no page). */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    private final ImageListOne activity;

    public ScrollListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (first >= 0) {
            activity.currentPage = Math.min(first + 1, activity.listAdapter.getItemCount() - 1);
            activity.updatePageIndex();
        }
    }
}
