/*
 * Tests the PDF settings and PDF reader screens, using a real one-page PNG written into the app's
 * data folders before each test. The settings test drives the screen's rows by position (size,
 * then password, then create) through their dialogs. It then opens the produced file with iText to
 * check the encryption and the page size. The reader test builds a two-page PDF with PdfBuilder,
 * saves it through the reader's option list and compares the bytes. Both tests use content() to
 * reach the rows whether or not the layout wraps them in a ScrollView.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;
import com.prilaria.cam.scanner.R;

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
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.api.DocFileUtils;
import app.api.PdfBuilder;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFSettingActivity;

@RunWith(RobolectricTestRunner.class)
public class PdfScreensTest {
    /**
     * Path of the page image written by makePage; both tests use it as their only picture.
     */
    private String page;

    @Before
    public void makePage() throws Exception {
        // The data folders must exist before the file at getJsonImagePath is written, or the
        // FileOutputStream below would fail.
        DocFileUtils.ensureDataDirs(RuntimeEnvironment.getApplication());
        page = DocFileUtils.getJsonImagePath("page1");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        // A 60 by 80 bitmap filled with one colour is enough to give a decodable page.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(page)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The screen's column of views (inside its ScrollView, if any). */
    static ViewGroup content(android.app.Activity activity) {
        // The first child of android.R.id.content is the inflated layout; if it is a ScrollView,
        // the column is its single child, otherwise the child itself is the column.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) (view instanceof ScrollView ? ((ScrollView) view).getChildAt(0) : view);
    }

    /** A4 picked from the list, a password typed twice (a mismatch is refused): the PDF made needs it. */
    @Test
    public void theChosenSizeAndPasswordGoIntoThePdf() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFSettingActivity.class)
                .putExtra("pdf_name", "Letter").putStringArrayListExtra("image_list", new ArrayList<>(Arrays.asList(page)));
        PDFSettingActivity activity = Robolectric.buildActivity(PDFSettingActivity.class, intent).setup().get();
        ViewGroup rows = content(activity);

        // Row 0 opens the page-size list; item 1 is expected to be A4, so selectedIndex becomes 1
        // and the list closes.
        rows.getChildAt(0).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        assertEquals(1, activity.selectedIndex);
        assertFalse(choice.isShowing());
        assertEquals("Page size: A4", ((TextView) rows.getChildAt(0)).getText().toString());

        rows.getChildAt(1).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ViewGroup fields = input.findViewById(R.id.input_list);
        ((EditText) fields.getChildAt(0)).setText("s3cret");
        ((EditText) fields.getChildAt(1)).setText("s3cre");
        // The two fields differ by one character, so the sure button must refuse with a toast and
        // leave the dialog open.
        input.findViewById(R.id.btn_sure).performClick();
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        ((EditText) fields.getChildAt(1)).setText("s3cret");
        input.findViewById(R.id.btn_sure).performClick();
        assertFalse(input.isShowing());
        assertEquals("Password: set", ((TextView) rows.getChildAt(1)).getText().toString());

        rows.getChildAt(2).performClick();
        // StartTest.nextStarted gives the chooser, whose EXTRA_INTENT is the send intent that
        // carries the PDF type.
        Intent shared = StartTest.nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", shared.getType());
        // Opening the file without the password must throw BadPasswordException; reaching fail
        // means the file was written unencrypted.
        try {
            new PdfReader(activity.pdfPath);
            fail("opened without the password");
        } catch (BadPasswordException expected) {
        }
        PdfReader reader = new PdfReader(activity.pdfPath, "s3cret".getBytes());
        assertEquals(1, reader.getNumberOfPages());
        // A4 in PDF points is 595 by 842; the tolerance of one point allows for rounding.
        assertEquals(595f, reader.getPageSize(1).getWidth(), 1f);
        assertEquals(842f, reader.getPageSize(1).getHeight(), 1f);
    }

    /** The reader's first option saves the PDF under its name and shares the saved copy (Robolectric has no PDF renderer: no pages are shown). */
    @Test
    public void theReaderSavesThePdfUnderItsName() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.pdf");
        // Two copies of the same page give the reader its input PDF; only the bytes are compared
        // after saving, so the exact layout does not matter.
        PdfBuilder.createPdf(RuntimeEnvironment.getApplication(), pdf.getPath(), new com.itextpdf.text.Rectangle(0, 0, 1, 1),
                Arrays.asList(page, page), null, false, 0f, 0, "", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReaderActivity.class)
                .putExtra("pdf_path", pdf.getPath()).putExtra("pdf_name", "Report");
        PDFReaderActivity activity = Robolectric.buildActivity(PDFReaderActivity.class, intent).setup().get();

        // The column's first child opens the option list, and option 0 is the save-and-share
        // entry.
        content(activity).getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent shared = StartTest.nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        File saved = new File(DocFileUtils.getTempFilePath("Report.pdf"));
        // The copy saved under the temp path "Report.pdf" must equal the input byte for byte, so
        // the reader must write the input's bytes unchanged.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Report.pdf"));
        // The saving flag must be back to false once the share intent has been started.
        assertFalse(activity.isSaving);
    }
}
