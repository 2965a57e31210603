/*
 * Wraps a Dialog built from a caller-chosen layout, which must contain btn_sure, btn_cancle,
 * text_title and textview_msg, plus btn_reward if showReward is used. The constructor wires both
 * buttons to dismiss the dialog and then notify one listener. The reward button has its own
 * handler, passed to showReward, and never goes through that listener.
 */
package com.obmeren.publicklib.model;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obmeren.publicklib.R;

/**
 * The VIP offer: a layout with a title, a text, a "become VIP" button and a cancel button that
 * shows only after showCancel(true). Either button closes it, then tells the listener.
 */
public class VipDialog {

    public interface DialogCheckDoneListner {
        void onDone();

        void onCancle();
    }

    private final Dialog dialog;
    private DialogCheckDoneListner doneListner;

    public VipDialog(Activity activity, int layout, boolean cancelable) {
        dialog = new Dialog(activity);
        dialog.setContentView(layout);
        // cancelable controls only back and outside taps; the buttons close the dialog either way.
        dialog.setCancelable(cancelable);
        dialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (doneListner != null) {
                    doneListner.onDone();
                }
            }
        });
        dialog.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (doneListner != null) {
                    doneListner.onCancle();
                }
            }
        });
        // The cancel button starts out gone and keeps its listener for when showCancel(true) makes
        // it visible.
        showCancel(false);
    }

    public void setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.text_title)).setText(title);
    }

    public void setContent(String content) {
        ((TextView) dialog.findViewById(R.id.textview_msg)).setText(content);
    }

    public void setDoneListner(DialogCheckDoneListner listener) {
        // Can be set after show, because the buttons read it at tap time.
        doneListner = listener;
    }

    /** Shows the "watch a video" button; a tap closes the offer and runs onClick. */
    public void showReward(final View.OnClickListener onClick) {
        // btn_reward must exist in the constructor's layout, or findViewById returns null and the
        // next line throws.
        View reward = dialog.findViewById(R.id.btn_reward);
        reward.setVisibility(View.VISIBLE);
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then runs onClick with the reward button as its view.
                dialog.dismiss();
                onClick.onClick(v);
            }
        });
    }

    public void showCancel(boolean show) {
        dialog.findViewById(R.id.btn_cancle).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }
}
