/*
 * Exercises each option of the share sheet on a three-page document, "Report", which is built
 * before every test. Its pages are PNGs 900 px wide and 160, 180 and 200 px tall, each with words
 * drawn on it, and its JSON record has a text map that lacks the middle page. A StandInServer
 * started once per class answers loginWithUuid. signIn overwrites isVip in that answer before
 * handing it to UserResultData, so each test chooses VIP or not. Options are clicked by view id on
 * the latest dialog. Background work is awaited by idling the main looper in 50 ms steps, up to
 * 300 times. Shared files are traced back from their FileProvider URIs and opened with iText, POI
 * or a zip reader to check what was produced.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.CancellationSignal;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.prilaria.cam.scanner.R;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiRequests;
import app.api.DocFileUtils;
import app.api.FileHelper;
import app.api.PdfPrintAdapter;
import app.api.PrefsStore;
import standin.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AboutActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

/** The share sheet on a three-page document, as its document screen opens it, one option at a time. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    /**
     * Words drawn on pages 0 to 2; the shared text and the Word export must reproduce them in this
     * order.
     */
    static final String[] WORDS = {"FIRST PAGE", "SECOND PAGE", "THIRD PAGE"};
    /**
     * Page heights in pixels; the long image must be their sum, 540 px, tall.
     */
    static final int[] HEIGHTS = {160, 180, 200};
    /**
     * Screen that opens the share sheet in every test; makeDocument builds a fresh one each time.
     */
    AboutActivity activity;
    /**
     * Path of Report's JSON record, given to the sheet as its one listed file.
     */
    String doc;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, so every test's signIn reaches the same server.
        StandInServer.start(0);
    }

    /** The document "Report": three pages of 900 px width, each with its words drawn on it. */
    @Before
    public void makeDocument() throws Exception {
        DocFileUtils.ensureDataDirs(RuntimeEnvironment.getApplication());
        // The record holds type 2, an img array that append fills one name at a time, and a text
        // map keyed by those same names.
        JSONObject json = new JSONObject().put("type", 2);
        for (int i = 0; i < 3; i++) {
            BufferedImage image = new BufferedImage(900, HEIGHTS[i], BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 900, HEIGHTS[i]);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
            // A baseline at y 100 fits inside even the 160 px page, so every page shows its words.
            g.drawString(WORDS[i], 30, 100);
            ImageIO.write(image, "png", new File(DocFileUtils.getJsonImagePath("report" + i)));
            // The first append creates the img array and later calls add to it, so its order
            // follows pages 0 to 2.
            json.append("img", "report" + i);
        }
        // the middle page has no text yet
        json.put("text", new JSONObject().put("report0", WORDS[0]).put("report2", WORDS[2]));
        doc = DocFileUtils.getJsonDataPath("Report");
        DocFileUtils.writeDocData(doc, json.toString());
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /** Signs in at the stand-in; a VIP user when the test says so. */
    void signIn(boolean vip) throws Exception {
        AtomicReference<String> login = new AtomicReference<>();
        // The callback runs later on the looper; login stays null until it does.
        ApiRequests.loginWithUuid(activity, "device-1", (body, error) -> login.set(body));
        // Up to 200 idle steps of about 50 ms wait for the answer; if none comes, login.get()
        // stays null and the parse below fails.
        for (int i = 0; i < 200 && login.get() == null; i++) idle();
        JSONObject answer = new JSONObject(login.get());
        // isVip is overwritten with 1 or 0 before handLoginResult sees the answer, so the test,
        // not the server, decides the user's VIP state.
        answer.getJSONObject("data").put("isVip", vip ? 1 : 0);
        UserResultData.handLoginResult(activity, answer.toString());
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives background threads time to post their results before the next idle.
        Thread.sleep(50);
    }

    /** Runs the main looper until the background work is done (15 s at most). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of about 50 ms make the 15 s cap; the loop stops early once done holds, and
        // if it never does it returns without failing, leaving the caller's asserts to fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) idle();
    }

    /** The next screen or share sheet the activity starts. */
    static Intent started(Activity from) throws InterruptedException {
        ShadowActivity shadow = shadowOf(from);
        // Waits until a start has been recorded, then consumes it, so the next call sees the one
        // after it.
        await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Opens the share sheet on the document as its screen does and picks an option. */
    void choose(int option) {
        // Each call shows a new sheet, so getLatestDialog finds this one rather than one from an
        // earlier pick.
        activity.showShareDialog(new ArrayList<>(Arrays.asList(doc)), true, "Report");
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    Intent pick(int option) throws InterruptedException {
        choose(option);
        return started(activity);
    }

    /** The system share sheet's inner intent, of the given type. */
    static Intent shared(Intent chooser, String type) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        return send;
    }

    /** The one shared file: the app's FileProvider serves "root" and "external_files" paths. */
    static File file(Intent chooser, String type) {
        // A single file arrives as one Uri in EXTRA_STREAM; callers read shares of several files
        // as a list instead.
        Uri uri = shared(chooser, type).getParcelableExtra(Intent.EXTRA_STREAM);
        String root = uri.getPathSegments().get(0);
        // For "/root/data/x.zip" the first segment is "root"; skipping it plus its two slashes
        // leaves "data/x.zip", which maps to "/data/x.zip".
        String rest = uri.getPath().substring(root.length() + 2);
        // Any first segment other than "root" is resolved under the external files folder.
        return root.equals("root") ? new File("/" + rest) : new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), rest);
    }

    /** Each entry's name and, for a PDF, its page count. */
    static List<String> entries(File zip) throws Exception {
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // readAllBytes stops at the end of the current entry, so each PDF is parsed from
                // its own bytes.
                byte[] data = in.readAllBytes();
                // A three-page Report.pdf gives "Report.pdf:3"; a JPEG entry gives just its name.
                entries.add(e.getName() + (e.getName().endsWith(".pdf") ? ":" + new PdfReader(data).getNumberOfPages() : ""));
            }
        }
        return entries;
    }

    @Test
    public void pdfOptionsZipOneFilePerDocumentOrPerPageAndSaveOne() throws Exception {
        // All three options here run as a VIP user.
        signIn(true);
        // j9 is expected to give one PDF holding all three pages; j_ gives one single-page PDF per
        // page image.
        assertEquals(Arrays.asList("Report.pdf:3"), entries(file(pick(R.id.j9), "application/zip")));
        assertEquals(Arrays.asList("report0.pdf:1", "report1.pdf:1", "report2.pdf:1"), entries(file(pick(R.id.j_), "application/zip")));

        choose(R.id.ix);
        // pending is cleared when the save finishes, and only then can the PDF folder be listed.
        await(() -> !activity.pending);
        File[] saved = new File(FileHelper.getPdfDir()).listFiles();
        // saved[0] relies on this save being the only file in the folder.
        assertEquals(3, new PdfReader(saved[0].getPath()).getNumberOfPages());
        // The popup shown after saving must display the same path, and its fg button is expected
        // to start an ACTION_OPEN_DOCUMENT request.
        TextView popupPath = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.adk);
        assertEquals(saved[0].getPath(), popupPath.getText().toString());
        popupPath.getRootView().findViewById(R.id.fg).performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void pictureOptionsShareZipAndSaveThePages() throws Exception {
        signIn(true);
        // j6 shares the three pages as a list of images; jd zips them as JPEGs named after the
        // pages.
        Intent pictures = shared(pick(R.id.j6), "image/*");
        assertEquals(3, pictures.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals(Arrays.asList("report0.jpg", "report1.jpg", "report2.jpg"), entries(file(pick(R.id.jd), "application/zip")));

        choose(R.id.e9);
        // The save reports by toast, so the toast's appearance ends the wait.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // All three pages are expected in the AiScanner folder under DCIM.
        assertEquals(3, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "AiScanner").list().length);

        // more than nine pictures go as one zip
        List<String> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ten.add(DocFileUtils.getTempFilePath("picture" + i));
            // Ten copies of page 0 under the temp names picture0 to picture9, one more than nine.
            DocFileUtils.copyFile(DocFileUtils.getJsonImagePath("report0"), ten.get(i));
        }
        activity.shareImageList(ten);
        // The start is read at once, with no wait, so shareImageList is expected to start the
        // chooser without any background step.
        assertEquals(10, entries(file(shadowOf(activity).getNextStartedActivity(), "application/zip")).size());
    }

    @Test
    public void textOfThePagesIsSharedForOneUseOfTheDailyQuota() throws Exception {
        // As a non-VIP user, the text share is counted against the daily key.
        signIn(false);
        Intent text = shared(pick(R.id.jb), "text/plain");
        // The text is the document name followed by each page's words on its own line; SECOND PAGE
        // must appear even though the record had no text for it.
        assertEquals("Report\n" + String.join("\n", WORDS), text.getStringExtra(Intent.EXTRA_TEXT));
        // Exactly one use must be recorded under dailyKey("text").
        assertEquals(1, PrefsStore.getInt2(activity, BaseActivity.dailyKey("text")));
    }

    @Test
    public void longImageJoinsThePagesToShareOrSave() throws Exception {
        // j7 starts the long-image screen; the recorded intent is replayed into a real
        // ImageLongActivity2.
        Intent open = pick(R.id.j7);
        ImageLongActivity2 screen = Robolectric.buildActivity(ImageLongActivity2.class, open).setup().get();
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decoding the bounds only gives the size without loading the pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(screen.longImagePath, size);
        assertEquals(900, size.outWidth);
        // The pages are stacked vertically: the width stays 900 and the height is 160+180+200 =
        // 540.
        assertEquals(160 + 180 + 200, size.outHeight);
        // The button is looked up by a string resource id, so the screen must give its view that
        // id.
        screen.findViewById(R.string.preview_share).performClick();
        // The shared JPEG must keep the full 540 px height.
        assertEquals(size.outHeight, BitmapFactory.decodeFile(file(started(screen), "image/jpeg").getPath()).getHeight());
    }

    @Test
    public void wordMakesOneDocxOfThePagesText() throws Exception {
        signIn(false);
        Intent open = pick(R.id.jc);
        ImageWordOneActivity screen = Robolectric.buildActivity(ImageWordOneActivity.class, open).setup().get();
        screen.findViewById(R.string.share_word).performClick();
        File docx = file(started(screen), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        try (XWPFDocument word = new XWPFDocument(new FileInputStream(docx))) {
            // The pages' text is joined with line breaks; trim drops the surrounding whitespace
            // before comparing.
            assertEquals(String.join("\n", WORDS), new XWPFWordExtractor(word).getText().trim());
        }
        // The Word export is counted once, under the same daily text key.
        assertEquals(1, PrefsStore.getInt2(activity, BaseActivity.dailyKey("text")));
        // The middle page's text, missing at the start, must be written back into the record.
        assertEquals("SECOND PAGE", new JSONObject(DocFileUtils.readTextFile(doc)).getJSONObject("text").getString("report1"));
    }

    @Test
    public void previewSharesAWatermarkedPdfWithoutVipAndSavesItForVip() throws Exception {
        // No signIn has run yet in this test, so this first share is made as a user who is not
        // VIP.
        Intent open = pick(R.id.j8);
        PDFPreviewRecycleActivity screen = Robolectric.buildActivity(PDFPreviewRecycleActivity.class, open).setup().get();
        screen.findViewById(R.string.preview_share).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        // Cancelling the dialog that share opens must still lead to a share.
        offer.findViewById(R.id.btn_cancle).performClick();
        PdfReader pdf = new PdfReader(file(started(screen), "application/pdf").getPath());
        assertEquals(3, pdf.getNumberOfPages());
        // The content stream is read as ISO-8859-1, so each byte maps to one char; "(Scanner)" is
        // a PDF literal string that the mark leaves in page 1.
        assertTrue(new String(pdf.getPageContent(1), "ISO-8859-1").contains("(Scanner)"));

        // After signing in as VIP, the save option must write a PDF without that string.
        signIn(true);
        screen.findViewById(R.string.share_save_pdf).performClick();
        await(() -> !screen.pending);
        // listFiles()[0] relies on the saved PDF being the only file in the folder.
        PdfReader saved = new PdfReader(new File(FileHelper.getPdfDir()).listFiles()[0].getPath());
        assertEquals(3, saved.getNumberOfPages());
        assertFalse(new String(saved.getPageContent(1), "ISO-8859-1").contains("(Scanner)"));
    }

    /** The page list's PDF preview shows the open document's pages and shares them as one PDF. */
    @Test
    public void pageListPreviewSharesTheOpenDocument() throws Exception {
        // The page list reads the open document's path from this cache key.
        MainActivity.getCache(activity).put("open_list_path", doc);
        ImageListOne list = Robolectric.buildActivity(ImageListOne.class).setup().get();
        // ia is expected to start the PDF preview, which is built here from the recorded intent.
        list.findViewById(R.id.ia).performClick();
        PDFPreviewRecycleActivity screen = Robolectric.buildActivity(PDFPreviewRecycleActivity.class, started(list)).setup().get();
        // images must hold one entry per page of Report.
        assertEquals(3, screen.images.size());
        screen.findViewById(R.string.preview_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        assertEquals(3, new PdfReader(file(started(screen), "application/pdf").getPath()).getNumberOfPages());
    }

    /** With every file unchecked the ways of sharing are disabled; checking one page enables them for it. */
    @Test
    public void sheetWithNothingCheckedOffersNoWayOfSharing() throws Exception {
        signIn(true);
        activity.showShareDialog(new ArrayList<>(Arrays.asList(doc)), true, "Report");
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup files = sheet.findViewById(R.id.share_list);
        // Every row is a CheckBox; unchecking them all must disable the ways of sharing.
        for (int i = 0; i < files.getChildCount(); i++) {
            ((CheckBox) files.getChildAt(i)).setChecked(false);
        }
        View perPage = sheet.findViewById(R.id.j_);
        assertFalse(perPage.isEnabled());
        // The button block is dimmed to exactly 0.3 alpha.
        assertEquals(0.3f, sheet.findViewById(R.id.share_buttons).getAlpha(), 0);

        ((CheckBox) files.getChildAt(1)).setChecked(true);
        assertTrue(perPage.isEnabled());
        perPage.performClick();
        assertEquals(Arrays.asList("report1.pdf:1"), entries(file(started(activity), "application/zip")));
    }

    /** The sheet of an empty selection: merge, PDF per page and Word say so; Word on a document without pages opens on it. */
    @Test
    public void sheetWithNoFileListedSaysSoOrOpensTheDocument() throws Exception {
        signIn(true);
        // For each of these three options, an empty list must end in the same toast; the reset
        // clears it so the next round's toast is read fresh.
        for (int option : new int[] {R.id.j9, R.id.j_, R.id.jc}) {
            activity.showShareDialog(new ArrayList<>(), false, "");
            ShadowDialog.getLatestDialog().findViewById(option).performClick();
            assertEquals("空文件夹，导出失败", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        String empty = DocFileUtils.getJsonDataPath("Empty");
        // A record with type 2 and an empty img array is a document without pages.
        DocFileUtils.writeDocData(empty, new JSONObject().put("type", 2).put("img", new JSONArray()).toString());
        activity.showShareDialog(new ArrayList<>(Arrays.asList(empty)), true, "Empty");
        // jc on it must start ImageWordOneActivity directly and store the path under
        // open_list_path.
        ShadowDialog.getLatestDialog().findViewById(R.id.jc).performClick();
        assertEquals(ImageWordOneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(empty, MainActivity.getDataMap(activity).get("open_list_path"));
    }

    /** A page that cannot be read: the PDF per page option ends with a message instead of loading for ever. */
    @Test
    public void pdfPerPageOfAnUnreadablePageSaysItFailed() throws Exception {
        signIn(true);
        // Three bytes that are not an image replace page 1, so building its PDF fails.
        Files.write(new File(DocFileUtils.getJsonImagePath("report1")).toPath(), new byte[] {1, 2, 3});
        choose(R.id.j_);
        // The wait ends at the failure toast, and no chooser may follow it.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.pdf_create_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** On a phone-size screen the sheet scrolls, so its last button can be reached. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sheetScrollsToItsLastButtonOnAPhone() {
        activity.showShareDialog(new ArrayList<>(Arrays.asList(doc)), true, "Report");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out, so the sizes are known before scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        // Scrolling by the whole content height reaches the end, since ScrollView clamps the
        // offset to its range.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Rect shown = new Rect();
        // ir must end up with a visible area whose bottom lies within the screen height.
        assertTrue(sheet.findViewById(R.id.ir).getGlobalVisibleRect(shown));
        assertTrue(shown.bottom <= activity.getResources().getDisplayMetrics().heightPixels);
    }

    /** The system's print service, which is not in the test's Android: it keeps the jobs it is given. */
    @Implements(PrintManager.class)
    public static class ShadowPrintService {
        /**
         * The list is static, so it keeps jobs across calls; the test waits for it to become
         * non-empty.
         */
        static final List<PrintDocumentAdapter> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            // The adapter is kept so the test can read its filePath; null is returned because the
            // test reads nothing from the job.
            jobs.add(adapter);
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowPrintService.class)
    public void printingTheDocumentHandsItsPdfToThePrintManager() throws Exception {
        // Without VIP, printing starts LibVipActivity instead of a print job.
        activity.printDocuments(Arrays.asList(doc));
        assertEquals(LibVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        signIn(true);
        activity.printDocuments(Arrays.asList(doc));
        // The PDF is built in the background, and the wait ends once print has been called.
        await(() -> !ShadowPrintService.jobs.isEmpty());
        assertEquals(3, new PdfReader(((PdfPrintAdapter) ShadowPrintService.jobs.get(0)).filePath).getNumberOfPages());
    }

    /** A PDF that is gone, or is no PDF, fails the print layout instead of printing a blank page. */
    @Test
    public void aMissingOrBrokenPdfFailsItsPrintLayout() throws Exception {
        File broken = new File(activity.getCacheDir(), "broken.pdf");
        Files.write(broken.toPath(), "no pdf".getBytes());
        // A4 at 300 dpi without margins gives onLayout a complete set of attributes.
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // Both a file that does not exist and one that holds "no pdf" must report onLayoutFailed.
        for (File pdf : new File[]{new File(activity.getCacheDir(), "gone.pdf"), broken}) {
            AtomicReference<CharSequence> failed = new AtomicReference<>();
            // The old attributes are passed as null, and so is the extras bundle.
            new PdfPrintAdapter(activity, pdf.getPath()).onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                @Override
                public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                }

                @Override
                public void onLayoutFailed(CharSequence error) {
                    failed.set(error);
                }
            }, null);
            // The file name is the assert message, so a failure shows which file laid out without
            // an error.
            assertNotNull(pdf.getName(), failed.get());
        }
    }
}
