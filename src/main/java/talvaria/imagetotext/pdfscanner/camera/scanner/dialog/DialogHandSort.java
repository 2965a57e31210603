package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.prilaria.cam.scanner.R;

/** How to move the selected pages; the listener gets one of the actions below. */
public class DialogHandSort {
    public static final int UP = 0, DOWN = 1, TOP = 2, BOTTOM = 3, BEFORE = 4, AFTER = 5;

    public interface OnSortListener {
        void onSort(int action);
    }

    public OnSortListener listener;
    private final Dialog dialog;

    public DialogHandSort(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_hand_sort);
        int[] ids = {R.id.sort_up, R.id.sort_down, R.id.sort_top, R.id.sort_bottom, R.id.sort_before, R.id.sort_after};
        for (int i = 0; i < ids.length; i++) {
            final int action = i;
            dialog.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSort(action);
                    }
                }
            });
        }
    }

    public void show() {
        dialog.show();
    }
}
