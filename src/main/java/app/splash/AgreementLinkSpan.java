/*
 * Clickable text span on the splash screen that opens WebViewActivity with the title string
 * R.string.my_xieyi and the URL PubApi.XIEYI, launched from the splash activity given to the
 * constructor.
 */
package app.splash;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

import com.obmeren.channel.ad.LibSplashActivity;
import com.obmeren.cnlib.R;
import com.obmeren.publicklib.model.PubApi;

public final class AgreementLinkSpan extends ClickableSpan {
    public final LibSplashActivity activity;

    @Override
    public void onClick(View view) {
        // The activity passed to the constructor is both the Intent's context and the launcher, so
        // the span must not outlive that activity.
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        LibSplashActivity libSplashActivity = this.activity;
        intent.putExtra("title", libSplashActivity.getString(R.string.my_xieyi));
        intent.putExtra("url", PubApi.XIEYI);
        libSplashActivity.startActivity(intent);
    }

    public AgreementLinkSpan(LibSplashActivity libSplashActivity) {
        this.activity = libSplashActivity;
    }
}
