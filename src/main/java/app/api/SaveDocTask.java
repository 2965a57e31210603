/*
 * Logs the document, then has the DocSyncHelper singleton upload its pending images with the
 * signed-in user's token. The callback only logs how many images were synced. run executes on a
 * new thread only when start() is called; calling run() directly blocks the caller.
 */
package app.api;

import android.app.Application;

import app.cloud.DocSyncHelper;

import com.google.gson.Gson;
import com.obmeren.channel.bean.DocBean;
import com.obmeren.publicklib.model.UserResultData;

import logging.Logger;

/**
 * Saves a signed-in user's document to the cloud in the background: its images are uploaded, then
 * the document replaces its entry in the synced list.
 */
public final class SaveDocTask extends Thread {
    /**
     * Every field is set once by the constructor and only read by run.
     */
    public final Application app;
    public final DocBean docBean;
    public final Gson gson;
    public final String path;

    public SaveDocTask(Application app, DocBean docBean, Gson gson, String path) {
        this.app = app;
        this.docBean = docBean;
        this.gson = gson;
        this.path = path;
    }

    @Override
    public void run() {
        // The whole bean is serialised into the debug log, so this line's cost grows with the
        // document's size.
        Logger.d("SaveDocTask: " + path + " " + gson.toJson(docBean));
        // The token is read when run starts, not when the task is built, so a sign-in change in
        // between is seen here.
        DocSyncHelper.SingletonHolder.instance.uploadPendingImages(app, docBean, UserResultData.getToken(),
                new DocSyncHelper.SyncCallback() {
                    @Override
                    public void onSynced(int totalImages) {
                        Logger.d("SaveDocTask synced " + totalImages + " images: " + path);
                    }
                });
    }
}
