/*
 * Moves document images between the device and COS object storage and reports sync state.
 * uploadFile builds a transfer manager on the shared cosService and hands the outcome to an
 * UploadResultListener, while downloadFile copies a URL to a local path over Apache HttpClient and
 * posts a SyncResultEvent either way. isFullySynced checks a document's JSON against local image
 * files and its cloud image list, and buildFileManifest lists files recursively with their MD5.
 * notifyListenersSynced hides the main activity's sync indicator and then calls each registered
 * listener. All state is static, and cosService must be set before uploadFile does anything.
 */
package app.cloud;

import app.api.AssetFileUtils;
import app.api.EventHelper;
import app.api.PrefsStore;
import app.callbacks.StringUtils;
import app.cashier.AdLog;
import app.event.SyncResultEvent;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.PubLibSynManager;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * COS 图片同步上传器
 */
public class CosUploader extends PubLibSynManager {

    /**
     * Shared client for every upload. While it is null, uploadFile returns at once and no listener
     * callback fires, so DocSyncHelper's completion step never runs.
     */
    public static CosXmlService cosService;

    public static String bucketName;

    /**
     * Created lazily by addListener and null until the first registration, which
     * notifyListenersSynced checks before iterating. Duplicates are kept, so a listener added
     * twice is called twice.
     */
    public static ArrayList<SynManagerListener> listeners;

    /**
     * Called once per registration each time notifyListenersSynced runs.
     */
    public interface SynManagerListener {
        void synManagerHandle();
    }

    public interface UploadMarker{

    }

    public static void addListener(SynManagerListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Reads the document JSON at filePath and returns false if any image URL extracted from it has
     * no file under the local image dir. It also returns false if the counts of cloud and local
     * image entries differ; for example, img with 3 entries and imgCloud with 2 gives false even
     * when every file exists. Otherwise, and also when reading or parsing throws, the result is
     * whether the JSON file itself exists.
     */
    public static boolean isFullySynced(String filePath) {
        try {
            String jsonStr = AssetFileUtils.readFile(filePath);
            DocBean bean = DocBean.getData(jsonStr);
            JSONObject jObj = new JSONObject(jsonStr);
            JSONArray jArr = AdLog.extractUrls(jObj);
            for (int i = 0; i < jArr.length(); i++) {
                String imgPath = jArr.getString(i);
                imgPath = AdLog.getImageDir(imgPath);
                File fileImg = new File(imgPath);
                if (!fileImg.exists()) {
                    return false;
                }
            }
            if (bean.imgCloud.size() != bean.img.size()) {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return talvaria.imagetotext.pdfscanner.camera.scanner.ScanUtils.fileExists(filePath);
    }

    /**
     * 构建文件清单（包含路径和MD5）
     */
    public static JSONArray buildFileManifest(String dirPath) {
        // Produces a flat array of {path, md5} objects. Each path is dirPath joined with "/" and
        // the file name, so entries keep the relative form that was passed in rather than the
        // resolved JSON dir.
        JSONArray jArr = new JSONArray();
        File dirFile = new File(AdLog.getJsonDir(dirPath));
        File[] fileArr = dirFile.listFiles();
        for (File file : fileArr) {
            String filePath = StringUtils.joinPath(dirPath, "/").append(file.getName()).toString();
            if (file.isDirectory()) {
                // A subdirectory recurses with its joined relative path, and its entries are
                // copied one by one into this array, so nesting is flattened.
                JSONArray jArrLocal = buildFileManifest(filePath);
                try {
                    for (int i = 0; i < jArrLocal.length(); i++) {
                        jArr.put(jArrLocal.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                JSONObject jObjMd5 = new JSONObject();
                try {
                    jObjMd5.put("path", filePath);
                    jObjMd5.put("md5", AssetFileUtils.fileMd5(file));
                    jArr.put(jObjMd5);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jArr;
    }

    /**
     * 上传单个图片文件到 COS
     *
     * @param context   上下文
     * @param cosPath   COS 存储路径
     * @param localPath 本地文件路径
     * @param listener  回调
     */
    public static void uploadFile(Context context, String cosPath, String localPath, UploadResultListener listener) {
        // Without a configured service this is a no-op, and the listener is never called.
        if (cosService == null) return;
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        // A fresh TransferManager is made per call. The upload runs in the background, so this
        // method returns before either callback fires.
        TransferManager transferManager = new TransferManager(cosService, transferConfig);
        // The object key is the stored user id, a slash, then cosPath, so each user's objects sit
        // under their own prefix. The listener still receives the bare cosPath, not this full key.
        String keyName = PrefsStore.getInt2(context, "userid") + "/" + cosPath;
        COSXMLUploadTask task = transferManager.upload("scan-doc-sync-dev-YOUR_APPID", keyName, localPath, null);
        task.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult res = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                // Reports cosPath without the user prefix, which DocSyncHelper stores as the cloud
                // entry for the image.
                listener.onUploadSuccess(cosPath);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                Message msgFaile = new Message();
                msgFaile.what = 1;
                // The SDK reports a client-side or a service-side exception. The client one takes
                // precedence when present, and its message becomes the failure text.
                if (clientException != null) {
                    msgFaile.obj = clientException.getMessage();
                } else {
                    msgFaile.obj = serviceException.getMessage();
                }
                listener.onUploadFailure((String) msgFaile.obj);
            }
        });
    }
    /**
     * 通知所有监听器同步完成
     */
    public static void notifyListenersSynced() {
        // Hides the sync indicator on the current main activity if one exists, even when no
        // listeners are registered.
        PubBaseMainActivity activity = PubBaseMainActivity.activity;
        if (activity != null) {
            activity.hideSyn();
        }
        if (listeners == null) return;
        for (SynManagerListener l : listeners) {
            l.synManagerHandle();
        }
    }



    /**
     * 从 URL 下载文件
     */
    public static boolean downloadFile(String downUrl, String savePath) {
        // Rejects empty URLs and any not starting with "http" (this covers https). Both cases
        // return false before any event is posted.
        if (TextUtils.isEmpty(downUrl)) return false;
        if (!downUrl.startsWith("http")) return false;

        Logger.log("downUrl:" + downUrl + ", savePath:" + savePath);
        HttpGet request = new HttpGet(downUrl);
        HttpClient client = new DefaultHttpClient();
        try {
            HttpEntity entity = client.execute(request).getEntity();
            // Buffers the whole response entity in memory before anything is written to disk.
            BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
            // Both streams close when this block ends, even on a write error. Bytes are copied in
            // 1 KB chunks.
            try (InputStream is = bufferedEntity.getContent();
                 FileOutputStream fos = new FileOutputStream(savePath)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    fos.flush();
                }
            }

            // 下载成功
            EventHelper.post(new SyncResultEvent(true, savePath));
            return true;
        } catch (IOException e) {
            EventHelper.post(new SyncResultEvent(false, savePath));
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            EventHelper.post(new SyncResultEvent(false, savePath));
            return false;
        } finally {
            // Runs on every path, shutting down the connection manager of the client created for
            // this call.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * The outcome of one upload: success carries the cosPath given to uploadFile, and failure
     * carries the SDK's exception message.
     */
    public interface UploadResultListener {
        void onUploadSuccess(String cloudKey);

        void onUploadFailure(String errorMsg);
    }
}
