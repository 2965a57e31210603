/*
 * Maps the rows of this menu onto MoreMenuListener action codes and runs the chosen action on the
 * activity.
 */
package callbacks;

import popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

/** The v2 channel's menu: print, puzzle, lock, order, edit all pages (MoreMenuListener's actions). */
public final class ListMenuListener implements ListPopupDialog.OnSelectListener {
    /**
     * Row 0 gives 4, row 1 gives PUZZLE, row 2 gives 3, row 3 gives 6 and row 4 gives 7; other
     * indexes throw.
     */
    private static final int[] ACTIONS = {4, MoreMenuListener.PUZZLE, 3, 6, 7};
    private final ImageListOne activity;

    public ListMenuListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        MoreMenuListener.run(activity, ACTIONS[index]);
    }
}
