/*
 * Opens the splash screen with its privacy sheet forced on and follows each clickable link in the
 * sheet's text. Every link must start WebViewActivity, whose WebView loads a page under
 * PubApi.HOST at /scan/open/. The test then fetches that same URL over HTTP and expects a 200 HTML
 * page with a doctype and a title. The StandInServer started at the top is what answers those
 * requests.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmeren.cnlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class ConsentPagesTest {

    /** Each link of the consent sheet opens its page on the one host, and the stand-in serves it. */
    @Test
    public void consentLinksOpenPagesTheStandInServes() throws Exception {
        StandInServer.start(0);
        ActivityController<SplashActivity> sheet = Robolectric.buildActivity(SplashActivity.class);
        // Set before setup so the sheet appears as the activity is created.
        sheet.get().showPrivacyDialog = true;
        sheet.setup();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        // Exactly two links are expected. Each one's onClick is called directly, just as a tap on
        // its span would call it.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(content);
            // getNextStartedActivity consumes the Intent, so on the second pass the second link's
            // page is read, not the first one again.
            Intent page = shadowOf(sheet.get()).getNextStartedActivity();
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
            String url = shadowOf((WebView) web.findViewById(com.prilaria.cam.scanner.R.id.web_view)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(com.obmeren.publicklib.model.PubApi.HOST + "/scan/open/"));

            // A plain HTTP connection, independent of the WebView, checks what the URL actually
            // serves.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, connection.getResponseCode());
            assertTrue(connection.getContentType().startsWith("text/html"));
            String html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.startsWith("<!DOCTYPE html>") && html.contains("<title>"));
        }
    }
}
