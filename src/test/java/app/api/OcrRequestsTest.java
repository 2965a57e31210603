/*
 * Drives OcrRequests under Robolectric against the server StandInServer.start launches: reading
 * text drawn on a generated image, refusing without a key, and posting a failed download on
 * EventBus. recognize sends an image and polls its callback while idling the main looper. drawn
 * renders the words into a temporary PNG with AWT.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.events.DownloadResult;

import com.obmeren.publicklib.model.PubApi;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class OcrRequestsTest {
    /** OcrTextThread's default address, which already ends in "access_token=". */
    static final String GENERAL = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?detect_direction=true&paragraph=true&access_token=";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class.
        StandInServer.start(0);
    }

    @Test
    public void readsTheWordsDrawnOnAnImage() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
        String body = recognize(activity, drawn("INVOICE TOTAL 4711"));
        // The words come back exactly as drawn.
        assertEquals("INVOICE TOTAL 4711", OcrRequests.parseOcrResult(new JSONObject(body)));
        // A successful call leaves a token stored under baidu_token.
        assertTrue(!PrefsStore.getString2(activity, "baidu_token").isEmpty());
    }

    @Test
    public void withoutATokenTheServiceRefusesAndNothingIsCached() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
        String key = BaiduConfig.Keys.apiKey;
        // apiKey is static and shared, so it is saved and put back in finally whatever the
        // outcome.
        BaiduConfig.Keys.apiKey = "";
        try {
            JSONObject answer = new JSONObject(recognize(activity, drawn("NO TOKEN")));
            // The refusal comes back as error_code 110, parses to empty text and stores no token.
            assertEquals(110, answer.getInt("error_code"));
            assertEquals("", OcrRequests.parseOcrResult(answer));
            assertEquals("", PrefsStore.getString2(activity, "baidu_token"));
        } finally {
            BaiduConfig.Keys.apiKey = key;
        }
    }

    /** The download's outcome, as posted. */
    public static class Downloads {
        /**
         * Collects every DownloadResult posted while this object is registered.
         */
        final List<DownloadResult> results = new ArrayList<>();

        @Subscribe
        public void on(DownloadResult result) {
            results.add(result);
        }
    }

    @Test
    public void aFileTheServerDoesNotHaveIsAFailedDownload() throws Exception {
        Downloads downloads = new Downloads();
        EventBus.getDefault().register(downloads);
        try {
            File target = new File(Robolectric.buildActivity(BaseActivity.class).get().getCacheDir(), "gone.docx");
            OcrRequests.downloadFile(PubApi.HOST + "/files/gone.docx", target.getPath());
            // Checked straight after the call, so downloadFile must have posted its result before
            // returning.
            assertEquals(1, downloads.results.size());
            assertFalse(downloads.results.get(0).success);
        } finally {
            // Unregistered so that later tests' downloads are not collected here.
            EventBus.getDefault().unregister(downloads);
        }
    }

    /**
     * Waits up to 300 * 100 ms = 30 s and returns null if no answer comes.
     */
    static String recognize(BaseActivity activity, File image) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        OcrRequests.recognizeImage(activity, GENERAL, image.getPath(), (body, error) -> answer.set(body));
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    static File drawn(String words) throws Exception {
        // A 900 x 160 white image with 48-point black sans-serif text on a baseline 100 px down.
        BufferedImage image = new BufferedImage(900, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 900, 160);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
        g.drawString(words, 30, 100);
        // A new temporary file on every call, with the prefix words and the suffix .png.
        File file = File.createTempFile("words", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
