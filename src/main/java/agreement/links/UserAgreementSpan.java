/*
 * Click handler for a text span in a DialogPolicy: it opens WebViewActivity through the dialog's
 * context, with the my_xieyi string resource as the "title" extra and PubApi.XIEYI as the "url"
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

public final class UserAgreementSpan extends ClickableSpan {
    /**
     * Its context resolves the title string and starts the web view activity.
     */
    public final DialogPolicy policy;

    public UserAgreementSpan(DialogPolicy dialogPolicy) {
        this.policy = dialogPolicy;
    }

    @Override
    public void onClick(View view) {
        Logger.log("222=======");
        Intent intent = new Intent(policy.getContext(), WebViewActivity.class);
        intent.putExtra("title", policy.getContext().getString(R.string.my_xieyi));
        intent.putExtra("url", PubApi.XIEYI);
        policy.getContext().startActivity(intent);
    }
}
