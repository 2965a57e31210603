package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/** A list of language names shown at (x, y) of the screen; a tap hands its position to the listener. */
public class LanguageDialog {
    public interface OnSelectListener {
        void onSelect(int position);
    }

    public OnSelectListener listener;
    private final AlertDialog dialog;

    public LanguageDialog(Activity activity, ArrayList<String> names, int x, int y) {
        dialog = new AlertDialog.Builder(activity).setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onSelect(which);
                }
            }
        }).create();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
    }

    public void show() {
        dialog.show();
    }
}
