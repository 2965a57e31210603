/*
 * Clickable text span that opens WebViewActivity with the title R.string.my_yinsi and the URL
 * PubApi.YINSI, launched from the splash activity given to the constructor.
 */
package app.splash;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

import com.obmeren.channel.ad.LibSplashActivity;
import com.obmeren.cnlib.R;
import com.obmeren.publicklib.model.PubApi;

public final class PrivacyPolicySpan extends ClickableSpan {
    public final LibSplashActivity activity;

    @Override
    public void onClick(View view) {
        // The stored activity is the context, the string source and the launcher, so the span must
        // not outlive that activity.
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        LibSplashActivity libSplashActivity = this.activity;
        intent.putExtra("title", libSplashActivity.getString(R.string.my_yinsi));
        intent.putExtra("url", PubApi.YINSI);
        libSplashActivity.startActivity(intent);
    }

    public PrivacyPolicySpan(LibSplashActivity libSplashActivity) {
        this.activity = libSplashActivity;
    }
}
