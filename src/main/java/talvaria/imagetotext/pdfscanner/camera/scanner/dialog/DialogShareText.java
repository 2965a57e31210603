/*
 * Builds a two-item list dialog once, in the constructor, and forwards the tapped item to
 * whichever listener is set at that moment; show() only displays it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.prilaria.cam.scanner.R;

/** Asks how recognised text is shared: as a Word file (first) or as plain text. */
public class DialogShareText {

    public interface OnShareClickListener {
        void onShareFile();

        void onShareText();
    }

    /**
     * Read at click time, so it may be set after construction; while it is null a tap just closes
     * the dialog.
     */
    public OnShareClickListener listener;
    private final AlertDialog dialog;

    public DialogShareText(Context context) {
        String[] items = {context.getString(R.string.share_word), context.getString(R.string.share_as_text)};
        dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener == null) {
                    return;
                }
                // Item 0 is the Word entry; any other index goes to plain text.
                if (which == 0) {
                    listener.onShareFile();
                } else {
                    listener.onShareText();
                }
            }
        }).create();
    }

    public void show() {
        dialog.show();
    }
}
