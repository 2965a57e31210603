/*
 * Passes the menu index unchanged to the activity's sortDocs; no range check happens here.
 */
package callbacks;

import popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

/** The sort menu: the chosen order (0-5) sorts the list and is kept for the next time. */
public class SortMenuListener implements ListPopupDialog.OnSelectListener {
    private final DocListMoreActivity activity;

    public SortMenuListener(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        activity.sortDocs(index);
    }
}
