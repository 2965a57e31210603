package callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ListOneListRecyclerViewAdapter;

/** The large page list: a page opens the page viewer, its text button its text, the last row adds pages. */
public final class ItemClickListener implements ListOneListRecyclerViewAdapter.OnItemClickListener {
    private final ImageListOne activity;

    public ItemClickListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (position == activity.listAdapter.items.size()) {
            activity.showAddDialog();
        } else {
            DragListener.openPage(activity, position);
        }
    }

    @Override
    public void onTextClick(int position) {
        ImageListOne.openTextView(activity, position);
    }
}
