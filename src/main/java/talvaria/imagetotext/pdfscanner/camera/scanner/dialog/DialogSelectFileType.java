/*
 * Shows a dialog of four choices; a tap on one closes the dialog and then hands the tapped view's
 * id to the listener, if set.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.prilaria.cam.scanner.R;

/** Where new pages come from: camera (ey), album (e9), import (ky) or PDF import (kw); the listener gets the id. */
public class DialogSelectFileType {

    public interface OnSelectListener {
        void onSelect(int id);
    }

    /**
     * Read at tap time, so it may be set after construction; while null, a tap only closes the
     * dialog.
     */
    public OnSelectListener listener;
    private final Dialog dialog;

    public DialogSelectFileType(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_select_file_type);
        for (int id : new int[]{R.id.ey, R.id.e9, R.id.ky, R.id.kw}) {
            dialog.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the callback, so the dialog is closed even if the listener
                    // throws.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSelect(v.getId());
                    }
                }
            });
        }
    }

    public void show() {
        dialog.show();
    }
}
