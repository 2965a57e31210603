/*
 * Walks the folder browser DocListMoreActivity through whole jobs: creating folders up to the free
 * limit, turning camera photos or picked images into documents, sorting, locking, moving,
 * deleting, merging, sharing and renaming. Each test reaches the screen from MainActivity's
 * documents button and waits until the shared cache holds doc_save_path. Documents are JSON files
 * whose "img" array names page images and whose "text" object maps page names to text. The helpers
 * give pages different widths so tests tell them apart by width alone. row, click, longPress,
 * input and pickFromList fake taps on rows and dialogs, idling the main looper around each step.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivityTest.await;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.api.DocFileUtils;
import app.api.PermissionConstants;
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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.SplashActivity;

/** The folder browser as the home screen's documents button opens it, one job after another. */
@RunWith(RobolectricTestRunner.class)
public class DocListMoreActivityTest {
    /**
     * The class name the tests expect whenever a document is opened.
     */
    static final String IMAGE_LIST_ONE = ImageListOne.class.getName();

    @Before
    public void setUp() throws Exception {
        StandInServer.start(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, PermissionConstants.STORAGE);
        // the app-wide map outlives a test; the root holds the "Card Bag" folder; names A-Z
        MainActivity.getCache(null).clear();
        DocFileUtils.ensureDataDirs(RuntimeEnvironment.getApplication());
        // Order 4 lists folders first, then documents, each group ascending, for example A, Card
        // Bag, Invoice, Letter.
        PrefsStore.putInt2(RuntimeEnvironment.getApplication(), 4, "last_order");
    }

    static DocListMoreActivity openList(Activity home) throws Exception {
        home.findViewById(R.id.main_documents).performClick();
        // The button only starts the activity; the test builds DocListMoreActivity itself from the
        // captured intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DocListMoreActivity.class.getName(), intent.getComponent().getClassName());
        DocListMoreActivity list = Robolectric.buildActivity(DocListMoreActivity.class, intent).setup().get();
        // The list counts as ready only once doc_save_path is in the shared cache; rows and paths
        // are read after that.
        await(() -> MainActivity.getCache(list).get("doc_save_path") != null);
        return list;
    }

