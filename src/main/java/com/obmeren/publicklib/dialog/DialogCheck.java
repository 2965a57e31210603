/*
 * Wraps a plain Dialog with the dialog_check layout into a yes/no question. Callers set the texts
 * and the public listener, then call show. The listener may be set or replaced at any time before
 * a tap, because each button reads it only when clicked. Both buttons dismiss first, so the
 * listener always runs with the dialog already closing.
 */
package com.obmeren.publicklib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmeren.publicklib.R;

/** A question with a confirm and a cancel button; either one closes it, then tells the listener. */
public class DialogCheck {

    public interface DoneListener {
        void onCancle();

        void onDone();
    }

    public DoneListener listener;
    private final Dialog dialog;

    public DialogCheck(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_check);
        dialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A null listener still lets either button close the dialog.
                if (listener != null) {
                    listener.onDone();
                }
            }
        });
        dialog.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancle();
                }
            }
        });
    }

    /**
     * The setters work before or after show, because the views exist from the constructor on.
     */
    public void setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.text_title)).setText(title);
    }

    public void setMessage(String message) {
        ((TextView) dialog.findViewById(R.id.textview_msg)).setText(message);
    }

    public void setConfirmText(String text) {
        ((Button) dialog.findViewById(R.id.btn_sure)).setText(text);
    }

    public void show() {
        dialog.show();
    }
}
