/*
 * Builds the dialog once, in the constructor: a text view with the row's details and a list of
 * five action labels, which show then displays. A click reports only its position, so listener
 * code must map positions 0 to 4 to the action order given above.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import app.api.PrefsStore;

import com.prilaria.cam.scanner.R;

import org.json.JSONObject;

import popup.ListPopupDialog;

/**
 * A document's details (type, date, pages) from its list row, with its actions in this order:
 * rename, delete, move, lock or unlock, share. The chosen index goes to listener.
 */
public class DocDetailDialog {
    public ListPopupDialog.OnSelectListener listener;
    private final AlertDialog dialog;

    public DocDetailDialog(Activity activity, JSONObject doc) {
        TextView details = new TextView(activity);
        details.setPadding(48, 16, 48, 16);
        // optString and optInt give "" and 0 for missing keys, so a row without them still
        // formats.
        details.setText(activity.getString(R.string.doc_list_doc_info, doc.optString("type_string"), doc.optString("date"), doc.optInt("count")));
        // The fourth label is chosen once, when the dialog is built, by whether PrefsStore returns
        // a password other than the empty string for the document's path. It does not change while
        // the dialog is open.
        boolean locked = !PrefsStore.getPassword(activity, doc.optString("path")).equals("");
        String[] actions = {activity.getString(R.string.text_rename), activity.getString(R.string.btn_remove),
                activity.getString(R.string.text_move), activity.getString(locked ? R.string.str_unlock : R.string.text_lock),
                activity.getString(R.string.text_share)};
        dialog = new AlertDialog.Builder(activity).setTitle(doc.optString("title")).setView(details)
                .setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // listener is read at click time, so it can be set after construction;
                        // with none set, a click does nothing.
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
