package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.api.DocFileUtils;

import com.login.share.PdfShareCallback;
import com.prilaria.cam.scanner.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The share sheet of the app: the files as a checklist, and one button per way of sharing. A button
 * closes the dialog and tells the listener its id.
 */
public class DialogShare {

    public interface OnSelectListener {
        void onSelect(int id);
    }

    public static class ShareItem {
        public final String path;
        public boolean checked;

        /** Checked: the share options work on the checked files, and all of them start so. */
        public ShareItem(String path) {
            this(path, true);
        }

        public ShareItem(String path, boolean checked) {
            this.path = path;
            this.checked = checked;
        }
    }

    private static final int[] BUTTONS = {R.id.j8, R.id.j6, R.id.j7, R.id.jb, R.id.j9, R.id.j_, R.id.jc, R.id.jd, R.id.ix, R.id.e9, R.id.ir};

    public ArrayList<ShareItem> items = new ArrayList<>();
    public int currentIndex;
    /** More than one file may be checked; otherwise checking one unchecks the others. */
    public boolean multiSelect;
    public OnSelectListener listener;
    /** The sheet's place for an express ad. */
    public final ViewGroup adContainer;
    private final Dialog dialog;

    public DialogShare(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_share);
        adContainer = (ViewGroup) dialog.findViewById(R.id.share_ad_container);
        for (final int id : BUTTONS) {
            dialog.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSelect(id);
                    }
                }
            });
        }
    }

    /** Told when the sheet is closed without picking a way to share. */
    public void setCloseCallback(final PdfShareCallback callback) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callback.onClose();
            }
        });
    }

    public void show() {
        final LinearLayout list = (LinearLayout) dialog.findViewById(R.id.share_list);
        list.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final ShareItem item = items.get(i);
            CheckBox box = new CheckBox(dialog.getContext());
            box.setText(new File(item.path).getName());
            box.setChecked(item.checked);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    item.checked = checked;
                    if (checked && !multiSelect) {
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(j) != item) {
                                ((CheckBox) list.getChildAt(j)).setChecked(false);
                            }
                        }
                    }
                    updateButtons();
                }
            });
            list.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        updateButtons();
        dialog.show();
        if (currentIndex > 0 && currentIndex < items.size()) {
            list.getChildAt(currentIndex).requestFocus();
        }
    }

    /** With files listed and none checked, the ways of sharing are disabled and dimmed. */
    private void updateButtons() {
        boolean enabled = items.isEmpty() || getSelectedList() != null;
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.share_buttons);
        buttons.setAlpha(enabled ? 1f : 0.3f);
        DocFileUtils.setViewsEnabled(buttons, enabled);
    }

    /** The checked files, or null when none is checked. */
    public ArrayList getSelectedList() {
        ArrayList<String> selected = new ArrayList<>();
        for (ShareItem item : items) {
            if (item.checked) {
                selected.add(item.path);
            }
        }
        return selected.isEmpty() ? null : selected;
    }
}
