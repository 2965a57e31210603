/*
 * Robolectric tests of the ImageListOne screen against real files on disk. Before each test, a
 * three-page document of solid-colour bitmaps is written, and its path is stored under
 * open_list_path in MainActivity's cache, where the activity looks for it when built. Helpers
 * drive the UI: open builds and idles the activity, input fills the latest dialog's EditTexts and
 * confirms, and menu picks an entry of the popup behind R.id.hk. Assertions then read the document
 * JSON back from disk. Saves run asynchronously, so waitFor idles the main looper between polls,
 * and each step has to land in the file before the next one reads it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.DocFileUtils;
import app.api.PrefsStore;

import com.prilaria.cam.scanner.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.SimpleItemTouchHelperCallback;

@RunWith(RobolectricTestRunner.class)
public class ImageListOneTest {
    /**
     * The shared Robolectric application, whose cache, prefs and file directories are what the
     * activity under test reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Path of the document JSON written before each test; once a test renames the document, it
     * uses the new path instead.
     */
    private String doc;

    /** A three-page document, opened as the folder list opens one (map key open_list_path). */
    @Before
    public void document() throws Exception {
        // The data directories must exist before any image or JSON is written beneath them.
        DocFileUtils.ensureDataDirs(app);
        // Granting storage and camera up front keeps the activity from stopping at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Distinct colours give the pages distinct images: page i gets colors[i], so p0 is red, p1
        // green and p2 blue.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            image(DocFileUtils.getJsonImagePath("p" + i), colors[i]);
        }
        // The img array holds page names in display order, and tests compare it as a JSON string,
        // for example ["p1","p0","p2"] after a drag.
        doc = DocFileUtils.getJsonDataPath("Scan");
        DocFileUtils.writeTextFile(doc, "{\"img\":[\"p0\",\"p1\",\"p2\"],\"type\":2}");
        // The activity finds its document through this cache key, so it must be set before open().
        MainActivity.getCache(app).put("open_list_path", doc);
    }

    /**
     * Writes a 30x40 single-colour bitmap to path; the copy test compares byte lengths against
     * files made this way.
     */
    private static void image(String path, int color) {
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        DocFileUtils.saveBitmapHighQuality(path, bitmap);
    }

    /**
     * Reads the document from disk on every call, so it sees the last saved order rather than
     * anything held in memory.
     */
    private static JSONArray pages(String doc) throws Exception {
        return new JSONObject(DocFileUtils.readTextFile(doc)).getJSONArray("img");
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each round so that
     * callbacks posted by background work run; the test fails if done is still false at the end.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * setup() runs create, start and resume; the extra idle drains work posted during start-up, so
     * counters and dialogs exist on return.
     */
    private static ImageListOne open() {
        ImageListOne activity = Robolectric.buildActivity(ImageListOne.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * texts[i] goes into the i-th child of R.id.input_list in the latest dialog, then
     * R.id.btn_sure confirms; passing one text fills only the first field.
     */
    private static void input(String... texts) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup inputs = dialog.findViewById(R.id.input_list);
        for (int i = 0; i < texts.length; i++) {
            ((EditText) inputs.getChildAt(i)).setText(texts[i]);
        }
        dialog.findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the popup from R.id.hk and clicks entry item of the latest AlertDialog; in these
     * tests, entry 2 sets a tag and entry 3 handles the password.
     */
    private static void menu(ImageListOne activity, int item) {
        activity.findViewById(R.id.hk).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drag a page, rename, copy, delete, tag and lock: each step is in the document on disk. */
    @Test
    public void pagesAreReorderedRenamedCopiedDeletedAndLocked() throws Exception {
        ImageListOne activity = open();
        // The three pages from the setup document; the title shows the document name, Scan.
        assertEquals(3, activity.dragAdapter.getItemCount());
        assertEquals("Scan", ((TextView) activity.findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString());

        // R.id.gy switches from the default large-page list to the grid, listRecycler, where
        // dragging happens.
        activity.findViewById(R.id.gy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.listRecycler;
        // Drives the drag through the touch-helper callback directly: onMove swaps positions 0 and
        // 1, and clearView ends the gesture, after which the new order is expected in the file.
        SimpleItemTouchHelperCallback drag = new SimpleItemTouchHelperCallback(activity.dragAdapter);
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));
        drag.clearView(grid, grid.findViewHolderForAdapterPosition(1));
        // The wait lasts until the file holds p1,p0,p2 and isLoading is false; a parse failure
        // caught mid-write counts as not yet.
        waitFor(() -> {
            try {
                return pages(doc).toString().equals("[\"p1\",\"p0\",\"p2\"]") && !activity.isLoading;
            } catch (Exception e) {
                return false;
            }
        });

        // Renaming through R.id.i8 moves the JSON: the old path is gone, the new one keeps all
        // three pages, and the cache key points to it, so later steps use notes rather than doc.
        activity.findViewById(R.id.i8).performClick();
        input("Notes");
        String notes = DocFileUtils.getJsonDataPath("Notes");
        assertFalse(new File(doc).exists());
        assertEquals(3, pages(notes).length());
        assertEquals(notes, MainActivity.getCache(app).get("open_list_path"));

        // long press selects the first page; copy puts a copy of its image at the end
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The copy becomes a fourth page with a new name, and its image has the same length as
        // that of p1, the page now at position 0.
        activity.findViewById(R.id.a6k).performClick();
        waitFor(() -> activity.dragAdapter.getItemCount() == 4);
        String copy = pages(notes).getString(3);
        assertEquals(new File(DocFileUtils.getJsonImagePath("p1")).length(), new File(DocFileUtils.getJsonImagePath(copy)).length());

        // Idling lets the grid bind the new fourth row before its view holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // After confirmation, the document keeps the three original pages in their dragged order
        // and the copy's image is deleted, so only the copy was selected at this point.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        activity.findViewById(R.id.a6n).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitFor(() -> activity.dragAdapter.getItemCount() == 3);
        assertEquals("[\"p1\",\"p0\",\"p2\"]", pages(notes).toString());
        assertFalse(new File(DocFileUtils.getJsonImagePath(copy)).exists());

        // Cancel is pressed before the menu is used; menu entries are picked by their index in the
        // popup list.
        activity.findViewById(com.yalantis.ucrop.R.id.btn_cancle).performClick();
        menu(activity, 2);
        input("Work");
        // The tag is stored in the document JSON as a one-element array under tag.
        assertEquals("[\"Work\"]", new JSONObject(DocFileUtils.readTextFile(notes)).getJSONArray("tag").toString());

        // With no password set, entry 3 asks for a new one twice. A mismatched pair only gives a
        // toast, and the matching pair is stored for this document's path.
        menu(activity, 3);
        input("1234", "4321");
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        input("1234", "1234");
        // the folder list asks for this password before it opens the document again
        assertEquals("1234", PrefsStore.getPassword(app, notes));

        // With a password set, entry 3 first asks for it: a wrong one toasts and leaves the dialog
        // open, while the right one closes it. The next dialog takes a new pair, and two empty
        // entries store an empty password.
        menu(activity, 3);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Enter the password of Notes", ((TextView) ask.findViewById(R.id.textview_msg)).getText().toString());
        input("0000");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());
        input("1234");
        assertFalse(ask.isShowing());
        input("", "");
        assertEquals("", PrefsStore.getPassword(app, notes));
    }

    /** With ads on, each visit counts towards the interstitial's pacing; a saved list layout stays and the toggle turns it to large pages. */
    @Test
    public void aVisitCountsForTheInterstitialAndTheSavedLayoutStays() {
        // Storing the layout choice before open() makes the activity start with listRecycler
        // instead of the default large pages.
        PrefsStore.getInstance(app).putBoolean("_key_list_one_is_grid", false);
        ImageListOne activity = open();
        // One open() adds one to today's counter, read with getInt2 under the key that
        // buildDailyKey makes from AD_COUNT_CHA_IMAGE_ONE.
        assertEquals(1, PrefsStore.getInt2(app, PrefsStore.buildDailyKey("AD_COUNT_CHA_IMAGE_ONE")));
        assertEquals(View.VISIBLE, activity.listRecycler.getVisibility());
        // From the list layout, the toggle shows zoomRecycler and hides listRecycler.
        activity.findViewById(R.id.gy).performClick();
        assertEquals(View.VISIBLE, activity.zoomRecycler.getVisibility());
        assertEquals(View.GONE, activity.listRecycler.getVisibility());
    }

    /** In the large-page layout Select, then a tap on two pages selects them, and Delete removes them. */
    @Test
    public void largePagesAreSelectedByTapAndDeleted() throws Exception {
        ImageListOne activity = open();
        assertEquals(View.VISIBLE, activity.zoomRecycler.getVisibility());
        // R.id.j2 enters selection mode, after which a tap on a page's first child selects the
        // page instead of starting another screen, as the null next activity shows.
        activity.findViewById(R.id.j2).performClick();
        for (int position : new int[]{0, 2}) {
            // Scrolling first ensures the row is laid out, since findViewHolderForAdapterPosition
            // returns null for rows that are not bound.
            activity.zoomRecycler.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup row = (ViewGroup) activity.zoomRecycler.findViewHolderForAdapterPosition(position).itemView;
            row.getChildAt(0).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("2 selected", ((TextView) activity.findViewById(R.id.a_m)).getText().toString());
        // Child 2 of a large-page row is the check mark; for a chosen page it is visible and uses
        // the selected drawable.
        ImageView check = (ImageView) ((ViewGroup) activity.zoomRecycler.findViewHolderForAdapterPosition(2).itemView).getChildAt(2);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals(R.drawable.draw_check_radio_func_selected, shadowOf(check.getDrawable()).getCreatedFromResId());

        // Deleting positions 0 and 2 after confirmation leaves only p1.
        activity.findViewById(R.id.a6n).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitFor(() -> activity.dragAdapter.getItemCount() == 1);
        assertEquals("[\"p1\"]", pages(doc).toString());
    }

    /** The album answers two images: they become pages 4 and 5; a selected page is saved to the gallery. */
    @Test
    public void albumImagesBecomePagesAndAPageIsSavedToTheGallery() throws Exception {
        ImageListOne activity = open();
        // R.id.id starts a multi-select GET_CONTENT picker for images, and the test answers it
        // itself.
        activity.findViewById(R.id.id).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // The picked files sit in the app cache, outside the data directory, and are passed as
        // file Uris inside ClipData, the form a multiple pick returns.
        File picked = new File(app.getCacheDir(), "picked");
        picked.mkdirs();
        image(picked + "/a.jpg", Color.YELLOW);
        image(picked + "/b.jpg", Color.BLACK);
        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(picked, "a.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(picked, "b.jpg"))));
        data.setClipData(clip);
        // receiveResult delivers the result as if the picker had returned. The two images are
        // appended after p0, p1 and p2 in pick order, so b.jpg becomes index 4, which is checked
        // by byte length.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        waitFor(() -> activity.dragAdapter.getItemCount() == 5);
        JSONArray pages = pages(doc);
        assertEquals(new File(picked, "b.jpg").length(), new File(DocFileUtils.getJsonImagePath(pages.getString(4))).length());

        // Selection mode, then position 1 (p1) is selected through the adapter listener, and
        // R.id.a6o saves it: a file named after the page appears under DCIM/AiScanner, followed by
        // a toast.
        activity.findViewById(R.id.j2).performClick();
        activity.dragAdapter.listener.onItemClick(1);
        activity.findViewById(R.id.a6o).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "AiScanner/p1.jpg");
        waitFor(saved::exists);
        waitFor(() -> "Saved to the gallery".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A page's text button opens its text; the clear switch drops the edits; hand sort moves the selected page to the top, then after a page. */
    @Test
    public void selectedPagesMoveByHandSortAndAPageShowsItsText() throws Exception {
        // Rewrites the document before open() with a text map keyed by page name, giving p0 the
        // text hello.
        DocFileUtils.writeTextFile(doc, "{\"img\":[\"p0\",\"p1\",\"p2\"],\"type\":2,\"text\":{\"p0\":\"hello\"}}");
        ImageListOne activity = open();
        ViewGroup row = (ViewGroup) activity.zoomRecycler.findViewHolderForAdapterPosition(0).itemView;
        // Child 1 of a large-page row starts TextViewActivity and leaves, under text_view_path, a
        // JSON holding only that page and its text.
        row.getChildAt(1).performClick();
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextViewActivity.class.getName(), text.getComponent().getClassName());
        JSONObject page = new JSONObject(DocFileUtils.readTextFile((String) MainActivity.getCache(app).get("text_view_path")));
        assertEquals("[\"p0\"]", page.getJSONArray("img").toString());
        assertEquals("hello", page.getJSONObject("text").getString("p0"));

        // the switch clears the pages' edits once confirmed, and springs back
        image(DocFileUtils.getJsonImagePath("p0_edit"), Color.WHITE);
        // Turning the switch on only opens a confirm dialog, and the switch is off again at once;
        // confirming deletes the p0_edit image made above.
        Switch clear = activity.findViewById(R.id.f8);
        clear.setChecked(true);
        assertFalse(clear.isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertFalse(new File(DocFileUtils.getJsonImagePath("p0_edit")).exists());

        // Selects position 2 (p2); sort_top moves it first, giving p2,p0,p1.
        activity.findViewById(R.id.j2).performClick();
        activity.dragAdapter.listener.onItemClick(2);
        sort(activity, R.id.sort_top);
        waitFor(() -> order(doc).equals("[\"p2\",\"p0\",\"p1\"]") && !activity.isLoading);
        // sort_after asks for a page number: 9 is beyond the three pages and only toasts. With 2,
        // p2 is taken out of p2,p0,p1 and placed after the second page, p0, giving p0,p2,p1.
        sort(activity, R.id.sort_after);
        input("9");
        assertEquals("Page number", ShadowToast.getTextOfLatestToast());
        input("2");
        waitFor(() -> order(doc).equals("[\"p0\",\"p2\",\"p1\"]"));
    }

    /**
     * Opens the sort dialog from R.id.a6q, clicks the given action in it, and idles.
     */
    private static void sort(ImageListOne activity, int action) {
        activity.findViewById(R.id.a6q).performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works like pages but returns an empty string on a read or parse failure, so a poll can run
     * while the file is being written.
     */
    private static String order(String doc) {
        try {
            return pages(doc).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The add dialog: the camera gets this document to add to; a PDF imported from it becomes more pages of it. */
    @Test
    public void addDialogTakesPagesFromTheCameraOrAPdf() throws Exception {
        ImageListOne activity = open();
        // In the add dialog, R.id.ey starts CameraActivity for a result and leaves in the cache
        // where to add: camera_format.is_add holds this document's path, and open_list_current
        // holds 3, equal to the page count.
        activity.findViewById(R.id.ez).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ey).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(doc, ((JSONObject) MainActivity.getCache(app).get("camera_format")).getString("is_add"));
        assertEquals(3, MainActivity.getCache(app).get("open_list_current"));

        // R.id.kw finishes this screen and starts the PDF importer, whose intent is reused here to
        // build PdfSelectInterfaceActivity directly.
        activity.findViewById(R.id.ez).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.kw).performClick();
        assertTrue(activity.isFinishing());
        // Registers the external storage directory with Robolectric's environment before the
        // importer is set up.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        PdfSelectInterfaceActivity importer = Robolectric.buildActivity(PdfSelectInterfaceActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        PdfSelectInterfaceActivityTest.await(() -> importer.currentItems.size() == 3);
        // Picking a two-page PDF built by PdfSelectInterfaceActivityTest appends to doc (3 + 2 = 5
        // pages) and finishes the importer; the last page's image exists on disk.
        PdfSelectInterfaceActivityTest.pick(importer, PdfSelectInterfaceActivityTest.pdf("more", "Four", "Five"));
        PdfSelectInterfaceActivityTest.await(importer::isFinishing);
        assertEquals(5, pages(doc).length());
        assertTrue(new File(DocFileUtils.getJsonImagePath(pages(doc).getString(4))).exists());
    }

    /** The sixth visit asks for a rating: fewer than five stars thank, five open the store; none after review_finish. */
    @Test
    public void ratingPromptOnTheSixthVisitUntilReviewed() {
        // Visits one to five show no rating dialog, and the sixth shows Rate us; a three-star
        // rating thanks the user and sets review_finish.
        for (int i = 0; i < 5; i++) {
            open();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        open();
        rate(3);
        assertEquals("Thank you for rating!", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefsStore.getInstance(app).getBoolean("review_finish", false));

        // Clearing review_finish and setting in_page_list_one back to 5 makes the next open count
        // as the sixth visit again.
        PrefsStore.getInstance(app).putBoolean("review_finish", false);
        PrefsStore.getInstance(app).putInt(5, "in_page_list_one");
        // A resolver for the store details Uri is registered so that the five-star path has an
        // activity to start, and the started intent's data is compared with it.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, info);
        ImageListOne activity = open();
        rate(5);
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // review_finish is not cleared this time, so with the counter back at 5 no prompt appears;
        // clearing the recorded dialogs lets the null check prove it.
        ShadowAlertDialog.reset();
        PrefsStore.getInstance(app).putInt(5, "in_page_list_one");
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Checks that the latest AlertDialog is the rating prompt, sets the stars on R.id.a31, and
     * confirms; the dialog must close in either case.
     */
    private static void rate(int stars) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate us", shadowOf(dialog).getTitle().toString());
        ((RatingBar) dialog.findViewById(R.id.a31)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }
}
