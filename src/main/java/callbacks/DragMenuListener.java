package callbacks;

import popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

/** The v5 channel's menu: add a tag, order, print, set a password (MoreMenuListener's actions). */
public final class DragMenuListener implements ListPopupDialog.OnSelectListener {
    /**
     * Maps menu rows to MoreMenuListener action codes, so row 0 gives 2, row 1 gives 6, row 2
     * gives 4 and row 3 gives 3; any other row index throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ACTIONS = {2, 6, 4, 3};
    private final ImageListOne activity;

    public DragMenuListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        MoreMenuListener.run(activity, ACTIONS[index]);
    }
}
