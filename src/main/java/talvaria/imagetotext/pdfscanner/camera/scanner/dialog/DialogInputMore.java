package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaria.cam.scanner.R;

import java.util.ArrayList;

/**
 * A dialog of text fields under a title and an optional text. OK hands the texts to the listener,
 * which closes the dialog when it accepts them; cancel closes it.
 */
public class DialogInputMore {

    public interface OnInputListener {
        void onInput(ArrayList contents);
    }

    public String title;
    public String content;
    public OnInputListener listener;
    private final Dialog dialog;
    private final LinearLayout inputs;

    public DialogInputMore(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_input_more);
        inputs = (LinearLayout) dialog.findViewById(R.id.input_list);
        dialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> contents = new ArrayList<>();
                for (int i = 0; i < inputs.getChildCount(); i++) {
                    contents.add(((EditText) inputs.getChildAt(i)).getText().toString());
                }
                if (listener != null) {
                    listener.onInput(contents);
                }
            }
        });
        dialog.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void addInput(String hint, String text, int inputType) {
        addSelectedInput(hint, text, inputType, false);
    }

    /** selectAll: the text starts selected, so that typing replaces it. */
    public void addSelectedInput(String hint, String text, int inputType, boolean selectAll) {
        EditText edit = new EditText(dialog.getContext());
        edit.setHint(hint);
        if (inputType != 0) {
            edit.setInputType(inputType);
        }
        edit.setText(text);
        if (selectAll) {
            edit.setSelectAllOnFocus(true);
        }
        inputs.addView(edit);
    }

    /** Makes the given field the only one. */
    public void setInput(int inputType, String hint, String text) {
        inputs.removeAllViews();
        addInput(hint, text, inputType);
    }

    public void show() {
        ((TextView) dialog.findViewById(R.id.text_title)).setText(title);
        TextView contentView = (TextView) dialog.findViewById(R.id.textview_msg);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
