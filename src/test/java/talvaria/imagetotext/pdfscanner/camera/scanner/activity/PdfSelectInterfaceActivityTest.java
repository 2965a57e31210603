/*
 * Robolectric tests for PdfSelectInterfaceActivity. They cover importing a PDF as page images,
 * converting PDF to Word and Word to PDF, the VIP dialog once the daily quota is used up, and the
 * refusal shown without sign-in. Each test reaches the screen the way a user would, through the
 * home screen's PDF tools list (open). It answers the system document picker with a file made on
 * the spot (pick, pdf), then waits with await, which drains the main looper between sleeps, for
 * background work to land. StandInServer is started and a shared storage volume is registered
 * before every test. signIn logs in with a device id first where a conversion needs an account,
 * and the conversion results are read back from PrefsStore's convert list.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiRequests;
import app.api.DocFileUtils;
import app.api.PrefsStore;

import com.obmeren.publicklib.model.UserResultData;
import com.prilaria.cam.scanner.wxapi.WXEntryActivity;
import com.prilaria.cam.scanner.wxapi.WeChatEntryTest;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PdfSelectInterfaceActivityTest {
    @Before
    public void startServer() throws Exception {
        StandInServer.start(0);
        // a phone's primary shared storage (Robolectric starts with no volume)
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
    }

    @Test
    public void importsAPickedTwoPagePdfAsADocumentWithTwoPageImages() throws Exception {
        // Entry 0 of the tools list is the PDF import, titled "Import PDF".
        PdfSelectInterfaceActivity activity = open(0);
        assertEquals("Import PDF", ((TextView) activity.findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());
        pick(activity, pdf("two-pages", "First page", "Second page"));
        // The screen finishes once the import has been stored as a document.
        await(activity::isFinishing);

        // The document is named after the picked file, "two-pages", and lists one image name per
        // page.
        JSONArray images = new JSONObject(DocFileUtils.readTextFile(DocFileUtils.getJsonDataPath("two-pages"))).getJSONArray("img");
        assertEquals(2, images.length());
        for (int i = 0; i < 2; i++) {
            Bitmap page = BitmapFactory.decodeFile(DocFileUtils.getJsonImagePath(images.getString(i)));
            // PDFBox's default page is US Letter, 612×792 points, so pages rendered at twice that
            // scale are 1224×1584 pixels.
            assertEquals(1224, page.getWidth());
            assertEquals(1584, page.getHeight());
            boolean printed = false;
            // The text baseline is at y = 700 of 792 points, which is 92 points or 184 px from the
            // top at 2×. 36-point capitals rise above it, so row 170 crosses the letters. The
            // first 800 columns are scanned for a pixel whose blue byte (& 0xff of the ARGB int)
            // is dark.
            for (int x = 0; x < 800 && !printed; x++) {
                printed = (page.getPixel(x, 170) & 0xff) < 100;
            }
            assertTrue("the page's text is drawn", printed);
        }
    }

    /** A PDF the WeChat mini program hands over: the home screen opens the import on it, which makes it one document, also after a pause. */
    @Test
    public void aPdfFromTheWechatMiniProgramIsImported() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File file = pdf("from-wechat", "Sent in a chat");
        // The response's extMsg is JSON naming the PDF's file name and savePath, in the form the
        // home screen reads.
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = new JSONObject().put("fileType", 0).put("files", new JSONArray()
                .put(new JSONObject().put("name", "from-wechat.pdf").put("savePath", file.getPath()))).toString();
        WeChatEntryTest.answer(WXEntryActivity.class, resp);
        // The home screen starts the import asynchronously after the answer, so the test waits for
        // a started intent to appear.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("is_wx", false));
        // Pausing and resuming the screen checks that the handed-over file is still listed once
        // and is not imported a second time.
        PdfSelectInterfaceActivity activity = Robolectric.buildActivity(PdfSelectInterfaceActivity.class, intent).setup().pause().resume().get();
        // Only the handed-over file is listed, not the usual three entries.
        assertEquals(1, activity.currentItems.size());
        // Tapping h2 imports the listed file.
        activity.findViewById(com.prilaria.cam.scanner.R.id.h2).performClick();
        await(activity::isFinishing);
        assertEquals(1, new JSONObject(DocFileUtils.readTextFile(DocFileUtils.getJsonDataPath("from-wechat"))).getJSONArray("img").length());
        // Listing the data directory shows exactly one entry starting with from-wechat, so no
        // duplicate document was written.
        assertEquals(1, new File(DocFileUtils.getJsonDataPath("")).list((dir, name) -> name.startsWith("from-wechat")).length);
    }

    @Test
    public void convertsAPdfToWordAndTheListShowsAndOpensIt() throws Exception {
        signIn();
        // Entry 1 of the tools list is PDF to Word.
        PdfSelectInterfaceActivity activity = open(1);
        pick(activity, pdf("report", "Quarterly report"));
        // not VIP and under the daily quota: the trial dialog
        ShadowDialog.getLatestDialog().findViewById(com.me.maccount.R.id.btn_sure).performClick();
        // converted waits until every conversion has answered, then returns the first record in
        // the convert list.
        JSONObject record = converted(activity);
        assertEquals("report.docx", record.getString("name"));
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(record.getString("path")))) {
            assertTrue(new XWPFWordExtractor(doc).getText().contains("Quarterly report"));
        }
        // The screen counts one finished conversion of type "doc".
        assertEquals(1, activity.getTypeCount("doc"));

        Dialog prompt = ShadowDialog.getLatestDialog();
        // Accepting the prompt opens ExportListActivity.
        prompt.findViewById(com.me.maccount.R.id.btn_sure).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExportListActivity.class.getName(), list.getComponent().getClassName());

        // the list asks for the status and fetches a finished file that is not here
        new File(record.getString("path")).delete();
        // The list checks the status and downloads the finished file again to the recorded path.
        ExportListActivity exports = Robolectric.buildActivity(ExportListActivity.class, list).setup().get();
        await(() -> new File(record.getString("path")).exists());
        ListView listView = (ListView) exports.findViewById(com.prilaria.cam.scanner.R.id.convert_list);
        // The first row's m4 text ends in "Done" once the download is complete.
        await(() -> ((TextView) listView.getAdapter().getView(0, null, listView).findViewById(com.prilaria.cam.scanner.R.id.m4)).getText().toString().endsWith("Done"));
        listView.performItemClick(null, 0, 0);
        Intent view = shadowOf(exports).getNextStartedActivity();
        // Tapping a finished row opens the file with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("report.docx"));
    }

    @Test
    public void convertsADocxToPdf() throws Exception {
        signIn();
        // Entry 4 of the tools list converts Word files to PDF.
        PdfSelectInterfaceActivity activity = open(4);
        File docx = new File(activity.getCacheDir(), "minutes.docx");
        // A one-paragraph .docx written with Apache POI is the picked input.
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            doc.createParagraph().createRun().setText("Minutes of the meeting");
            doc.write(out);
        }
        pick(activity, docx);
        JSONObject record = converted(activity);
        assertEquals("minutes.pdf", record.getString("name"));
        // The result has one page and keeps the paragraph's text.
        try (PDDocument pdf = PDDocument.load(new File(record.getString("path")))) {
            assertEquals(1, pdf.getNumberOfPages());
            assertTrue(new PDFTextStripper().getText(pdf).contains("Minutes of the meeting"));
        }
    }

    @Test
    public void pastTheDailyWordQuotaANonVipGetsTheVipDialog() throws Exception {
        signIn();
        PdfSelectInterfaceActivity activity = open(1);
        // Today's pdf_word counter is set to 3, so the next pick is over the quota.
        PrefsStore.putInt2(activity, 3, BaseActivity.dailyKey("pdf_word"));
        pick(activity, pdf("quota", "One too many"));
        // The pick shows the VIP check dialog with vipType 3 instead of starting a conversion.
        assertTrue(activity.dialogVipCheck != null);
        assertEquals(3, activity.vipType);
        ShadowDialog.getLatestDialog().findViewById(com.prilaria.cam.scanner.R.id.btn_sure).performClick();
        // Confirming the dialog opens LibVipActivity.
        assertEquals("com.obmeren.channel.activity.LibVipActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing reaches the convert list.
        assertEquals(0, PrefsStore.getConvertList(activity).length());
    }

    @Test
    public void withoutSignInTheServersRefusalIsShownAndNothingIsRecorded() throws Exception {
        // Entry 5 takes the .xlsx file, which here is empty and is picked without signing in.
        PdfSelectInterfaceActivity activity = open(5);
        File xlsx = new File(activity.getCacheDir(), "sheet.xlsx");
        new FileOutputStream(xlsx).close();
        pick(activity, xlsx);
        // The test waits for the toast text that the refusal produces.
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, PrefsStore.getConvertList(activity).length());
    }

    /** Opens the screen from the home screen's PDF tools entry number `entry`, and waits for its file scan. */
    static PdfSelectInterfaceActivity open(int entry) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.prilaria.cam.scanner.R.id.main_pdf_tools).performClick();
        AlertDialog tools = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tools dialog's list item at index entry is clicked, and the intent it starts is used
        // to build the screen.
        tools.getListView().performItemClick(null, entry, entry);
        Intent intent = shadowOf(main).getNextStartedActivity();
        PdfSelectInterfaceActivity activity = Robolectric.buildActivity(PdfSelectInterfaceActivity.class, intent).setup().get();
        // The file scan lists three entries; pick relies on the third one, at position 2.
        await(() -> activity.currentItems.size() == 3);
        return activity;
    }

    /** Taps "Files on this phone" and plays the system picker's answer. */
    static void pick(PdfSelectInterfaceActivity activity, File file) {
        // Position 2 is the "Files on this phone" entry.
        activity.fileListView.performItemClick(null, 2, 2);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static JSONObject converted(PdfSelectInterfaceActivity activity) throws Exception {
        // the "conversion started, view?" prompt comes once every file has answered
        await(() -> {
            TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(com.yalantis.ucrop.R.id.text_title);
            return title != null && "Conversion started".equals(title.getText().toString());
        });
        // The newest conversion record is expected at index 0 of the convert list.
        return PrefsStore.getConvertList(activity).getJSONObject(0);
    }

    static void signIn() throws Exception {
        // The activity is only created, not set up; it serves as a context for the login call.
        BaseActivity any = Robolectric.buildActivity(BaseActivity.class).get();
        AtomicReference<String> login = new AtomicReference<>();
        // The callback stores the response body, and the loop below waits until it arrives.
        ApiRequests.loginWithUuid(any, "device-pdf", (body, error) -> login.set(body));
        await(() -> login.get() != null);
        // The login response is handed to UserResultData, which marks the user as signed in for
        // the screens that follow.
        UserResultData.handLoginResult(any, login.get());
    }

    static File pdf(String name, String... pages) throws Exception {
        // The file is written to the app's cache directory as name + ".pdf", and an existing file
        // of that name is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".pdf");
        try (PDDocument doc = new PDDocument()) {
            for (String text : pages) {
                // One Letter-sized page per string; with no strings the PDF has no pages.
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream out = new PDPageContentStream(doc, page)) {
                    out.beginText();
                    out.setFont(PDType1Font.HELVETICA_BOLD, 36);
                    // The text starts at (50, 700) in PDF coordinates, measured from the
                    // bottom-left corner.
                    out.newLineAtOffset(50, 700);
                    out.showText(text);
                    out.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    static void await(Callable<Boolean> condition) throws Exception {
        // 300 rounds of 100 ms. The condition is checked right after each idle, so it can pass
        // without any sleep.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        // Checks one last time so a timeout fails with the message "timed out".
        assertTrue("timed out", condition.call());
    }
}
