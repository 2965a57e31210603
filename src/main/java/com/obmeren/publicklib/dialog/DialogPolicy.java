/*
 * Builds the privacy-consent dialog in onCreate, so message, okText and dialogListener must be set
 * before the first show to take effect. The body text comes from the layout and gets spans on the
 * two document titles, with LinkMovementMethod so that taps reach them. Either button dismisses
 * the dialog and then calls the listener with this dialog.
 */
package com.obmeren.publicklib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.obmeren.publicklib.R;

import agreement.links.PrivacyPolicySpan;
import agreement.links.UserAgreementSpan;

/**
 * The privacy-consent dialog: a title (message), the policy text whose 《用户协议》 and 《隐私政策》
 * open the documents, an agree and a refuse button. It cannot be dismissed any other way.
 */
public class DialogPolicy extends Dialog {
    public interface Callback {
        void onAgree(DialogPolicy dialog);

        void onRefuse(DialogPolicy dialog);
    }

    public String message;
    public String okText;
    public TextView messageView;
    public TextView okView;
    public TextView cancelView;
    public Callback dialogListener;

    public DialogPolicy(Context context) {
        super(context);
        // With back and outside taps both blocked, the only way out is one of the two buttons,
        // unless code dismisses the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_policy);
        messageView = findViewById(R.id.tv_policy_message);
        okView = findViewById(R.id.tv_policy_ok);
        cancelView = findViewById(R.id.tv_policy_cancel);
        // Without a message, the layout's own text stays in place.
        if (message != null) {
            messageView.setText(message);
        }
        TextView bodyView = findViewById(R.id.tv_policy_body);
        // Spans need a Spannable copy of the layout text; the copy is put back on the view once
        // both spans are added.
        SpannableString text = new SpannableString(bodyView.getText());
        link(text, "《用户协议》", new UserAgreementSpan(this));
        link(text, "《隐私政策》", new PrivacyPolicySpan(this));
        bodyView.setText(text);
        // Without this movement method the spans would be drawn, but taps would not be delivered
        // to them.
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        if (okText != null) {
            okView.setText(okText);
        }
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onAgree(DialogPolicy.this);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onRefuse(DialogPolicy.this);
                }
            }
        });
    }

    /**
     * Links only the first occurrence of term and sets nothing when the text lacks it. For
     * example, a body "请阅读《用户协议》" gives start 3 and end 9 for the six-character term.
     */
    private static void link(SpannableString text, String term, Object span) {
        int start = text.toString().indexOf(term);
        if (start >= 0) {
            text.setSpan(span, start, start + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
