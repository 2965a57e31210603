/*
 * Covers document cloud sync end to end against a server that keeps uploaded objects in cosObjects
 * and pushed lists in docLists. A signed-in MainActivity uploads every image of a saved document
 * and pushes the document list. DocSyncHelper then reads that list back and keeps it when an
 * answer cannot be parsed. Moving a folder rewrites the listed paths, and without sign-in nothing
 * is uploaded. DocSyncHelper is one instance shared by all tests, so the tests set its syncBean
 * directly.
 */
package app.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.obmeren.channel.bean.CosSyncBean;
import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.model.UserResultData;
import com.prilaria.cam.scanner.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import app.api.DocFileUtils;
import callbacks.MoveHandler;
import standin.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AboutActivity;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    /**
     * One document in folder Sync with pages s1 and s2; %s takes the id.
     */
    private static final String DOC = "{\"id\":\"%s\",\"img\":[\"s1\",\"s2\"],\"type\":2,\"filePath\":\"Sync\"}";
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // A fresh server for every test, so its maps start empty.
        server = StandInServer.start(0);
    }

    /** Runs the main looper until done holds (10 s at most). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Idles before sleeping, so work already posted runs on the first pass.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /** A document saved earlier: two pages, the first one edited. */
    static String saveDocument(String id) throws Exception {
        for (String name : new String[]{"s1", "s1_edit", "s2"}) {
            File f = new File(DocFileUtils.getJsonImagePath(name));
            f.getParentFile().mkdirs();
            // Each file holds id:name, so an uploaded copy can be matched to its own file and
            // test.
            Files.write(f.toPath(), (id + ":" + name).getBytes("UTF-8"));
        }
        String doc = DocFileUtils.getJsonDataPath("Sync");
        new File(doc).getParentFile().mkdirs();
        DocFileUtils.writeTextFile(doc, String.format(DOC, id));
        return doc;
    }

    @Test
    public void signedInMainScreenUploadsTheDocumentAndPushesTheList() throws Exception {
        // Signs in through AboutActivity; the wait lets the sign-in answer arrive.
        Robolectric.buildActivity(AboutActivity.class).setup().get().login();
        waitFor(() -> UserResultData.isLogin());
        // The document id is the user's id followed by _1.
        String id = UserResultData.getUserId() + "_1";
        String doc = saveDocument(id);
        // The server keeps pushed lists under uuid: plus the device's UUID.
        String account = "uuid:" + com.me.maccount.UUIDUtil.getUUID(app);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = main.findViewById(R.id.syn_layout);
        // The sync bar shows as soon as the main screen opens and is hidden once sync ends.
        assertEquals(View.VISIBLE, bar.getVisibility());
        waitFor(() -> server.docLists.containsKey(account) && bar.getVisibility() == View.GONE);

        // every page and the edited copy sit in the bucket under the user's id
        for (String name : new String[]{"s1", "s1_edit", "s2"}) {
            // Objects are keyed bucket/userId/name and hold the file's bytes unchanged.
            assertArrayEquals((id + ":" + name).getBytes("UTF-8"),
                    server.cosObjects.get("scan-doc-sync-dev-YOUR_APPID/" + UserResultData.getUserId() + "/" + name));
        }
        JSONArray docs = server.docLists.get(account).getJSONArray("docList");
        assertEquals(1, docs.length());
        JSONObject pushed = docs.getJSONObject(0);
        assertEquals(id, pushed.getString("id"));
        assertEquals(2, pushed.getJSONArray("imgCloud").length());
        // One entry per page: the edited name for s1 and an empty string for s2, which has no
        // edit.
        assertEquals("[\"s1_edit\",\"\"]", pushed.getJSONArray("imgEditCloud").toString());

        // a later read gets the stand-in's list back, and the document counts as synced
        DocSyncHelper helper = DocSyncHelper.SingletonHolder.instance;
        // Cleared so that the next check shows fetchSyncList read the list afresh.
        helper.syncBean = null;
        helper.fetchSyncList(UserResultData.getToken());
        assertEquals(id, helper.syncBean.docList.get(0).id);
        assertTrue(helper.isDocSynced(DocBean.getData(DocFileUtils.readTextFile(doc))));

        // an answer it cannot read keeps the list it has
        server.docLists.put(account, new JSONObject().put("docList", "unreadable"));
        helper.fetchSyncList(UserResultData.getToken());
        assertEquals(id, helper.syncBean.docList.get(0).id);
    }

    @Test
    public void renamingAFolderRenamesOnlyItsOwnPartOfEachListedPath() throws Exception {
        String folder = DocFileUtils.getJsonDataPath("Work");
        new File(folder).mkdirs();
        // The document's name, Work notes, also starts with the folder's name.
        DocFileUtils.writeTextFile(folder + "/Work notes", String.format(DOC, "7_1"));
        DocSyncHelper helper = DocSyncHelper.SingletonHolder.instance;
        // The list entry is set directly, so only the move can change it.
        helper.syncBean = new Gson().fromJson("{\"docList\":[{\"id\":\"7_1\",\"filePath\":\"Work/Work notes\"}]}", CosSyncBean.class);

        assertTrue(MoveHandler.moveTo(app, folder, DocFileUtils.getJsonDataPath("Home")));
        // Only the leading folder changes; the Work inside the title stays.
        assertEquals("Home/Work notes", helper.syncBean.docList.get(0).filePath);
        // The title becomes the last part of the path.
        assertEquals("Work notes", helper.syncBean.docList.get(0).title);
    }

    @Test
    public void nothingIsSyncedForAUserNotSignedIn() throws Exception {
        saveDocument("0_1");
        // Counted first, so any upload or push would show as growth.
        int objects = server.cosObjects.size();
        int lists = server.docLists.size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no event to wait for, a fixed wait and one idle give any sync time to start.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The sync bar never shows for a user who is not signed in.
        assertEquals(View.GONE, main.findViewById(R.id.syn_layout).getVisibility());
        assertEquals(objects, server.cosObjects.size());
        assertEquals(lists, server.docLists.size());
    }
}