    static DocListMoreActivity openList() throws Exception {
        return openList(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static void awaitTitles(DocListMoreActivity list, String... titles) throws Exception {
        // The exact order is compared, not just the set of titles, so sorting mistakes fail here.
        await(() -> titles(list).equals(Arrays.asList(titles)));
    }

    static List<String> titles(DocListMoreActivity list) {
        List<String> titles = new ArrayList<>();
        // Titles come from the adapter's backing JSONObjects, not from views, so no layout is
        // needed.
        for (JSONObject item : list.docListView.items) {
            titles.add(item.optString("title"));
        }
        return titles;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the latest input dialog and presses OK. */
    static void input(String text) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.input_list)).getChildAt(0)).setText(text);
        dialog.findViewById(R.id.btn_sure).performClick();
        idle();
    }

    static void pickFromList(Object which) {
        idle();
        android.widget.ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // An Integer selects that row directly. Any other value is searched for from row 0 by
        // equals on the adapter items, and a value that is absent runs the index past the
        // adapter's end.
        int i = which instanceof Integer ? (Integer) which : 0;
        while (!choices.getAdapter().getItem(i).equals(which) && !(which instanceof Integer)) {
            i++;
        }
        choices.performItemClick(null, i, i);
        idle();
    }

    static View row(DocListMoreActivity list, String title) {
        int i = titles(list).indexOf(title);
        // A fresh row view is built from the adapter at the title's position, and the position is
        // kept in its tag for click and longPress. indexOf gives -1 for an absent title.
        View row = list.docListView.adapter.getView(i, null, list.docListView);
        row.setTag(i);
        return row;
    }

    static void click(DocListMoreActivity list, String title) {
        View row = row(list, title);
        list.docListView.performItemClick(row, (int) row.getTag(), (int) row.getTag());
    }

    static void longPress(DocListMoreActivity list, String title) {
        View row = row(list, title);
        // The long-click listener is called directly, since the list offers no long-press
        // counterpart to performItemClick.
        list.docListView.getOnItemLongClickListener().onItemLongClick(list.docListView, row, (int) row.getTag(), (int) row.getTag());
    }

    static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the encoded image's size matters to these tests; its pixels are never read.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A document in the root with one page of the given width, and the page's text. */
    static String document(String title, int width, String text) throws Exception {
        // The page image is written under a fresh page name. The document JSON then lists that
        // name in img and keys the text by it, with type 2.
        String page = DocFileUtils.newPageName();
        try (FileOutputStream out = new FileOutputStream(DocFileUtils.getJsonImagePath(page))) {
            out.write(jpeg(width, 10));
        }
        String path = DocFileUtils.getJsonDataPath(title);
        DocFileUtils.writeNewDoc(path, 2, new JSONArray().put(page), new JSONObject().put(page, text));
        return path;
    }

    static JSONObject read(String path) throws Exception {
        return new JSONObject(DocFileUtils.readTextFile(path));
    }

    static int pageWidth(JSONObject doc, int page) throws Exception {
        // The page image is decoded in full only to read its width, the value the tests use to
        // identify pages.
        return BitmapFactory.decodeFile(DocFileUtils.getJsonImagePath(doc.getJSONArray("img").getString(page))).getWidth();
    }

    @Test
    public void fromTheLauncherNewFoldersUpToTheFreeLimitThenTheVipOffer() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(com.obmeren.cnlib.R.id.tv_start).performClick();
        AtomicReference<Intent> main = new AtomicReference<>();
        // getNextStartedActivity returns each start only once, so the first non-null intent is
        // kept across polls.
        await(() -> main.updateAndGet(i -> i != null ? i : shadowOf(splash).getNextStartedActivity()) != null);
        DocListMoreActivity list = openList(Robolectric.buildActivity(MainActivity.class, main.get()).setup().get());
        // The list opens at the root data path.
        assertEquals(DocFileUtils.getJsonDataPath(""), list.currentPath);

        for (String name : new String[]{"A", "B"}) {
            // Each folder is awaited before the next click, so the two create-and-name steps do
            // not overlap.
            list.findViewById(R.id.fj).performClick();
            input(name);
            await(() -> titles(list).contains(name));
        }
        awaitTitles(list, "A", "B", "Card Bag");
        // A third attempt shows a dialog whose confirm starts the VIP activity instead, and the
        // root still holds three entries: A, B and Card Bag.
        list.findViewById(R.id.fj).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("com.obmeren.channel.activity.LibVipActivity", shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, new File(list.rootPath).list().length);
    }

    @Test
    public void cameraPhotoBecomesADocumentOrAPageAndCancelWritesNothing() throws Exception {
        DocListMoreActivity list = openList();
        list.findViewById(R.id.en).performClick();
        Intent camera = shadowOf(list).getNextStartedActivity();
        // Before any capture, the camera_format entry has type 2, the type the new document then
        // carries.
        assertEquals(2, ((JSONObject) MainActivity.getCache(list).get("camera_format")).getInt("type"));
        takePhoto(camera, 40, Activity.RESULT_OK);
        File[] docs = new File(list.rootPath).listFiles(File::isFile);
        assertEquals(1, docs.length);
        String doc = docs[0].getPath();
        // One accepted photo 40 px wide becomes the root's only file, and its first page is that
        // 40 px image.
        assertEquals(40, pageWidth(read(doc), 0));
        assertEquals(2, read(doc).getInt("type"));

        // the document screen's way: a page added, then its pages open
        MainActivity.getCache(list).put("camera_format", new JSONObject().put("type", 2).put("is_add", doc));
        MainActivity.getCache(list).put("go_image_list", Boolean.TRUE);
        // A second CameraActivity with is_add set appends its photo as page 1 of doc. Because
        // go_image_list is set, it then opens ImageListOne with doc in open_list_path.
        CameraActivity second = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        Intent capture = shadowOf(second).getNextStartedActivityForResult().intent;
        // The test writes the file at photoPath itself before delivering RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(second.photoPath)) {
            out.write(jpeg(30, 10));
        }
        shadowOf(second).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(30, pageWidth(read(doc), 1));
        Intent pages = shadowOf(second).getNextStartedActivity();
        assertEquals(IMAGE_LIST_ONE, pages.getComponent().getClassName());
        assertEquals(doc, MainActivity.getCache(list).get("open_list_path"));

        // A cancelled capture adds no page and no document: doc still has 2 pages and the root
        // still 1 file.
        takePhoto(camera, 20, Activity.RESULT_CANCELED);
        assertEquals(2, read(doc).getJSONArray("img").length());
        assertEquals(1, new File(list.rootPath).listFiles(File::isFile).length);
    }

    static void takePhoto(Intent camera, int width, int result) throws Exception {
        // Builds CameraActivity from the given intent and checks that it asked for
        // ACTION_IMAGE_CAPTURE. It writes the photo only for RESULT_OK, then delivers the result;
        // in either case the activity must finish and photoPath must be gone.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        if (result == Activity.RESULT_OK) {
            try (FileOutputStream out = new FileOutputStream(activity.photoPath)) {
                out.write(jpeg(width, 10));
            }
        }
        shadowOf(activity).receiveResult(capture, result, null);
        assertTrue(activity.isFinishing());
        assertFalse(new File(activity.photoPath).exists());
    }

    @Test
    public void sortLockOpenMoveAndDelete() throws Exception {
        new File(DocFileUtils.getJsonDataPath("A")).mkdirs();
        String invoice = document("Invoice", 40, "");
        String letter = document("Letter", 20, "");
        DocListMoreActivity list = openList();

        list.findViewById(R.id.fh).performClick();
        // Order 5 keeps folders first but runs each group Z to A: Card Bag, A, Letter, Invoice.
        // Choosing 4 again restores ascending order and stores it as last_order.
        pickFromList(5);
        awaitTitles(list, "Card Bag", "A", "Letter", "Invoice");
        list.findViewById(R.id.fh).performClick();
        pickFromList(4);
        awaitTitles(list, "A", "Card Bag", "Invoice", "Letter");
        assertEquals(4, PrefsStore.getInt2(list, "last_order"));

        longPress(list, "Invoice");
        // The long press makes c4 visible. After c2 and input 1234, the document's password is
        // stored and c4 is hidden again.
        assertEquals(View.VISIBLE, list.findViewById(R.id.c4).getVisibility());
        list.findViewById(R.id.c2).performClick();
        input("1234");
        assertEquals("1234", PrefsStore.getPassword(list, invoice));
        assertEquals(View.GONE, list.findViewById(R.id.c4).getVisibility());

        // Opening a locked document asks for its password. A wrong one shows "Wrong password" and
        // the test types again; the right one opens ImageListOne with the path in open_list_path.
        click(list, "Invoice");
        input("0000");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        input("1234");
        assertEquals(IMAGE_LIST_ONE, shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(invoice, MainActivity.getCache(list).get("open_list_path"));

        longPress(list, "Letter");
        list.findViewById(R.id.bx).performClick();
        // The target folder is chosen by its label "/A"; afterwards the document exists only under
        // A.
        pickFromList("/A");
        assertTrue(new File(DocFileUtils.getJsonDataPath("A/Letter")).exists());
        assertFalse(new File(letter).exists());

        longPress(list, "Invoice");
        // Deleting a locked document also asks for its password; afterwards only the two folders
        // remain.
        list.findViewById(R.id.c0).performClick();
        input("1234");
        assertFalse(new File(invoice).exists());
        awaitTitles(list, "A", "Card Bag");

        // pulled down at its top, the list reloads
        document("Zeta", 20, "");
        // A DOWN at y 0 then an UP at y 400 is a 400 px pull at the list's top. It must reload the
        // list so it shows Zeta, which was written after the list loaded.
        list.docListView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.docListView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        awaitTitles(list, "A", "Card Bag", "Zeta");
    }

    @Test
    public void mergeTwoDocumentsInTheChosenOrder() throws Exception {
        // Invoice's page is 40 px wide and Letter's 20 px, so the merged page order can be read
        // from the widths.
        String invoice = document("Invoice", 40, "total 12");
        document("Letter", 20, "dear sir");
        PrefsStore.putInt2(RuntimeEnvironment.getApplication(), 4, "last_order");
        DocListMoreActivity list = openList();
        awaitTitles(list, "Card Bag", "Invoice", "Letter");
        longPress(list, "Invoice");
        // Clicked after the long press, Letter is added to the selection rather than opened.
        click(list, "Letter");
        list.findViewById(R.id.by).performClick();
        Intent sortIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        // MergeSortActivity is built from the intent started for a result. Row 0 is Invoice; row 1
        // is checked and moved up, and the sort's result intent is handed back to the list.
        MergeSortActivity sort = Robolectric.buildActivity(MergeSortActivity.class, sortIntent).setup().get();
        assertEquals("Invoice", sort.listView.getAdapter().getItem(0));
        sort.listView.setItemChecked(1, true);
        sort.findViewById(R.id.merge_up).performClick();
        sort.findViewById(R.id.merge_done).performClick();
        shadowOf(list).receiveResult(sortIntent, Activity.RESULT_OK, shadowOf(sort).getResultIntent());

        // After the result a popup appears, and its aab button leads to the name input.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.aab).performClick();
        input("Both");
        // Both holds Letter's 20 px page first and its text keyed by that page's name. The source
        // Invoice remains, and ImageListOne is opened.
        JSONObject both = read(DocFileUtils.getJsonDataPath("Both"));
        assertEquals(20, pageWidth(both, 0));
        assertEquals(40, pageWidth(both, 1));
        assertEquals("dear sir", both.getJSONObject("text").getString(both.getJSONArray("img").getString(0)));
        assertTrue(new File(invoice).exists());
        assertEquals(IMAGE_LIST_ONE, shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        awaitTitles(list, "Card Bag", "Both", "Invoice", "Letter");
    }

    @Test
    public void folderMenuLocksAndRenamesAndALockedFolderOpensWithItsPassword() throws Exception {
        new File(DocFileUtils.getJsonDataPath("A")).mkdirs();
        DocListMoreActivity list = openList();
        awaitTitles(list, "A", "Card Bag");
        row(list, "A").findViewById(R.id.doc_more).performClick();
        // Row 3 of the folder's doc_more menu, with input 9, stores the password under the
        // folder's path.
        pickFromList(3);
        input("9");
        assertEquals("9", PrefsStore.getPassword(list, DocFileUtils.getJsonDataPath("A")));

        row(list, "A").findViewById(R.id.doc_more).performClick();
        // Row 0 asks for the password first and then for the new name; the password moves with the
        // folder to its new path, Bills.
        pickFromList(0);
        input("9");
        input("Bills");
        awaitTitles(list, "Bills", "Card Bag");
        assertEquals("9", PrefsStore.getPassword(list, DocFileUtils.getJsonDataPath("Bills")));

        // A locked folder opens only after its password and becomes currentPath; back then returns
        // to rootPath instead of leaving the screen.
        click(list, "Bills");
        input("9");
        assertEquals(DocFileUtils.getJsonDataPath("Bills"), list.currentPath);
        list.onBackPressed();
        assertEquals(list.rootPath, list.currentPath);
    }

    @Test
    public void selectedDocumentsTextIsSharedExportOpensTheShareSheetAndDetailsRename() throws Exception {
        document("Invoice", 40, "total 12");
        DocListMoreActivity list = openList();
        awaitTitles(list, "Card Bag", "Invoice");
        longPress(list, "Invoice");
        list.findViewById(R.id.c1).performClick();
        AtomicReference<Intent> shared = new AtomicReference<>();
        // The share is a chooser intent whose EXTRA_INTENT carries the title and the page text
        // joined by a newline.
        await(() -> shared.updateAndGet(i -> i != null ? i : shadowOf(list).getNextStartedActivity()) != null);
        Intent text = shared.get().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Invoice\ntotal 12", text.getStringExtra(Intent.EXTRA_TEXT));

        // The next click must open a dialog containing share_list.
        list.findViewById(R.id.bz).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.share_list) != null);

        // a document's detail dialog: rename
        list.findViewById(R.id.btn_cancle).performClick();
        row(list, "Invoice").findViewById(R.id.doc_more).performClick();
        // Row 0 of the document's menu renames it, and the JSON file then exists at the new
        // title's path.
        pickFromList(0);
        input("Bill");
        assertTrue(new File(DocFileUtils.getJsonDataPath("Bill")).exists());
    }

    @Test
    public void pickedImagesBecomeOneDocument() throws Exception {
        DocListMoreActivity list = openList();
        list.findViewById(R.id.hw).performClick();
        ImageSelectInterfaceActivity select = Robolectric.buildActivity(ImageSelectInterfaceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // ImageSelectInterfaceActivity asks for a result with ACTION_GET_CONTENT.
        Intent picker = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri first = Uri.parse("content://media/external/images/1");
        Uri second = Uri.parse("content://media/external/images/2");
        // Two content URIs are registered with JPEGs 40 and 20 px wide and returned together as
        // ClipData, the form a multi-item pick arrives in.
        shadowOf(select.getContentResolver()).registerInputStream(first, new ByteArrayInputStream(jpeg(40, 10)));
        shadowOf(select.getContentResolver()).registerInputStream(second, new ByteArrayInputStream(jpeg(20, 10)));
        ClipData clip = ClipData.newRawUri("images", first);
        clip.addItem(new ClipData.Item(second));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, picked);

        // One document is made with the pages in clip order, 40 then 20, and is opened in
        // ImageListOne through open_list_path.
        assertEquals(IMAGE_LIST_ONE, shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        JSONObject doc = read((String) MainActivity.getCache(list).get("open_list_path"));
        assertEquals(40, pageWidth(doc, 0));
        assertEquals(20, pageWidth(doc, 1));
    }
}
