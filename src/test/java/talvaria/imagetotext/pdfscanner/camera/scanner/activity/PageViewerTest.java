/*
 * Robolectric tests that drive the page viewer (ImageListActivity) and the single-page crop screen
 * (ImageClipOneActivity) end to end on real files in the app's data directories. Each test writes
 * solid-colour page bitmaps with page() and a JSON document that lists them by name. It then puts
 * the document path into the shared data map before building a screen. Background work is awaited
 * with waitFor, which alternates short sleeps with draining the main looper, and drag feeds touch
 * events to a CropImageView in image-pixel coordinates. Steps within a test depend on the files
 * and map entries that earlier steps left behind.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.api.DocFileUtils;

import com.prilaria.cam.scanner.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.CropImageView;

@RunWith(RobolectricTestRunner.class)
public class PageViewerTest {
    /**
     * Map from MainActivity.getDataMap that the screens share. Tests write open_list_path and
     * related keys here to choose the document, and the rename step reads the updated path back
     * from it.
     */
    private Map<String, Object> map;

    @Before
    public void dataDirs() {
        // The data directories must exist before page() or writeTextFile write into them.
        DocFileUtils.ensureDataDirs(RuntimeEnvironment.getApplication());
        // Fetched again before every test, so each test writes its keys into the current map.
        map = MainActivity.getDataMap(RuntimeEnvironment.getApplication());
    }

    private static String page(String path) {
        // A 200×300 page: the crop corners (0..199, 0..299) and the 300-pixel width checked after
        // rotation both depend on this size.
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Returns the same path it was given, so a caller can name the file and create it in one
        // expression.
        DocFileUtils.saveBitmapHighQuality(path, bitmap);
        return path;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s. Each round idles the main looper so results
        // posted back from background threads are delivered.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** Drags the corner at image pixel (x, y) to (toX, toY). */
    private static void drag(CropImageView view, int x, int y, int toX, int toY) {
        // mapPoints converts these image-pixel points to view coordinates in place through the
        // current image matrix, so callers need not know how the bitmap was scaled or offset in
        // the view.
        float[] xy = {x, y, toX, toY};
        view.getImageMatrix().mapPoints(xy);
        long now = SystemClock.uptimeMillis();
        // The DOWN position picks which corner is grabbed; MOVE and UP then place that corner at
        // the target, 50 and 60 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, xy[2], xy[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, xy[2], xy[3], 0));
    }

    /** Opened as the document list opens it on page 1: swipe to page 2, grey filter, crop it, rename, share, annotate. */
    @Test
    public void pagesAreFilteredCroppedRenamedSharedAndAnnotated() throws Exception {
        // Pages are stored under the names pv1 and pv2, and the document refers to them by these
        // names, not by their paths.
        String first = page(DocFileUtils.getJsonImagePath("pv1"));
        String second = page(DocFileUtils.getJsonImagePath("pv2"));
        String doc = DocFileUtils.getJsonDataPath("Letters");
        DocFileUtils.writeTextFile(doc, "{\"img\":[\"pv1\",\"pv2\"],\"type\":2}");
        map.put("open_list_path", doc);
        // With 1 stored under this key, the pager still opens on item 0, as asserted below.
        map.put("open_list_current2", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageListActivity.class).putExtra("useto_all", false);
        ImageListActivity activity = Robolectric.buildActivity(ImageListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.imagePager.getAdapter().getCount());
        assertEquals(0, activity.imagePager.getCurrentItem());

        activity.imagePager.setCurrentItem(1);
        // The child at index 6 of the filter strip is the grey filter. The same index 6 is what
        // the document later records under filter.pv2.
        activity.filterItemLayout.getChildAt(6).performClick();
        // Filtering writes a new file named page path + "_edit", and the pager's image list for
        // position 1 switches to it.
        waitFor(() -> activity.imagePager.getImages()[1].equals(second + "_edit"));
        int grey = BitmapFactory.decodeFile(second + "_edit").getPixel(5, 5);
        // A red page turned grey has nearly equal red and green channels, within a tolerance of 4.
        assertEquals(Color.red(grey), Color.green(grey), 4);
        // Only the page being shown is filtered, so page 1 gets no _edit file.
        assertFalse(new File(first + "_edit").exists());
        assertEquals(6, new JSONObject(DocFileUtils.readTextFile(doc)).getJSONObject("filter").getInt("pv2"));

        // crop page 2 to the rectangle (20, 30) - (179, 269)
        activity.findViewById(R.id.image_list_crop).performClick();
        // Confirming the dialog starts the crop screen for a result with request code 111.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(111, crop.requestCode);
        // The crop screen is built from the very intent the viewer sent.
        ImageClipOneActivity clip = Robolectric.buildActivity(ImageClipOneActivity.class, crop.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each corner moves 20 px inward horizontally and 30 px vertically. This gives a width of
        // 179 − 20 = 159 and a height of 269 − 30 = 239, which the asserts below check.
        drag(clip.cropView, 0, 0, 20, 30);
        drag(clip.cropView, 199, 0, 179, 30);
        drag(clip.cropView, 199, 299, 179, 269);
        drag(clip.cropView, 0, 299, 20, 269);
        assertTrue(clip.cropView.isEdited);
        clip.findViewById(R.id.btn_done).performClick();
        // Done saves in the background and finishes the screen only afterwards, so waiting for
        // isFinishing also waits for the file.
        waitFor(clip::isFinishing);
        // The crop is saved beside the page as path + "_crop".
        Bitmap cropped = BitmapFactory.decodeFile(second + "_crop");
        assertEquals(159, cropped.getWidth());
        assertEquals(239, cropped.getHeight());
        // Robolectric does not pass the result back on its own, so the test delivers RESULT_OK to
        // the viewer by hand.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // the page shown keeps its filter, now on the cropped image
        assertEquals(second + "_edit", activity.imagePager.getImages()[1]);
        // The PhotoView tagged with position 1 now holds an image 159 wide, so the cropped source
        // was reloaded under the filter.
        assertEquals(159, ((PhotoView) activity.imagePager.findViewWithTag(1)).imageSize.getWidth());

        activity.findViewById(R.id.image_list_rename).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) input.findViewById(R.id.input_list)).getChildAt(0)).setText("Bills");
        input.findViewById(R.id.btn_sure).performClick();
        String renamed = DocFileUtils.getJsonDataPath("Bills");
        // Renaming moves the JSON file and updates open_list_path in the shared map, so later
        // screens open the new path.
        assertTrue(new File(renamed).exists());
        assertFalse(new File(doc).exists());
        assertEquals(renamed, map.get("open_list_path"));
        assertEquals("Bills", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());

        activity.findViewById(R.id.image_list_share).performClick();
        // Sharing prepares the pages in the background; the test waits until the latest dialog
        // contains j9.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.j9) != null);
        // Each page is shared in its newest form: page 1 as the original, page 2 as its _edit
        // file.
        assertEquals(Arrays.asList(first, second + "_edit"), activity.selectedPaths);

        activity.findViewById(R.id.image_list_annot).performClick();
        Intent annot = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The annotation screen receives the same list of paths as the share step.
        assertEquals(new ArrayList<>(Arrays.asList(first, second + "_edit")), annot.getStringArrayListExtra("image_list"));
        ImageAnnotActivity2 annotation = Robolectric.buildActivity(ImageAnnotActivity2.class, annot).setup().get();
        // It opens on the page that was current in the viewer, position 1.
        assertEquals(1, annotation.viewPager.getCurrentItem());

        // a page cropped by hand opens again on the corners it was cropped with
        ImageClipOneActivity again = Robolectric.buildActivity(ImageClipOneActivity.class, crop.intent).setup().get();
        // The first corner is the top-left one that was dragged to (20, 30).
        assertEquals(new Point(20, 30), again.cropView.getPointArray()[0]);
    }

    /** Opened as the document list's edit button opens it: the page is turned, done saves it turned and goes on to the page viewer. */
    @Test
    public void editedPageIsSavedTurnedAndReturns() throws Exception {
        String photo = page(DocFileUtils.getJsonImagePath("pr1"));
        String doc = DocFileUtils.getJsonDataPath("Turned");
        DocFileUtils.writeTextFile(doc, "{\"img\":[\"pr1\"],\"type\":2}");
        map.put("open_list_path", doc);
        // image_clip_list names the pages to edit, and go_image_list asks the screen to open the
        // page viewer after saving.
        map.put("image_clip_list", new ArrayList<>(Arrays.asList("pr1")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageClipOneActivity.class)
                .putExtra("go_image_list", true).putExtra("is_from_edit", true);
        ImageClipOneActivity clip = Robolectric.buildActivity(ImageClipOneActivity.class, intent).setup().get();
        clip.findViewById(R.id.clip_rotate).performClick();
        // A quarter turn swaps the 200×300 page to 300×200; the width reaching 300 shows that the
        // rotation finished.
        waitFor(() -> clip.cropView.getBitmap().getWidth() == 300);
        clip.findViewById(R.id.btn_done).performClick();
        waitFor(clip::isFinishing);
        // The turned page is saved as _crop at 300×200.
        Bitmap saved = BitmapFactory.decodeFile(photo + "_crop");
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // After saving, the screen returns RESULT_OK and also starts ImageListActivity.
        assertEquals(ImageListActivity.class.getName(), shadowOf(clip).getNextStartedActivity().getComponent().getClassName());
    }

    /** The camera's unsaved document goes on to the screen its kind asks for: text for type 1, the puzzle for a paper format. */
    @Test
    public void cameraDocumentOpensItsNextScreen() {
        // The camera's document lives in the temp directory, and its pages are named by temp image
        // names.
        String camera = DocFileUtils.getTempImagePath("camera_file");
        page(DocFileUtils.getTempImagePath("pc1"));
        page(DocFileUtils.getTempImagePath("pc2"));
        map.put("open_list_path", camera);
        DocFileUtils.writeTextFile(camera, "{\"img\":[\"pc1\",\"pc2\"],\"type\":1}");
        // Type 1 sends the viewer straight on to ImageToTextActivity.
        ImageListActivity text = Robolectric.buildActivity(ImageListActivity.class).setup().get();
        assertEquals(ImageToTextActivity.class.getName(), shadowOf(text).getNextStartedActivity().getComponent().getClassName());
        // The same file is rewritten as type 2 with format_width and format_length, which leads
        // instead to ImagePintuActivity.
        DocFileUtils.writeTextFile(camera, "{\"img\":[\"pc1\"],\"type\":2,\"format_width\":85,\"format_length\":54}");
        ImageListActivity puzzle = Robolectric.buildActivity(ImageListActivity.class).setup().get();
        assertEquals(ImagePintuActivity.class.getName(), shadowOf(puzzle).getNextStartedActivity().getComponent().getClassName());
        // Pages of this document are resolved under the temp image directory rather than the JSON
        // image directory.
        assertEquals(DocFileUtils.getTempImagePath("pc1"), puzzle.imagePager.getImages()[0]);
    }
}
