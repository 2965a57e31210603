/*
 * The main screen. It wires two buttons to the PDF tools picker and the folder browser, starts a
 * background cloud sync for signed-in users, and opens the tools screen on files handed over
 * through WxEvent. Downloads and the sync listing run on worker threads, and their results return
 * through runOnUiThread or CosUploader's listeners.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.obmeren.channel.activity.LibBaseMainActivity;
import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.model.UserResultData;
import com.prilaria.cam.scanner.R;
import com.prilaria.cam.scanner.WxBean;
import com.prilaria.cam.scanner.WxEvent;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;

import app.api.DocFileUtils;
import app.api.FileHelper;
import app.api.OcrRequests;
import app.cloud.CosCredentialProvider;
import app.cloud.CosUploader;
import app.cloud.DocSyncHelper;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen. It also holds the app-wide map that the screens hand values over in: the same
 * map under all five accessor names, since a key put under one is read under another.
 */
public class MainActivity extends LibBaseMainActivity {
    /**
     * Static, so values outlive each screen and last as long as the process.
     */
    private static final Map<String, Object> DATA = new HashMap<>();

    /**
     * The context argument is not used.
     */
    public static Map<String, Object> getCache(Context context) {
        return DATA;
    }

    public static Map<String, Object> getDataMap(Context context) {
        return DATA;
    }

    public static Map<String, Object> getSharedData(Context context) {
        return DATA;
    }

    public static Map<String, Object> getSettings(Context context) {
        return DATA;
    }

