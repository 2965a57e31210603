/*
 * Dispatches each hand-sort action to a static helper of ImageListOne. UP and DOWN move by one
 * step, TOP and BOTTOM move to an end, and BEFORE opens the position dialog for inserting before a
 * page.
 */
package callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHandSort;

/** The hand-sort choices for the selected pages: one step up or down, to the top or bottom, before or after a page. */
public final class SortListener implements DialogHandSort.OnSortListener {
    private final ImageListOne activity;

    public SortListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onSort(int action) {
        switch (action) {
            case DialogHandSort.UP:
                ImageListOne.moveSelectedStep(activity, true);
                break;
            case DialogHandSort.DOWN:
                ImageListOne.moveSelectedStep(activity, false);
                break;
            case DialogHandSort.TOP:
                ImageListOne.moveSelectedItems(activity, true);
                break;
            case DialogHandSort.BOTTOM:
                ImageListOne.moveSelectedItems(activity, false);
                break;
            case DialogHandSort.BEFORE:
                ImageListOne.showMoveDialog(activity, true);
                break;
            // Any other action, AFTER included, opens the same dialog for inserting after a page.
            default:
                ImageListOne.showMoveDialog(activity, false);
                break;
        }
    }
}
