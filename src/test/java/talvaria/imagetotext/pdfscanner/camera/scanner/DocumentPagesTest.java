/*
 * Exercises the document screens on one prepared document named "Receipts": a 40×60 PNG page with
 * its recognized text. Before each test the document is written as JSON and registered as the open
 * list path. Two tests rename it through the shared renameToBills steps, one also saves its page
 * to the gallery, and one shares the text as plain text and then, after signing in, as a Word
 * file. Background steps are awaited with waitFor, which idles the main looper between polls.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeren.publicklib.model.UserResultData;
import com.prilaria.cam.scanner.R;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiRequests;
import app.api.DocFileUtils;
import standin.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOnlyOneV2Activity;

@RunWith(RobolectricTestRunner.class)
public class DocumentPagesTest {
    /**
     * The newline and the Chinese characters must come back unchanged from both the text share and
     * the Word file.
     */
    static final String TEXT = "Total 42\n合计 line two";
    private String doc;

    @Before
    public void makeDocument() throws Exception {
        DocFileUtils.ensureDataDirs(RuntimeEnvironment.getApplication());
        // The page image is a blank transparent bitmap. Only its file name, r1, matters, because
        // the JSON uses it as the key for both img and text.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(DocFileUtils.getJsonImagePath("r1"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        doc = DocFileUtils.getJsonDataPath("Receipts");
        // The JSON holds the page list, a type of 2 and the page's text keyed by page name. The
        // newline is escaped so the string literal stays valid JSON.
        DocFileUtils.writeTextFile(doc, "{\"img\":[\"r1\"],\"type\":2,\"text\":{\"r1\":\"" + TEXT.replace("\n", "\\n") + "\"}}");
        // The screens open the document this entry names, so it is set before any activity is
        // built.
        MainActivity.getOpenState(RuntimeEnvironment.getApplication()).put("open_list_path", doc);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // This helper asserts nothing. After about 10 s it simply returns, and the caller's next
        // assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The rename button (second view): an empty name is refused, "Bills" moves the document. */
    static void renameToBills(Activity activity, TextView title) {
        PdfScreensTest.content(activity).getChildAt(1).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // The field is the first child of input_list and starts out holding the current name.
        EditText name = (EditText) ((ViewGroup) input.findViewById(R.id.input_list)).getChildAt(0);
        assertEquals("Receipts", name.getText().toString());
        // An empty name must show the "File name" toast and keep the dialog open. Only a non-empty
        // name closes it, renames the file, retitles the screen and updates open_list_path.
        name.setText("");
        input.findViewById(R.id.btn_sure).performClick();
        assertEquals("File name", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        name.setText("Bills");
        input.findViewById(R.id.btn_sure).performClick();
        assertFalse(input.isShowing());
        assertEquals("Bills", title.getText().toString());
        String renamed = DocFileUtils.getJsonDataPath("Bills");
        assertTrue(new File(renamed).exists());
        assertFalse(new File(DocFileUtils.getJsonDataPath("Receipts")).exists());
        assertEquals(renamed, MainActivity.getOpenState(activity).get("open_list_path"));
    }

    @Test
    public void imageListTwoRenamesTheDocument() throws Exception {
        ImageListTwo activity = Robolectric.buildActivity(ImageListTwo.class).setup().get();
        renameToBills(activity, activity.findViewById(R.id.text_title));
        assertEquals(DocFileUtils.getJsonDataPath("Bills"), activity.currentPath);
    }

    @Test
    public void singlePageScreenRenamesTheDocumentAndSavesItsPageToTheGallery() throws Exception {
        ImageOnlyOneV2Activity activity = Robolectric.buildActivity(ImageOnlyOneV2Activity.class).setup().get();
        // The third child saves the page to the gallery in the background, hence the wait for the
        // toast. The file lands under DCIM/AiScanner as r1.jpg, named after the page.
        PdfScreensTest.content(activity).getChildAt(2).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Saved to the gallery", ShadowToast.getTextOfLatestToast());
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        assertTrue(new File(dcim, "AiScanner/r1.jpg").exists());

        renameToBills(activity, activity.titleView);
        assertEquals(DocFileUtils.getJsonDataPath("Bills"), activity.currentPath);
    }

    /** The pages' text shared as text; as Word only once signed in (the prompt comes first). */
    @Test
    public void recognizedTextIsSharedAsTextOrAsWord() throws Exception {
        StandInServer.start(0);
        ImageListTwo activity = Robolectric.buildActivity(ImageListTwo.class).setup().get();
        // The recognized text loads in the background, so sharing before it arrives would have
        // nothing to send.
        waitFor(() -> !activity.text.isEmpty());
        ViewGroup views = PdfScreensTest.content(activity);
        // There are four action views, and the third one, index 2, opens the share choice.
        assertEquals(4, views.getChildCount());

        views.getChildAt(2).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 is Word. When not signed in it shows a prompt dialog and starts nothing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Reset so that the wait below sees the new list dialog, not the one from the previous
        // tap.
        ShadowAlertDialog.reset();
        views.getChildAt(2).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 shares plain text through a chooser, whose inner Intent must carry TEXT exactly.
        Intent text = StartTest.nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(TEXT, text.getStringExtra(Intent.EXTRA_TEXT));

        AtomicReference<String> login = new AtomicReference<>();
        // Signs in through the API with a device id and passes the response body to
        // handLoginResult, so the user counts as signed in for the next share.
        ApiRequests.loginWithUuid(activity, "device-2", (body, error) -> login.set(body));
        waitFor(() -> login.get() != null);
        UserResultData.handLoginResult(activity, login.get());
        ShadowAlertDialog.reset();
        views.getChildAt(2).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent word = StartTest.nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        // Once signed in, the Word option writes scanner.docx to the temp folder. Its extracted
        // text, trimmed of the line break the extractor adds, must equal TEXT.
        assertEquals("scanner.docx", ((Uri) word.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        try (XWPFDocument document = new XWPFDocument(new FileInputStream(DocFileUtils.getTempFilePath("scanner.docx")))) {
            assertEquals(TEXT, new XWPFWordExtractor(document).getText().trim());
        }
    }
}