    public static Map<String, Object> getOpenState(Context context) {
        return DATA;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the sync starts, so the data folders exist before startCloudSync lists them.
        DocFileUtils.ensureDataDirs(this);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_pdf_tools).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPdfTools();
            }
        });
        findViewById(R.id.main_documents).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDocuments();
            }
        });
        // Returns at once for a signed-out user; otherwise the listing and the uploads run on a
        // new thread.
        startCloudSync();
        // Paired with FileHelper.release in onDestroy.
        FileHelper.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileHelper.release(this);
    }

    /**
     * The files the WeChat mini program hands over (WXEntryActivity posts them): each is fetched from
     * its fileUrl unless it is on the phone already, then the PDF tools screen of its fileType opens
     * on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxEvent(WxEvent event) {
        // bean is captured as final for both the worker thread and the UI runnable; the savePath
        // fields of its files are updated in place.
        final WxBean bean = event.bean;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (WxBean.WxFile file : bean.files) {
                    // Downloads only when savePath is empty or points to no file; a file that is
                    // still present is reused as is.
                    if (TextUtils.isEmpty(file.savePath) || !new File(file.savePath).exists()) {
                        // A temporary path built from the file's own name.
                        file.savePath = DocFileUtils.getTempFilePath(file.name);
                        // Called for each file in turn on this worker thread; the UI step below is
                        // posted only after the loop ends.
                        OcrRequests.downloadFile(file.fileUrl, file.savePath);
                    }
                }
                // The intent is built on the UI thread, after every file has gone through the
                // loop.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, PdfSelectInterfaceActivity.class);
                        intent.putExtra("app_type", bean.fileType);
                        // Wrapped in an ArrayList, which the Serializable overload of putExtra
                        // takes.
                        intent.putExtra("showList", new ArrayList<>(bean.files));
                        // Marks this start as the event's hand-over, unlike the menu path in
                        // showPdfTools.
                        intent.putExtra("is_wx", true);
                        startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /** The app_type values PdfSelectInterfaceActivity handles, in the order of R.array.pdf_tools_titles, and the file type each picks. */
    private static final int[] PDF_TOOL_TYPES = {0, 3, 4, 5, 6, 7, 8};
    /**
     * Runs parallel to PDF_TOOL_TYPES, so index 4 pairs app_type 6 with docx. Both arrays must be
     * at least as long as the titles array, or a click past their end throws an
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] PDF_TOOL_EXTS = {"pdf", "pdf", "pdf", "pdf", "docx", "xlsx", "pptx"};

    /** PDF tools: import PDFs, or convert PDF to Word/Excel/PPT and back. */
    public void showPdfTools() {
        // Final so that the click handler can reuse the same array for the title extra.
        final String[] titles = getResources().getStringArray(R.array.pdf_tools_titles);
        new AlertDialog.Builder(this).setTitle(R.string.main_pdf_tools).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainActivity.this, PdfSelectInterfaceActivity.class);
                // which indexes the titles and both arrays; the first entry, for example, opens
                // app_type 0 with ext pdf.
                intent.putExtra("app_type", PDF_TOOL_TYPES[which]);
                intent.putExtra("title", titles[which]);
                intent.putExtra("ext", PDF_TOOL_EXTS[which]);
                startActivity(intent);
            }
        }).show();
    }

    /** The folder browser on the documents' root folder. */
    public void showDocuments() {
        // The browser starts with no extras, so the folder reaches it only through this map key.
        getSharedData(this).put("open_list_path", DocFileUtils.getJsonDataPath(""));
        startActivity(new Intent(this, DocListMoreActivity.class));
    }

    /**
     * For a signed-in user: shows the sync bar, reads the cloud list, uploads each document that is
     * not in it yet, and hides the bar when all are in (CosUploader.notifyListenersSynced).
     */
    void startCloudSync() {
        // Signed-out users get no sync bar and no network work.
        if (!UserResultData.isLogin()) {
            return;
        }
        final String token = UserResultData.getToken();
        final Context app = getApplicationContext();
        findViewById(R.id.syn_layout).setVisibility(View.VISIBLE);
        // Created once per process and then reused, so a later call keeps the existing service.
        if (CosUploader.cosService == null) {
            CosUploader.cosService = new CosXmlService(app, new CosXmlServiceConfig.Builder().builder(), new CosCredentialProvider(app));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same holder instance is returned on every call.
                DocSyncHelper helper = DocSyncHelper.SingletonHolder.instance;
                // The list is fetched before the scan, so isDocSynced is asked only after it has
                // been read.
                helper.fetchSyncList(token);
                List<DocBean> pending = new ArrayList<>();
                collectUnsynced(new File(DocFileUtils.getJsonDataPath("")), helper, pending);
                // Shared by every callback, so the decrement is atomic.
                final AtomicInteger left = new AtomicInteger(pending.size());
                // With nothing pending, no callback would fire, so the synced notice is sent here.
                // With 0 pending it ends at once; with 3 pending it ends when the third callback
                // brings left to 0.
                if (pending.isEmpty()) {
                    CosUploader.notifyListenersSynced();
                }
                for (DocBean doc : pending) {
                    helper.uploadPendingImages(app, doc, token, new DocSyncHelper.SyncCallback() {
                        @Override
                        public void onSynced(int totalImages) {
                            // Only the callback that brings the count to 0 sends the notice,
                            // whatever order the callbacks arrive in.
                            if (left.decrementAndGet() == 0) {
                                CosUploader.notifyListenersSynced();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /** The documents under dir (a signed-in user's, with an id and pages) that the cloud list lacks. */
    static void collectUnsynced(File dir, DocSyncHelper helper, List<DocBean> pending) {
        // listFiles returns null for a path that is not a readable folder, so a missing root
        // yields nothing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // The scan is depth-first: documents in a subfolder are added as they are met, before
            // the later files of this folder.
            if (f.isDirectory()) {
                collectUnsynced(f, helper, pending);
                continue;
            }
            try {
                // Every file that is not a folder is read as text and parsed; a file that throws a
                // RuntimeException is skipped.
                DocBean doc = DocBean.getData(DocFileUtils.readTextFile(f.getPath()));
                // Requires a non-empty id and at least one image, and asks isDocSynced last, so it
                // runs only for documents that pass the cheaper checks.
                if (doc != null && !TextUtils.isEmpty(doc.id) && doc.img != null && !doc.img.isEmpty() && !helper.isDocSynced(doc)) {
                    pending.add(doc);
                }
            } catch (RuntimeException e) {
                // not a document's JSON
            }
        }
    }
}
