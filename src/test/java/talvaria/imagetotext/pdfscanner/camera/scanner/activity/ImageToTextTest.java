/*
 * Robolectric tests of the recognition screens, ImageToTextActivity and ImageClipBlackActivity,
 * and of the TextViewActivity and TextTransActivity screens that follow them. The document helper
 * draws pages of black words on white with AWT, writes the document JSON, and puts its path under
 * open_list_path, which is where each activity finds its pages; image_clip_list, when set, narrows
 * a screen to those page names. Recognized text is written back into the document under text,
 * keyed by page name, and the tests read it from disk. Asynchronous steps are awaited with await,
 * which idles the main looper between polls, and open follows the next started intent into a new
 * activity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.prilaria.cam.scanner.R;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiRequests;
import app.api.DocFileUtils;
import app.api.PrefsStore;
import ocr.OcrConfig;
import standin.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageListItem;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageListItem.ImageListItemState;

@RunWith(RobolectricTestRunner.class)
public class ImageToTextTest {
    /**
     * The application context, used for prefs, the cache and system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Started once for the whole class, before any test, and left running for all of them.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(0);
    }

    @Before
    public void setUp() {
        DocFileUtils.ensureDataDirs(context);
        // Reset for every test, because the language test changes this static field to ENG.
        OcrConfig.language = "CHN_ENG";
    }

    /** Both pages are recognized one after the other; a page without text fails and a tap rescans it. */
    @Test
    public void pagesAreRecognizedIntoTheDocumentAndShownAsText() throws Exception {
        // Page 0 shows HELLO WORLD and page 1 is blank. R.id.fm scans them in order, so by the
        // time page 1 has failed, page 0 is complete and its text is saved under Scan_p0.
        String doc = document("Scan", "HELLO WORLD", "");
        ImageToTextActivity activity = Robolectric.buildActivity(ImageToTextActivity.class).setup().get();
        List<ImageListItem> tiles = tiles(activity);
        activity.findViewById(R.id.fm).performClick();
        await(() -> tiles.get(1).getItemState() == ImageListItemState.SCAN_FAILED);
        assertEquals(ImageListItemState.SCAN_COMPLITE, tiles.get(0).getItemState());
        assertEquals("HELLO WORLD", texts(doc).getString("Scan_p0"));

        // Drawing words onto the failed page's file and tapping its tile scans only that page
        // again; with every page done, R.id.fm reads view_result.
        draw("SECOND PAGE", DocFileUtils.getJsonImagePath("Scan_p1"));
        tiles.get(1).performClick();
        await(() -> tiles.get(1).getItemState() == ImageListItemState.SCAN_COMPLITE);
        assertEquals("SECOND PAGE", texts(doc).getString("Scan_p1"));
        assertEquals(activity.getString(R.string.view_result), ((Button) activity.findViewById(R.id.fm)).getText().toString());

        // R.id.fm now starts TextViewActivity, which joins the page texts in page order with a
        // newline.
        activity.findViewById(R.id.fm).performClick();
        TextViewActivity text = open(activity, TextViewActivity.class);
        assertEquals("HELLO WORLD\nSECOND PAGE", text.getText());
    }

    @Test
    public void theFourthRecognitionOfTheDayOffersVip() throws Exception {
        String doc = document("Quota", "", "");
        ImageToTextActivity activity = Robolectric.buildActivity(ImageToTextActivity.class).setup().get();
        // Setting today's text counter to 3 makes this the fourth recognition: confirming opens
        // LibVipActivity, no page is scanned, and the document gets no text key.
        PrefsStore.putInt2(activity, 3, BaseActivity.dailyKey("text"));
        activity.findViewById(R.id.fm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals(LibVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ImageListItemState.NORMAL, tiles(activity).get(0).getItemState());
        assertFalse(new JSONObject(DocFileUtils.readTextFile(doc)).has("text"));
    }

    /** Opened on three of four pages, as ImageListOne's selection opens it: a deleted page leaves only itself. */
    @Test
    public void checkedPagesAreDeletedAndTheLanguageIsChosen() throws Exception {
        String doc = document("Pages", "", "", "", "");
        // Only pages 1 to 3 appear on screen, yet a deletion must keep page 0 in the document.
        MainActivity.getCache(context).put("image_clip_list", new ArrayList<>(Arrays.asList("Pages_p1", "Pages_p2", "Pages_p3")));
        ImageToTextActivity activity = Robolectric.buildActivity(ImageToTextActivity.class).setup().get();
        // R.id.i3 enters selection mode and shows R.id.i4. After R.id.ks is clicked twice, a tap
        // on tile 1 (Pages_p2) gives a count of one selected.
        activity.findViewById(R.id.i3).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.i4).getVisibility());
        activity.findViewById(R.id.ks).performClick();
        activity.findViewById(R.id.ks).performClick();
        tiles(activity).get(1).performClick();
        assertEquals("1 selected", ((TextView) activity.findViewById(R.id.a8y)).getText().toString());
        // Deleting removes only Pages_p2 from img and from disk. Page 0 stays although it was
        // never shown, two tiles remain, and R.id.fm is visible again.
        activity.findViewById(R.id.i4).performClick();
        assertEquals("[\"Pages_p0\",\"Pages_p1\",\"Pages_p3\"]", new JSONObject(DocFileUtils.readTextFile(doc)).getJSONArray("img").toString());
        assertFalse(new File(DocFileUtils.getJsonImagePath("Pages_p2")).exists());
        assertEquals(2, tiles(activity).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fm).getVisibility());

        // R.id.gu opens the language list, where entry 2 sets the static OcrConfig.language to ENG
        // and the label to English.
        activity.findViewById(R.id.gu).performClick();
        pick(2);
        assertEquals("ENG", OcrConfig.language);
        assertEquals("English", ((TextView) activity.findViewById(R.id.a9a)).getText().toString());
    }

    /** Opened on two of three recognized pages: a tap on the first tile shows that page's text. */
    @Test
    public void aRecognizedTileOfTheClipListOpensItsOwnText() throws Exception {
        String doc = document("Clip", "", "", "");
        // Texts exist for all three pages, but the clip list holds p1 and p2, so tile 0 is Clip_p1
        // and shows ONE, not ZERO.
        DocFileUtils.writeTextFile(doc, new JSONObject(DocFileUtils.readTextFile(doc)).put("text",
                new JSONObject().put("Clip_p0", "ZERO").put("Clip_p1", "ONE").put("Clip_p2", "TWO")).toString());
        MainActivity.getCache(context).put("image_clip_list", new ArrayList<>(Arrays.asList("Clip_p1", "Clip_p2")));
        ImageToTextActivity activity = Robolectric.buildActivity(ImageToTextActivity.class).setup().get();
        tiles(activity).get(0).performClick();
        assertEquals("ONE", open(activity, TextViewActivity.class).getText());
    }

    /** A one-page document is recognized on ImageClipBlackActivity, as ImageListOne opens it. */
    @Test
    public void aSinglePageIsRecognizedOnItsOwnScreen() throws Exception {
        // A single page: R.id.clip_black_start recognizes it, saves the text under Note_p0, and
        // opens the text screen.
        String doc = document("Note", "ONE PAGE ONLY");
        ImageClipBlackActivity activity = Robolectric.buildActivity(ImageClipBlackActivity.class).setup().get();
        activity.findViewById(R.id.clip_black_start).performClick();
        TextViewActivity text = open(activity, TextViewActivity.class);
        assertEquals("ONE PAGE ONLY", text.getText());
        assertEquals("ONE PAGE ONLY", texts(doc).getString("Note_p0"));
    }

    @Test
    public void theTextIsCopiedAndSharedAsTextOrAsWord() throws Exception {
        // TextViewActivity reads img and text from the JSON at text_view_path and joins the texts
        // in img order with a newline, non-Latin text included.
        String temp = DocFileUtils.getTempImagePath("temp_text");
        DocFileUtils.writeTextFile(temp, "{\"img\":[\"a\",\"b\"],\"text\":{\"a\":\"FIRST LINE\",\"b\":\"第二页 second\"}}");
        MainActivity.getCache(context).put("text_view_path", temp);
        TextViewActivity activity = Robolectric.buildActivity(TextViewActivity.class).setup().get();
        String text = "FIRST LINE\n第二页 second";
        activity.findViewById(R.id.text_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Option 1 starts a chooser whose wrapped intent carries the joined text as EXTRA_TEXT.
        share(activity, 1);
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));

        // Word needs a signed-in user: first the sign-in offer, then the file
        share(activity, 0);
        // With nobody signed in, option 0 shows the please_login dialog and starts nothing.
        assertEquals(activity.getString(R.string.please_login), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_title)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        AtomicReference<String> login = new AtomicReference<>();
        // Signs in through the API and passes the response body to UserResultData; after that,
        // option 0 writes scanner.docx to the temp files and shares it as a stream.
        ApiRequests.loginWithUuid(activity, "device-13", (body, error) -> login.set(body));
        await(() -> login.get() != null);
        UserResultData.handLoginResult(activity, login.get());
        share(activity, 0);
        Intent chooser = awaitStarted(activity);
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_STREAM));
        // The Word file's extracted text, trimmed, must equal the joined text.
        try (XWPFDocument docx = new XWPFDocument(new FileInputStream(DocFileUtils.getTempFilePath("scanner.docx")))) {
            assertEquals(text, new XWPFWordExtractor(docx).getText().trim());
        }
    }

    @Test
    public void theTranslationIsShownAndFollowsTheTargetLanguage() throws Exception {
        // The source text comes from text_trans_original, and with auto set the screen translates
        // at once; the result is shown prefixed with the target code, here [zh].
        MainActivity.getCache(context).put("text_trans_original", "HELLO WORLD");
        TextTransActivity activity = Robolectric.buildActivity(TextTransActivity.class,
                new Intent(context, TextTransActivity.class).putExtra("auto", true)).setup().get();
        TextView result = activity.findViewById(R.id.trans_result);
        await(() -> result.length() > 0);
        assertEquals("[zh] HELLO WORLD", result.getText().toString());

        // Picking entry 1 of the target list switches to English and translates again, so the
        // result changes to [en].
        activity.findViewById(R.id.trans_to).performClick();
        pick(1);
        await(() -> result.getText().toString().startsWith("[en]"));
        assertEquals("[en] HELLO WORLD", result.getText().toString());
        assertEquals("English", ((TextView) activity.findViewById(R.id.trans_to)).getText().toString());
    }

    /** A document of one page per text (empty: a blank page), opened as ImageListOne opens it. */
    String document(String title, String... words) throws Exception {
        // Each page is named title_p<i> (Scan_p0, Scan_p1, …) and drawn from words[i]; an empty
        // string gives a blank white page.
        JSONArray img = new JSONArray();
        for (int i = 0; i < words.length; i++) {
            draw(words[i], DocFileUtils.getJsonImagePath(title + "_p" + i));
            img.put(title + "_p" + i);
        }
        String doc = DocFileUtils.getJsonDataPath(title);
        DocFileUtils.writeTextFile(doc, new JSONObject().put("type", 1).put("img", img).toString());
        // Removes any clip list left by an earlier test, so a screen opens on all pages unless a
        // test sets one afterwards.
        MainActivity.getCache(context).put("open_list_path", doc);
        MainActivity.getCache(context).remove("image_clip_list");
        return doc;
    }

    /**
     * Draws a 900x300 white image with the words in 56-point black sans-serif at x 40 on baseline
     * y 170, and saves it as PNG.
     */
    static void draw(String words, String path) throws Exception {
        BufferedImage image = new BufferedImage(900, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 900, 300);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 56));
        g.drawString(words, 40, 170);
        ImageIO.write(image, "png", new File(path));
    }

    /**
     * Returns the text map of the document on disk; getJSONObject throws while no page has text
     * yet.
     */
    static JSONObject texts(String doc) throws Exception {
        return new JSONObject(DocFileUtils.readTextFile(doc)).getJSONObject("text");
    }

    /**
     * Collects only the ImageListItem children of R.id.a5d, in view order, and skips any other
     * child view.
     */
    static List<ImageListItem> tiles(ImageToTextActivity activity) {
        List<ImageListItem> tiles = new ArrayList<>();
        ViewGroup grid = activity.findViewById(R.id.a5d);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof ImageListItem) {
                tiles.add((ImageListItem) grid.getChildAt(i));
            }
        }
        return tiles;
    }

    /** Picks an entry of the share-text dialog: 0 Word, 1 plain text. */
    static void share(TextViewActivity activity, int option) throws Exception {
        // Waits until the latest dialog is a showing AlertDialog, because the share menu may
        // appear only after posted work, then clicks the entry and idles.
        activity.findViewById(R.id.text_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the list dialog exists, then clicks the entry through its adapter's view, as
     * a tap would.
     */
    static void pick(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * compareAndSet stores the first non-null intent; polling goes on while none has started, and
     * null is returned if none comes before the wait ends.
     */
    static Intent awaitStarted(BaseActivity activity) throws Exception {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> started.compareAndSet(null, shadowOf(activity).getNextStartedActivity()) && started.get() != null);
        return started.get();
    }

    /**
     * Requires the next started intent to target screen, then builds that activity from the
     * intent.
     */
    static <T extends BaseActivity> T open(BaseActivity from, Class<T> screen) throws Exception {
        Intent intent = awaitStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Polls up to 600 times, 50 ms apart (about 30 s). Unlike waitFor it does not fail on timeout,
     * so the assertions that follow report the failure.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
