/*
 * Tests two page-editing screens over real image files. ImageAnnotActivity2 draws strokes and text
 * on pages and saves each page beside itself as an "_edit" file. ImagePintuActivity lays several
 * pages on paper sheets, applies a filter and exports JPEG sheets or a PDF. The page helper writes
 * a solid-colour 200 x 300 bitmap as input, touch sends synthetic touch events to an
 * AnnotPageView, and waitFor polls with the main looper for work finished elsewhere. DocFileUtils'
 * data directories are ensured before each test.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.api.DocFileUtils;

import com.prilaria.cam.scanner.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

@RunWith(RobolectricTestRunner.class)
public class AnnotAndPintuScreensTest {

    @Before
    public void dataDirs() {
        DocFileUtils.ensureDataDirs(RuntimeEnvironment.getApplication());
    }

    private static String page(String name, int color) {
        // 200 x 300 gives a 2:3 page; eraseColor fills every pixel, so later pixel reads see the
        // chosen colour.
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        String path = DocFileUtils.getJsonImagePath(name);
        DocFileUtils.saveBitmapHighQuality(path, bitmap);
        return path;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Sleeps before idling, so background work gets 25 ms before each pass. 400 rounds bound
        // the wait to about 10 s, and then the condition is asserted.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void touch(AnnotPageView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0. Callers send DOWN, MOVE and UP
        // in that order so the view sees one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Draw a red stroke, undo and redo it, apply it to the page, add a text, save: both pages get their _edit image. */
    @Test
    public void annotatedPagesAreSavedAsTheirEditImages() throws Exception {
        // Both pages start white. "current" 0 opens the first page, which viewPager tags with 0,
        // so findViewWithTag finds its page view.
        ArrayList<String> pages = new ArrayList<>(Arrays.asList(page("an1", Color.WHITE), page("an2", Color.WHITE)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageAnnotActivity2.class)
                .putStringArrayListExtra("image_list", pages).putExtra("current", 0);
        ImageAnnotActivity2 activity = Robolectric.buildActivity(ImageAnnotActivity2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AnnotPageView view = activity.viewPager.findViewWithTag(0);

        activity.findViewById(R.id.ka).performClick();
        activity.findViewById(R.id.tv).performClick();
        // Coordinates are fractions of the laid-out view size; this gesture is a horizontal line
        // at 30 % of the height, from 10 % to 90 % of the width.
        float w = view.getWidth(), h = view.getHeight();
        touch(view, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.3f);
        touch(view, MotionEvent.ACTION_MOVE, w * 0.9f, h * 0.3f);
        touch(view, MotionEvent.ACTION_UP, w * 0.9f, h * 0.3f);
        AnnotDrawView.DrawPath stroke = view.getPaths().get(0);
        assertEquals(0xFFE53935, stroke.paint.getColor());
        // The assertions check the active flag on the DrawPath object taken before the clicks: off
        // after gw, on again after gz.
        activity.findViewById(R.id.gw).performClick();
        assertFalse(stroke.active);
        activity.findViewById(R.id.gz).performClick();
        assertTrue(stroke.active);
        // After f4 the view's path list must be empty.
        activity.findViewById(R.id.f4).performClick();
        assertTrue(view.getPaths().isEmpty());
        // the stroke is drawn into the page image (the legacy canvas records it on the bitmap)
        assertTrue(shadowOf(view.getBitmap()).getDescription().contains("Path"));
        // confirmed while absorbing a colour: the page is left as a plain confirm leaves it, not drawing
        activity.findViewById(R.id.ka).performClick();
        activity.findViewById(R.id.u7).performClick();
        activity.findViewById(R.id.f4).performClick();
        // A gesture made after this confirm must add no path, showing that the view is no longer
        // drawing.
        touch(view, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.5f);
        touch(view, MotionEvent.ACTION_MOVE, w * 0.9f, h * 0.5f);
        touch(view, MotionEvent.ACTION_UP, w * 0.9f, h * 0.5f);
        assertTrue(view.getPaths().isEmpty());

        // The text dialog is an AlertDialog; its ink_text field is filled and confirmed with the
        // positive button, and the looper is idled once before the next click.
        activity.findViewById(R.id.e8).performClick();
        AlertDialog ink = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ink.findViewById(R.id.ink_text)).setText("OK");
        ink.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.f4).performClick();
        // Saving is awaited through isFinishing, since the activity finishes only after its
        // writes, which may run off the main thread.
        waitFor(activity::isFinishing);

        // Page 0's _edit image keeps the original page's size. Page 1, which was never drawn on,
        // still gets its own _edit file.
        Bitmap page = BitmapFactory.decodeFile(pages.get(0));
        Bitmap edited = BitmapFactory.decodeFile(pages.get(0) + "_edit");
        assertEquals(page.getWidth(), edited.getWidth());
        assertEquals(page.getHeight(), edited.getHeight());
        assertTrue(new File(pages.get(1) + "_edit").exists());
    }

    /** Four pages on A4 with the 2 x 2 template are one sheet; a filter changes them; images and PDF export what is shown. */
    @Test
    public void pagesAreLaidOnPaperFilteredAndExported() throws Exception {
        // Four red pages and a type 2 document listing them are written. The document path and the
        // page list go through MainActivity's data map, since the intent carries only fromCard.
        String[] names = {"pt1", "pt2", "pt3", "pt4"};
        for (String name : names) page(name, Color.RED);
        String doc = DocFileUtils.getJsonDataPath("Sheet");
        DocFileUtils.writeTextFile(doc, "{\"img\":[\"pt1\",\"pt2\",\"pt3\",\"pt4\"],\"type\":2}");
        MainActivity.getDataMap(RuntimeEnvironment.getApplication()).put("open_list_path", doc);
        MainActivity.getDataMap(RuntimeEnvironment.getApplication()).put("image_clip_list", Arrays.asList(names));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePintuActivity.class).putExtra("fromCard", false);
        ActivityController<ImagePintuActivity> controller = Robolectric.buildActivity(ImagePintuActivity.class, intent).setup();
        ImagePintuActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Before the next two clicks each page is its own sheet, 4 in all; after them all four
        // share one.
        assertEquals(4, activity.scrollView.getTotalPage());

        activity.findViewById(R.id.dz).performClick();
        activity.findViewById(R.id.jt).performClick();
        assertEquals(1, activity.scrollView.getTotalPage());

        activity.findViewById(R.id.g9).performClick();
        // the filter strip opens above its button, not over it
        int[] button = new int[2];
        activity.findViewById(R.id.g9).getLocationOnScreen(button);
        View strip = activity.filterPopup.getContentView().getRootView();
        // The popup window's y must be smaller than the button's screen y.
        assertTrue(((WindowManager.LayoutParams) strip.getLayoutParams()).y < button[1]);
        RecyclerView filters = activity.filterPopup.getContentView().findViewById(R.id.rec);
        // The RecyclerView is measured and laid out by hand so that it has child views; otherwise
        // getChildAt(6) would find nothing to click.
        filters.measure(0, 0);
        filters.layout(0, 0, 2000, 200);
        filters.getChildAt(6).performClick();
        String first = DocFileUtils.getJsonImagePath("pt1");
        // The pages are pure red, red 255 and green 0 at pixel (5,5). Waiting until the two
        // channels match, as in any grey, shows the filter has been applied.
        waitFor(() -> Color.red(activity.scrollView.bitmaps.get(first).getPixel(5, 5)) == Color.green(activity.scrollView.bitmaps.get(first).getPixel(5, 5)));

        File exports = new File(DocFileUtils.getExportPath(""));
        activity.findViewById(R.id.f4).performClick();
        waitFor(() -> !activity.isExporting);
        // Exactly one JPEG is expected. Its height/width must be 297/210, about 1.414, within
        // 0.01. The pixel at a quarter of each side, the centre of the top-left cell of a 2 x 2
        // grid, must have red and green within 8, so the export carries the filtered pages.
        File[] sheets = exports.listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, sheets.length);
        Bitmap sheet = BitmapFactory.decodeFile(sheets[0].getPath());
        assertEquals(297f / 210f, sheet.getHeight() / (float) sheet.getWidth(), 0.01f);
        int centre = sheet.getPixel(sheet.getWidth() / 4, sheet.getHeight() / 4);
        assertEquals(Color.red(centre), Color.green(centre), 8);

        // After js there are two sheets. The export then shows a list dialog, and item 1 is the
        // choice the PDF check below expects.
        activity.findViewById(R.id.js).performClick();
        assertEquals(2, activity.scrollView.getTotalPage());
        activity.findViewById(R.id.f4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> !activity.isExporting);
        File[] pdfs = exports.listFiles((d, n) -> n.endsWith(".pdf"));
        // The first .pdf found is loaded with PDFBox and must have one page per sheet, 2.
        try (PDDocument pdf = PDDocument.load(pdfs[0])) {
            assertEquals(2, pdf.getNumberOfPages());
        }

        // the back button finishes without onBackPressed: the selection must not reach the next screen
        MainActivity.getDataMap(activity).put("image_selected_item", Arrays.asList("pt1"));
        activity.findViewById(com.yalantis.ucrop.R.id.btn_back).performClick();
        // destroy drives the rest of the lifecycle; after it the shared map must no longer hold
        // the selection.
        controller.destroy();
        assertNull(MainActivity.getDataMap(activity).get("image_selected_item"));
    }
}
