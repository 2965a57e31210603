/*
 * Keeps the in-memory cloud document list (syncBean, holding docList and the trash delDocList) and
 * pushes the whole list to the server after each change. fetchSyncList loads it and has to run
 * first, because the list edits do nothing while syncBean is null. moveDocToTrash,
 * restoreDocFromTrash, renameSyncPath and addFolderDoc change the lists and then call
 * pushSyncData. PostResponseHandler passes the server's reply back through parseSyncData, which
 * replaces syncBean. uploadPendingImages uploads a document's original and edited images and, once
 * all of them have succeeded, swaps the document into docList and pushes.
 */
package app.cloud;

import app.api.EventHelper;
import app.api.AssetFileUtils;
import app.api.HttpUtils;
import app.callbacks.StringUtils;
import app.cashier.AdLog;
import app.event.SyncResultEvent;

import android.content.Context;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.google.gson.Gson;
import com.obmeren.channel.bean.CosSyncBean;
import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.model.PubApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class DocSyncHelper {

    /**
     * Holder idiom: the instance is created when this nested class is first accessed.
     */
    public static final class SingletonHolder {
        public static final DocSyncHelper instance = new DocSyncHelper();
    }
    /**
     * Used by findDocCopy to deep-copy entries through a JSON round trip.
     */
    public final Gson gson = new Gson();
    public boolean autoSync = true;
    public static long syncCounter;
    /**
     * Null until fetchSyncList or parseSyncData sets it. Each parsed server reply replaces the
     * whole object, including both lists.
     */
    public CosSyncBean syncBean;

    /**
     * Static and given the helper explicitly so the upload callbacks can call it. It removes the
     * first docList entry with docBean's id and appends docBean, so an updated document moves to
     * the end of the list. It then pushes and reports totalImages, and the callback runs even when
     * syncBean is null and nothing was pushed.
     */
    public static void replaceDocAndSync(final DocSyncHelper helper, final DocBean docBean, final String workPath, final SyncCallback callback, final int totalImages) {
        if (helper.syncBean != null) {
            if (helper.syncBean.docList == null) {
                helper.syncBean.docList = new ArrayList<>();
            }
            Logger.log("code remove1: " + helper.syncBean.docList.size());
            final List<DocBean> existing = helper.syncBean.docList;
            // Stops after the first match, so only one older entry with this id is dropped.
            for (int i = 0; i < existing.size(); i++) {
                if (Objects.equals(existing.get(i).id, docBean.id)) {
                    existing.remove(i);
                    break;
                }
            }
            Logger.log("code remove2: " + helper.syncBean.docList.size());
            helper.syncBean.docList.add(docBean);
        }
        helper.pushSyncData(workPath);
        callback.onSynced(totalImages);
    }

    public final DocBean findDocCopy(final String docId) {
        if (syncBean == null) return null;
        List<DocBean> docs = syncBean.docList;
        for (DocBean doc : docs) {
            if (Objects.equals(doc.id, docId)) {
                // The Gson round trip yields an independent deep copy, so callers can edit it
                // without touching the entry still in docList.
                return gson.fromJson(gson.toJson(doc), DocBean.class);
            }
        }
        return null;
    }

    /**
     * Works on a copy: the live entry is removed from docList first, then the copy is retitled,
     * stamped with delTime and appended to the trash. Its filePath is reduced to the title, so
     * "Work/Scans/receipt" becomes both title and filePath "receipt".
     */
    public final void moveDocToTrash(String docId, String workPath) {
        DocBean save = findDocCopy(docId);
        StringUtils.logPair("同步添加文档到删除列表: ", docId);
        if (save == null) {
            StringUtils.logPair("同步删除未找到: ", docId);
            return;
        }
        removeDocFromList(docId);
        String title = "";
        String filePath = save.filePath;
        if (!TextUtils.isEmpty(filePath)) {
            // Keeps the text after the last '/', or the whole path when there is none. An empty
            // filePath leaves the title empty.
            String[] split = filePath.split("/");
            title = split[split.length - 1];
        }
        save.title = title;
        if (syncBean != null) {
            List<DocBean> del = syncBean.delDocList;
            save.delTime = System.currentTimeMillis();
            save.filePath = save.title;
            del.add(save);
        }
        pushSyncData(workPath);
    }

    /**
     * 从已删除列表中恢复一个文档（移回正常列表）
     */
    public final void restoreDocFromTrash(String docId, String workPath) {
        DocBean restored = null;
        if (syncBean != null) {
            Logger.log("code remove1: " + syncBean.delDocList.size());
            List<DocBean> del = syncBean.delDocList;
            for (int i = 0; i < del.size(); i++) {
                DocBean d = del.get(i);
                if (Objects.equals(d.id, docId)) {
                    // remove(i) returns the removed element, so restored is the trashed bean
                    // itself rather than a copy.
                    restored = del.remove(i);
                    break;
                }
            }
            // 未找到时才记录
            if (restored == null) {
                Logger.log("code remove2: " + syncBean.delDocList.size());
            }
        }
        // When the id is not in the trash, nothing changes and nothing is pushed.
        if (restored == null) return;
        String title = "";
        String filePath = restored.filePath;
        // For entries trashed by moveDocToTrash, filePath is already the bare title, so the title
        // comes out equal to it.
        if (!TextUtils.isEmpty(filePath)) {
            String[] split = filePath.split("/");
            title = split[split.length - 1];
        }
        restored.title = title;
        if (syncBean != null) {
            syncBean.docList.add(restored);
        }
        pushSyncData(workPath);
    }

    /**
     * Starts one upload per original image and one per edited image that exists locally, and
     * returns how many were started. For example, 3 originals of which 1 has an _edit file give
     * totalImages 4 and a return value of 4. Each success adds its key to a shared list, and when
     * originals plus edits that have succeeded reach totalImages, replaceDocAndSync runs. Failures
     * are only logged, so completion requires every upload to succeed.
     */
    public final int uploadPendingImages(final Context context, final DocBean docBean, final String workPath, final SyncCallback callback) {
        Logger.log(" addDocToNeedUploadList ");
        final List<String> origImages = docBean.img;
        final List<String> uploadedOrigCloud = new ArrayList<>();
        final List<String> uploadedEditCloud = new ArrayList<>();
        int totalImages = origImages.size();
        // Arrays.asList gives a fixed-size list backed by the array, so set works but add would
        // throw. An empty string marks an index that has no edited image.
        String[] editPlaceholder = new String[origImages.size()];
        Arrays.fill(editPlaceholder, "");
        List<String> editImageCloudList = Arrays.asList(editPlaceholder);
        docBean.imgEditCloud = editImageCloudList;
        for (int j = 0; j < origImages.size(); j++) {
            // The edited copy is looked for at the original path with the _edit suffix added. If
            // that file exists, its path takes the same index and adds one to the total.
            String editPath = StringUtils.addSuffix(origImages.get(j), "_edit");
            File editFile = new File(AdLog.getImageDir(editPath));
            if (editFile.exists()) {
                editImageCloudList.set(j, editPath);
                totalImages++;
            }
        }
        // imgEdit gets its own copy of the local edit paths. imgEditCloud keeps the shared list,
        // whose entries the success callbacks later overwrite with cloud keys.
        docBean.imgEdit = new ArrayList<>(editImageCloudList);
        int uploadedCount = 0;
        for (String path : origImages) {
            String localPath = AdLog.getImageDir(path);
            // Each '/' in the relative image path becomes the literal text "[EXP]" in the key, so
            // "a/b.jpg" becomes "a[EXP]b.jpg".
            String objectKey = path.replaceAll("/", "[EXP]");
            // Captured once the total is final, so every callback compares against the same count.
            final int expectedTotal = totalImages;
            CosUploader.uploadFile(context, objectKey, localPath, new CosUploader.UploadResultListener() {
                @Override
                public final void onUploadSuccess(final String path) {
                    StringUtils.logPair("cos synManagerHandle:", path);
                    uploadedOrigCloud.add(path);
                    // imgCloud is the shared list in completion order, not in the index order of
                    // img.
                    docBean.imgCloud = uploadedOrigCloud;
                    // Only the upload that brings the combined success count exactly to the total
                    // triggers the replace and push.
                    if (uploadedOrigCloud.size() + uploadedEditCloud.size() == expectedTotal) {
                        DocSyncHelper.replaceDocAndSync(DocSyncHelper.this, docBean, workPath, callback, expectedTotal);
                    }
                }

                @Override
                public final void onUploadFailure(final String err) {
                    StringUtils.logPair("cos synManagerHandle fail:", err);
                }
            });

        }
        System.out.println("cos editImageCloudList:" + editImageCloudList);
        for (int k = 0; k < editImageCloudList.size(); k++) {
            String editPath = editImageCloudList.get(k);
            if (!TextUtils.isEmpty(editPath)) {
                // Counts edit uploads started, not edit uploads that succeeded.
                uploadedCount++;
                final int index = k;
                String localPath = AdLog.getImageDir(editPath);
                String objectKey = editPath.replaceAll("/", "[EXP]");
                final int expectedTotal = totalImages;
                CosUploader.UploadResultListener uploadResultListener = new CosUploader.UploadResultListener() {
                    @Override
                    public final void onUploadSuccess(final String path) {
                        System.out.println("cos synManagerHandle:" + path);
                        uploadedEditCloud.add(path);
                        // Writes the cloud key at the image's own index, so imgEditCloud stays
                        // position-aligned with img, unlike imgCloud.
                        editImageCloudList.set(index, path);
                        docBean.imgEditCloud = editImageCloudList;
                        if (uploadedEditCloud.size() + uploadedOrigCloud.size() == expectedTotal) {
                            DocSyncHelper.replaceDocAndSync(DocSyncHelper.this, docBean, workPath, callback, expectedTotal);
                        }
                    }

                    @Override
                    public final void onUploadFailure(final String err) {
                        System.out.println("cos synManagerHandle fail:" + err);
                    }
                };
                CosUploader.uploadFile(context, objectKey, localPath, uploadResultListener);

            }
        }
        return origImages.size() + uploadedCount;
    }

    /**
     * True for a null target, or when docList or the trash holds the same id with a cloud image
     * count equal to the target's image count.
     */
    public final boolean isDocSynced(DocBean target) {
        if (target == null) return true;
        if (syncBean != null) {
            List<DocBean> docs = syncBean.docList;
            for (int i = 0; i < docs.size(); i++) {
                DocBean d = docs.get(i);
                // An entry matches on id and on the number of cloud images equalling the target's
                // local image count.
                if (Objects.equals(d.id, target.id) && d.imgCloud.size() == target.img.size()) {
                    return true;
                }
            }
            List<DocBean> delDocs = syncBean.delDocList;
            for (int i = 0; i < delDocs.size(); i++) {
                DocBean d = delDocs.get(i);
                if (Objects.equals(d.id, target.id) && d.imgCloud.size() == target.img.size()) {
                    return true;
                }
            }
            Logger.log("code remove4: " + syncBean.docList.size());
        }
        return false;
    }

    /**
     * Normalises the folder path with getPathRe, appends a folder entry built from it, and pushes.
     * There is no duplicate check, so adding the same folder twice yields two entries.
     */
    public final void addFolderDoc(BaseActivity context, String folderPath, String workPath) {
        if (syncBean == null) return;
        folderPath = DocBean.getPathRe(folderPath);
        syncBean.docList.add(DocBean.getDocFolderBean(context, folderPath));
        pushSyncData(workPath);
    }

    /**
     * 检查文档是否已在回收站中（且有云端图片）
     */
    public final boolean isInTrashWithImages(DocBean doc) {
        if (doc == null) return false;
        if (syncBean != null) {
            Logger.log("code remove3: " + syncBean.docList.size());
            List<DocBean> del = syncBean.delDocList;
            for(int i =0;i<del.size();i++){
                DocBean d = del.get(i);
                // Any trash entry with this id and at least one cloud image counts. Unlike
                // isDocSynced, image counts are not compared.
                if (Objects.equals(d.id, doc.id) && d.imgCloud.size() > 0) {
                    return true;
                }
            }
            Logger.log("code remove4: " + syncBean.docList.size());
        }
        return false;
    }

    /**
     * Fetches the list with getSyncWithToken. A status 200 reply with a data object replaces
     * syncBean through parseSyncData. A 200 reply without data, or an empty reply, creates a fresh
     * CosSyncBean only if none is loaded. A non-200 reply changes nothing.
     */
    public final void fetchSyncList(String workPath) {
        try {
            if (TextUtils.isEmpty(workPath)) return;
            String url = PubApi.API_GET_COS_WORD_LIST;
            String json = HttpUtils.getSyncWithToken(url, workPath);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jObj = new JSONObject(json);
                if (jObj.optInt("status") == 200) {
                    if (jObj.optJSONObject("data") != null) {
                        parseSyncData(jObj);
                    } else {
                        if (syncBean == null) syncBean = new CosSyncBean(1L);
                    }
                    // syncBean is non-null here on both 200 branches, so sorting is safe.
                    syncBean.sortList();
                }
            } else if (syncBean == null) {
                syncBean = new CosSyncBean(2L);
            }
        } catch (Throwable e) {
            // A parse error keeps a list loaded earlier, as an empty reply does.
            if (syncBean == null) syncBean = new CosSyncBean(3L);
            e.printStackTrace();
        }
    }

    public final void parseSyncData(JSONObject jObjData) throws JSONException {
        // Posted before parsing, so the success event fires even if reading or converting data
        // then throws.
        EventHelper.post(new SyncResultEvent(true, ""));
        syncBean = new Gson().fromJson(jObjData.getString("data"), CosSyncBean.class);
        // Gson returns null for a blank or JSON-null payload, and this fallback keeps syncBean
        // non-null.
        if (syncBean == null) {
            syncBean = new CosSyncBean(0L);
        }
    }


    /**
     * 仅从正常列表中移除（不移到回收站）
     */
    public final void removeDocFromList(String docId) {
        // Drops only the first entry with this id and does not push; callers push themselves.
        if (syncBean != null) {
            List<DocBean> docs = syncBean.docList;
            for (int i = 0; i < docs.size(); i++) {
                DocBean d = docs.get(i);
                if (Objects.equals(d.id, docId)) {
                    Logger.log("同步移除文档: " + docId);
                    docs.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Empty content from readFileSafe takes the folder branch, where every document whose file
     * lies inside the renamed folder on disk has its leading segment swapped. Otherwise the
     * content is parsed as a document's JSON, and unless it marks isFolder, the entry with its id
     * gets newPath as filePath and a matching title.
     */
    public final void renameSyncPath(String path, String newPath, String workPath) {
        Logger.log("同步重命名开始 path: " + path + " newPath: " + newPath);
        if (syncBean == null) return;
        List<DocBean> docs = syncBean.docList;
        newPath = DocBean.getPathRe(newPath);
        try {
            String data = AssetFileUtils.readFileSafe(path);
            if (Objects.equals(data, "")) {
                Logger.log("同步重命名文件夹path: " + path + " newPath: " + newPath);
                for (DocBean doc : docs) {
                    String title = DocBean.getPathRe(path);
                    String filePath = doc.filePath;
                    String oldPath = DocBean.getPathNoRe(path, title);
                    File dir = new File(path);
                    File child = new File(oldPath + filePath);
                    // Requires the folder and the child file to both exist, and the child's
                    // absolute path to start with the folder's, so documents outside the renamed
                    // folder are left unchanged.
                    if (dir.exists() && child.exists() && child.getAbsolutePath().startsWith(dir.getAbsolutePath())) {
                        // Only the leading folder segment (the title) is replaced.
                        filePath = newPath + filePath.substring(title.length());
                        doc.filePath = filePath;
                        doc.title = DocBean.getTitle(filePath);
                    }
                }
            } else {
                JSONObject jObj = new JSONObject(data);
                String id = jObj.optString("id", "");
                int isFolder = jObj.optInt("isFolder", 0);
                Logger.log("同步重命名文档 id: " + id + " path: " + path + " newPath: " + newPath);
                for (DocBean doc : docs) {
                    if (isFolder == 0 && Objects.equals(doc.id, id)) {
                        doc.filePath = newPath;
                        doc.title = DocBean.getTitle(newPath);
                    }
                }
            }
            // Pushes after either branch, even if no entry matched. A JSONException skips the
            // push.
            pushSyncData(workPath);
        } catch (JSONException e) {
            Logger.log("同步重命名失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends the whole syncBean as JSON rather than the changes alone, and is skipped without a
     * workPath or a loaded list. The reply goes to a new PostResponseHandler bound to this helper.
     */
    public final void pushSyncData(String workPath) {
        if (TextUtils.isEmpty(workPath)) return;
        if (syncBean == null) return;
        Logger.log("同步docVersion 上传:" + syncBean.docVersion);
        String json = CosSyncBean.getJsonString(syncBean);
        StringUtils.logPair("同步post开始:", json);
        HttpUtils.postJson(null, PubApi.API_SYNC_COS_WORD_LIST, json, workPath, new PostResponseHandler(this));
    }

    public interface SyncCallback {
        /**
         * Receives the image total counted by uploadPendingImages, after the list has been updated
         * and the push started.
         */
        void onSynced(int totalImages);
    }
}
