/*
 * Robolectric tests for the sign, clip-sign album, paper-processing and translation screens.
 * document() writes a one-page document whose JSON lists title_p0 and stores its path in
 * MainActivity's cache under open_list_path, so screens built afterwards open it without intent
 * extras. Screens are driven by their visible labels. click finds the first TextView whose text
 * equals a string resource, views walks the view tree for one view type, and pick taps an item in
 * the latest AlertDialog's list. Background work is awaited through ImageToTextTest.await, and
 * StandInServer is started once for the whole class.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obmeren.publicklib.model.UserResultData;
import com.prilaria.cam.scanner.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import app.api.DocFileUtils;
import app.api.PrefsStore;
import standin.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SignPaperTransScreensTest {
    /**
     * The application context is used for file paths, preferences and intents in all tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(0);
    }

    @Before
    public void setUp() {
        // The data directories must exist before document() or image() write into them.
        DocFileUtils.ensureDataDirs(context);
    }

    /** Pick red, erase on the eraser tab, sign on the pen tab: saved as _sj, or as _edit in edit mode (the other name). */
    @Test
    public void aStrokeIsSignedAndSavedAsSjOrEdit() throws Exception {
        String doc = document("Sign", image(200, 300, Color.WHITE));
        // Both screens run on the same document. SignPageActivity runs in edit mode and is
        // expected to save under _edit, while SignActivity saves under _sj.
        for (Class<? extends SignActivity> screen : new Class[]{SignActivity.class, SignPageActivity.class}) {
            boolean edit = screen == SignPageActivity.class;
            SignActivity activity = Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("is_from_edit", edit)).setup().get();
            click(activity, R.string.sign_color);
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            // SeekBars at indices 1, 2 and 3 are set to 255, 0 and 0, which gives the Color.RED
            // asserted later; index 0 is left as it is.
            List<SeekBar> channels = views(picker.getWindow().getDecorView(), SeekBar.class);
            channels.get(1).setProgress(255);
            channels.get(2).setProgress(0);
            channels.get(3).setProgress(0);
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Tab 1 is the eraser and tab 0 the pen, so the first path drawn erases and the second
            // is red.
            TabLayout tabs = views(activity.getWindow().getDecorView(), TabLayout.class).get(0);
            tabs.getTabAt(1).select();
            stroke(activity);
            tabs.getTabAt(0).select();
            stroke(activity);
            // The eraser's stroke is recognised by the Xfermode set on its paint.
            assertNotNull(activity.signView.getPaths().get(0).paint.getXfermode());
            assertEquals(Color.RED, activity.signView.getPaths().get(1).paint.getColor());
            click(activity, R.string.sign_save);
            await(activity::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The saved image keeps the page's height of 300.
            String saved = DocFileUtils.getJsonImagePath("Sign_p0" + (edit ? "_edit" : "_sj"));
            assertEquals(300, BitmapFactory.decodeFile(saved).getHeight());
        }
        // After both screens have saved, img_change records 1 for Sign_p0.
        assertEquals(1, new JSONObject(DocFileUtils.readTextFile(doc)).getJSONObject("img_change").getInt("Sign_p0"));
    }

    /** The album's (system picker's) answer is copied into the app's images under new names and shown; a cancel keeps them. */
    @Test
    public void albumPicksAreCopiedIntoTheClipSignList() throws Exception {
        ImageClipSignActivity activity = Robolectric.buildActivity(ImageClipSignActivity.class).setup().get();
        click(activity, R.string.clip_sign_album);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The album opens the system picker for any image type.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The two images differ in size and colour, so image() gives them separate temp files.
        File a = new File(image(40, 30, Color.RED)), b = new File(image(30, 40, Color.BLUE));
        // ClipData carries a multiple selection: a first, then b.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.imageNames.size());
        // The second copy holds exactly b's bytes, under a new name in the app's images.
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(DocFileUtils.getJsonImagePath(activity.imageNames.get(1))).toPath()));
        // One ImageView is shown for each picked image.
        assertEquals(2, views(activity.rootView, ImageView.class).size());
        click(activity, R.string.clip_sign_album);
        // A cancelled pick returns no data and leaves the list as it was.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, activity.imageNames.size());
    }

    /** Rotation turns the page and each variant; processing needs a signed-in user and crops and filters the page. */
    @Test
    public void aPageIsRotatedAndProcessedAsPaper() throws Exception {
        document("Paper", image(200, 300, Color.RED));
        String page = DocFileUtils.getJsonImagePath("Paper_p0");
        // The page has an _edit copy at 200×300 and an _sj image at 100×50, so rotation can be
        // checked on each variant.
        DocFileUtils.copyFile(page, page + "_edit");
        DocFileUtils.copyFile(image(100, 50, Color.RED), page + "_sj");
        ImagePaperActivity activity = Robolectric.buildActivity(ImagePaperActivity.class).setup().get();
        click(activity, R.string.paper_rotate);
        // Rotation runs behind a progress dialog; once the dialog closes, the files have been
        // written.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A quarter turn makes the _edit height 200, the old width, and the _sj height 100.
        assertEquals(200, BitmapFactory.decodeFile(page + "_edit").getHeight());
        assertEquals(100, BitmapFactory.decodeFile(page + "_sj").getHeight());

        click(activity, R.string.paper_process);
        // The first tap only signs the user in; the shijuan counter stays at 0, so no processing
        // has been counted yet.
        await(UserResultData::isLogin);
        assertEquals(0, PrefsStore.getInt2(context, BaseActivity.dailyKey("shijuan")));
        click(activity, R.string.paper_process);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // cropped afresh from the turned page, then filtered (legacy graphics: sizes, not pixels)
        Bitmap crop = BitmapFactory.decodeFile(page + "_crop"), edited = BitmapFactory.decodeFile(page + "_edit");
        // The crop comes from the turned 300×200 page, so it is wider than tall, and the filtered
        // _edit image keeps the crop's width.
        assertTrue(crop.getWidth() > crop.getHeight());
        assertEquals(crop.getWidth(), edited.getWidth());
        // One processing run adds one to today's shijuan counter.
        assertEquals(1, PrefsStore.getInt2(context, BaseActivity.dailyKey("shijuan")));
    }

    /** A page whose image is gone (which decodes to nothing, as on a phone) is passed over; the document's other page is still processed. */
    @Test
    public void processingGoesOnPastAPageWhoseImageIsGone() throws Exception {
        // With invalid image data refused, decoding a missing file returns null as it would on a
        // phone.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String doc = document("Gone", image(200, 300, Color.RED));
        // The document is rewritten to list Gone_p9, which has no file, ahead of Gone_p0.
        DocFileUtils.writeTextFile(doc, new JSONObject().put("type", 0).put("img", new JSONArray().put("Gone_p9").put("Gone_p0")).toString());
        ImagePaperActivity activity = Robolectric.buildActivity(ImagePaperActivity.class).setup().get();
        click(activity, R.string.paper_process);
        await(UserResultData::isLogin);
        click(activity, R.string.paper_process);
        String edited = DocFileUtils.getJsonImagePath("Gone_p0_edit");
        // Gone_p0 still gets its _edit file after the missing page is skipped.
        await(() -> BitmapFactory.decodeFile(edited) != null);
    }

    /** The page is translated into the chosen language; source and target changes translate again and are kept; the preview turns. */
    @Test
    public void anImageIsTranslatedAndTheLanguagesAreKept() throws Exception {
        String path = DocFileUtils.getTempImagePath("words.png");
        // A text image is drawn with ImageToTextTest.draw, so the page has words to recognise and
        // translate.
        ImageToTextTest.draw("HELLO WORLD", path);
        document("Trans", path);
        ImageTransPreviewActivity activity = Robolectric.buildActivity(ImageTransPreviewActivity.class).setup().get();
        click(activity, R.string.text_trans_title);
        pick(1);
        List<TextView> texts = views(activity.getWindow().getDecorView(), TextView.class);
        // The result view is found by its index 5 in the tree order that views returns.
        TextView result = texts.get(5);
        await(() -> result.length() > 0);
        // The result is shown as the target code in brackets followed by the recognised text.
        assertEquals("[en] HELLO WORLD", result.getText().toString());
        result.setText("");
        // TextView 0 selects the source language; the pick starts a new translation, and the
        // choice is kept under _key_trans_lang_from.
        texts.get(0).performClick();
        pick(2);
        await(() -> result.length() > 0);
        assertEquals("en", PrefsStore.getInstance(context).prefs.getString("_key_trans_lang_from", null));
        // TextView 1 selects the target language; the test waits for a result tagged [zh].
        texts.get(1).performClick();
        pick(0);
        await(() -> result.getText().toString().startsWith("[zh]"));
        assertEquals("[zh] HELLO WORLD", result.getText().toString());
        click(activity, R.string.text_share);
        // Sharing wraps the send intent in a chooser, and the translated text is read from the
        // wrapped intent's EXTRA_TEXT.
        assertEquals("[zh] HELLO WORLD", shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        click(activity, R.string.paper_rotate);
        // Rotation turns the preview, so its width becomes 300.
        await(() -> activity.previewBitmap.getWidth() == 300);

        ImageTransPreviewActivity again = Robolectric.buildActivity(ImageTransPreviewActivity.class).setup().get();
        // A new screen reads back both stored languages and shows the source language's name in
        // TextView 0.
        assertEquals("en", again.langFrom);
        assertEquals("zh", again.langTo);
        assertEquals("English", views(again.getWindow().getDecorView(), TextView.class).get(0).getText().toString());
    }

    private String document(String title, String image) throws Exception {
        // The page image is copied under the name title_p0 in the JSON image directory.
        DocFileUtils.copyFile(image, DocFileUtils.getJsonImagePath(title + "_p0"));
        String doc = DocFileUtils.getJsonDataPath(title);
        DocFileUtils.writeTextFile(doc, new JSONObject().put("type", 0).put("img", new JSONArray().put(title + "_p0")).toString());
        // The screens look up the document to open under open_list_path in this cache.
        MainActivity.getCache(context).put("open_list_path", doc);
        return doc;
    }

    private static String image(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Names come from size and colour, so the same arguments reuse the same file. For example,
        // image(200, 300, Color.WHITE) writes to "200x300_ffffffff".
        String path = DocFileUtils.getTempImagePath(w + "x" + h + "_" + Integer.toHexString(color));
        DocFileUtils.saveBitmapHighQuality(path, bitmap);
        return path;
    }

    private static void stroke(SignActivity activity) {
        // One horizontal stroke at mid height, from 20% to 80% of the view's width, with every
        // event given the same time.
        float w = activity.signView.getWidth(), h = activity.signView.getHeight();
        long now = SystemClock.uptimeMillis();
        activity.signView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w * 0.2f, h / 2, 0));
        activity.signView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, w * 0.8f, h / 2, 0));
        activity.signView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, w * 0.8f, h / 2, 0));
    }

    private static void click(Activity activity, int text) {
        // The first match in tree order is used, so labels that appear twice resolve to the one
        // nearer the top of the tree.
        for (TextView view : views(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals(activity.getString(text))) {
                view.performClick();
                // Idling lets the click's posted work and dialogs appear before the caller looks
                // at them.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test, naming the label, when no view shows it.
        throw new AssertionError("no view " + activity.getString(text));
    }

    private static void pick(int position) {
        // The looper is idled first so the dialog the previous click opened is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A real item view built by the adapter is passed along with the position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself is included, and the walk is depth-first pre-order; the index lookups in
        // the tests rely on this order.
        if (type.isInstance(root)) found.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        ImageToTextTest.await(done);
        // Checks again so the test fails here if the condition does not hold when
        // ImageToTextTest.await returns.
        assertTrue(done.getAsBoolean());
    }
}
