/*
 * The constructor builds a single-choice dialog and remembers a position; show places the window
 * at that position before displaying it. Each pick closes the dialog, then reports the index.
 */
package popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.WindowManager;

import java.util.ArrayList;

/** A list of choices shown at a point of the screen; the chosen index goes to selectListener. */
public class ListPopupDialog {

    public interface OnSelectListener {
        void onSelect(int index);
    }

    public OnSelectListener selectListener;
    private final AlertDialog dialog;
    private final int x, y;

    /** selected: the index shown as chosen, -1 for none. */
    public ListPopupDialog(Activity activity, ArrayList<String> items, int selected, int x, int y) {
        this.x = x;
        this.y = y;
        dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items.toArray(new String[0]), selected, (d, which) -> {
                    d.dismiss();
                    if (selectListener != null) selectListener.onSelect(which);
                }).create();
    }

    public void show() {
        // With gravity TOP|START, x and y are offsets from the top-left corner; they are set on
        // the window attributes before the dialog is shown.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        dialog.show();
    }
}
