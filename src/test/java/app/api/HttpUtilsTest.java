package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.obmeren.publicklib.model.PubBaseActivity;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    /** OcrTextThread's default address, which already ends in "access_token=". */
    static final String GENERAL = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?detect_direction=true&paragraph=true&access_token=";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(0);
    }

    @Test
    public void baiduOcrReadsTheWordsDrawnOnAnImage() throws Exception {
        Map<String, String> key = new HashMap<>();
        key.put("grant_type", "client_credentials");
        key.put("client_id", BaiduConfig.Keys.apiKey);
        key.put("client_secret", BaiduConfig.Keys.secretKey);
        String token = new JSONObject(HttpUtils.postFormSync(key)).getString("access_token");
        JSONObject answer = new JSONObject(ocr(GENERAL + token));
        assertEquals("INVOICE TOTAL 4711", answer.getJSONArray("words_result").getJSONObject(0).getString("words"));
    }

    @Test
    public void ocrRefusesATokenTheServiceDidNotIssue() throws Exception {
        assertEquals(110, new JSONObject(ocr(GENERAL + "24.forged")).getInt("error_code"));
    }

    @Test
    public void withoutATokenNothingIsSent() throws Exception {
        PubBaseActivity activity = Robolectric.buildActivity(PubBaseActivity.class).get();
        AtomicReference<String> answer = new AtomicReference<>();
        HttpUtils.postJson(activity, ApiUrls.base64TextToDocxUrl, "{\"text\":\"dGV4dA==\"}", "", (body, error) -> answer.set(body));
        assertEquals("请您先登录或退出后重新登录", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer.get());
    }

    static String ocr(String url) throws Exception {
        BufferedImage image = new BufferedImage(900, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 900, 160);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
        g.drawString("INVOICE TOTAL 4711", 30, 100);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Map<String, String> params = new HashMap<>();
        params.put("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        PubBaseActivity activity = Robolectric.buildActivity(PubBaseActivity.class).get();
        AtomicReference<String> answer = new AtomicReference<>();
        HttpUtils.postForm(activity, url, params, (body, error) -> answer.set(body));
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(answer.get() != null);
        return answer.get();
    }
}
