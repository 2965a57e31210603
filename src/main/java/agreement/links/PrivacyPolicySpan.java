/*
 * Click handler for a text span in a DialogPolicy: it opens WebViewActivity through the dialog's
 * context, with the my_yinsi string resource as the "title" extra and PubApi.YINSI as the "url"
 * extra.
 */
package agreement.links;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

import com.obmeren.publicklib.R;
import com.obmeren.publicklib.dialog.DialogPolicy;
import com.obmeren.publicklib.model.PubApi;

import logging.Logger;

public final class PrivacyPolicySpan extends ClickableSpan {
    /**
     * Its context supplies both the title string and the startActivity call.
     */
    public final DialogPolicy policy;

    public PrivacyPolicySpan(DialogPolicy dialogPolicy) {
        this.policy = dialogPolicy;
    }

    @Override
    public void onClick(View view) {
        Logger.log("111=======");
        Intent intent = new Intent(policy.getContext(), WebViewActivity.class);
        intent.putExtra("title", policy.getContext().getString(R.string.my_yinsi));
        intent.putExtra("url", PubApi.YINSI);
        policy.getContext().startActivity(intent);
    }
}
