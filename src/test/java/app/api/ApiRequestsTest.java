/*
 * Runs the sign-in and document requests under Robolectric against the server that
 * StandInServer.start launches. Each test builds a BaseActivity and fires a request whose callback
 * stores the answer body in an AtomicReference. await then polls that reference while running the
 * main looper, because answers arrive as posted callbacks. The tests cover a text-to-docx round
 * trip, a docx fetch that fails, and that nothing is sent before sign-in.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.prilaria.cam.scanner.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.callbacks.DocxResponseListener;
import standin.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {
    /**
     * Mixes ASCII and Chinese with a line break, so the round trip covers non-ASCII text and more
     * than one line.
     */
    static final String TEXT = "Meeting notes\n第二行 line two";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class; all three tests use it.
        StandInServer.start(0);
    }

    @Test
    public void textBecomesADocxToDownload() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
        AtomicReference<String> login = new AtomicReference<>();
        ApiRequests.loginWithUuid(activity, "device-1", (body, error) -> login.set(body));
        // Storing the sign-in answer lets the next request go out as a signed-in user.
        UserResultData.handLoginResult(activity, await(login));

        AtomicReference<String> answer = new AtomicReference<>();
        // NO_WRAP keeps the Base64 on one line, with no line breaks in the request body.
        ApiRequests.convertBase64TextToDocx(activity, Base64.encodeToString(TEXT.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), (body, error) -> answer.set(body));
        JSONObject json = new JSONObject(await(answer));
        assertEquals(200, json.getInt("code"));

        File docx = new File(activity.getCacheDir(), "scanner.docx");
        OcrRequests.downloadFile(json.getString("data"), docx.getPath());
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(docx))) {
            // trim drops the line break the extractor adds after the last paragraph; everything
            // else must match exactly.
            assertEquals(TEXT, new XWPFWordExtractor(doc).getText().trim());
        }
    }

    @Test
    public void aWordFileThatCannotBeFetchedEndsInAnErrorAndSharesNothing() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
        // A code-200 answer whose file the server does not have drives the listener into its
        // failed-download path.
        new DocxResponseListener(activity).onResponse("{\"code\":200,\"data\":\"" + PubApi.HOST + "/files/missing.docx\"}", null);
        // Waits up to 100 * 100 ms = 10 s for a toast, idling the main looper so posted callbacks
        // run.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        // No activity was started, so nothing was shared.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutSignInNothingIsSent() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
        AtomicReference<String> answer = new AtomicReference<>();
        ApiRequests.convertBase64TextToDocx(activity, "dGV4dA==", (body, error) -> answer.set(body));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast asking for sign-in is posted at once, so a single idle of the main looper
        // shows it.
        assertEquals("请您先登录或退出后重新登录", ShadowToast.getTextOfLatestToast());
        // Gives any stray callback time to arrive before checking that none did.
        Thread.sleep(300);
        assertNull(answer.get());
    }

    /**
     * Returns null after 300 * 100 ms = 30 s without an answer, which then fails the calling test.
     */
    static String await(AtomicReference<String> answer) throws InterruptedException {
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }
}
