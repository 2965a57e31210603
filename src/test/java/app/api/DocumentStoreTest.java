/*
 * Exercises DocFileUtils and related helpers on real files under Robolectric: how a document's
 * image names map to files, how a saved document is listed, and what first-run setup creates.
 * Files are made empty with touch, since only their presence matters here.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class DocumentStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void touch(String path) throws Exception {
        // Parent folders come first, as createNewFile fails when the folder is missing.
        new File(path).getParentFile().mkdirs();
        new File(path).createNewFile();
    }

    /** A page shows its edited image if there is one, else its cropped one, else the original. */
    @Test
    public void aDocumentsImagesResolveToTheirEditThenCropFiles() throws Exception {
        for (String name : new String[]{"p1", "p1_edit", "p1_crop", "p2", "p2_crop", "p3"}) {
            touch(DocFileUtils.getJsonImagePath(name));
        }
        String doc = DocFileUtils.getJsonDataPath("Receipts");
        touch(doc);
        // The names in img have no suffix; the _edit and _crop files are found from them.
        DocFileUtils.writeTextFile(doc, "{\"img\":[\"p1\",\"p2\",\"p3\"],\"type\":2}");
        // p1 has both copies and gets _edit, p2 has only _crop, and p3 has neither, so it keeps
        // its own file.
        assertEquals(Arrays.asList(DocFileUtils.getJsonImagePath("p1_edit"), DocFileUtils.getJsonImagePath("p2_crop"),
                DocFileUtils.getJsonImagePath("p3")), BaseActivity.expandImagePaths(Arrays.asList(doc)));
    }

    /** A saved document comes back in its folder's list with its title, first image and page count. */
    @Test
    public void aSavedDocumentIsListedBack() throws Exception {
        // Makes the data folders before the document is written into them.
        DocFileUtils.ensureDataDirs(context);
        touch(DocFileUtils.getJsonImagePath("a1"));
        // Only a1 exists on disk, yet count is 2, so the count comes from the img list.
        DocFileUtils.writeDocData(DocFileUtils.getJsonDataPath("Invoice"), "{\"img\":[\"a1\",\"a2\"],\"type\":2,\"tag\":[]}");
        // The empty folder argument reaches Invoice, which was saved at the top of the data
        // folder.
        JSONArray list = DocFileUtils.listDocuments(context, "");
        JSONObject invoice = null;
        for (int i = 0; i < list.length(); i++) {
            if ("Invoice".equals(list.getJSONObject(i).getString("title"))) invoice = list.getJSONObject(i);
        }
        assertEquals(2, invoice.getInt("count"));
        assertEquals(DocFileUtils.getJsonImagePath("a1"), invoice.getString("img"));
        // A document of type 2 is reported as "Document".
        assertEquals("Document", invoice.getString("type_string"));
    }

    /** First run copies the bundled data and makes one card-bag folder per format after the first. */
    @Test
    public void firstRunSetupFillsTheDataFolder() throws Exception {
        DocFileUtils.ensureDataDirs(context);
        assertTrue(new File(com.obmeren.publicklib.model.PubDevice.getPath("text_cache/langlist_shibie")).exists());
        String cardBag = DocFileUtils.getJsonDataPath("Card Bag");
        // run() is called directly, so setup finishes on the test thread before the checks.
        new FolderSetupThread(context, cardBag).run();
        assertTrue(new File(cardBag, "ID Card").isDirectory());
        assertFalse(new File(cardBag, "All").exists());
    }
}
