/*
 * Parses the typed number and rejects anything outside 1 to the page count; a non-number becomes 0
 * and is rejected too. It then finds the insert index among the unselected pages, re-inserts the
 * selected pages there and saves the new order.
 */
package callbacks;

import android.widget.Toast;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

/**
 * Moves the selected pages, in their order, before (isTop) or after the page of the number typed;
 * a number that is no page keeps the dialog.
 */
public final class MoveListener implements DialogInputMore.OnInputListener {
    private final ImageListOne activity;
    private final boolean isTop;
    private final DialogInputMore dialog;

    public MoveListener(ImageListOne activity, boolean isTop, DialogInputMore dialog) {
        this.activity = activity;
        this.isTop = isTop;
        this.dialog = dialog;
    }

    @Override
    public void onInput(ArrayList contents) {
        List<ImageBean> list = activity.dragAdapter.items;
        int page;
        try {
            page = Integer.parseInt(((String) contents.get(0)).trim());
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1 || page > list.size()) {
            Toast.makeText(activity, R.string.input_hint_position, Toast.LENGTH_SHORT).show();
            return;
        }
        // The selected pages leave; they go back behind the unselected pages that stood before
        // the target (and the target itself, for after).
        int target = 0;
        // Example: pages A B C D E with B and D selected, after page 3. Among the first three
        // pages, A and C are unselected, so target is 2 and the list becomes A C B D E.
        for (int i = 0; i < (isTop ? page - 1 : page); i++) {
            if (!list.get(i).isSelect) target++;
        }
        ArrayList<ImageBean> moved = new ArrayList<>(activity.dragAdapter.getSelectedItems());
        list.removeAll(moved);
        list.addAll(target, moved);
        dialog.dismiss();
        activity.dragAdapter.notifyDataSetChanged();
        activity.saveImageOrder();
    }
}
