package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A list of options; tapping one closes the list and tells the listener its index. */
public class ListSelectDialog {

    public interface OnSelectListener {
        void onSelect(int i);
    }

    public OnSelectListener listener;
    private final AlertDialog dialog;

    public ListSelectDialog(Context context, String[] items) {
        dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onSelect(which);
                }
            }
        }).create();
    }

    public void show() {
        dialog.show();
    }
}
