/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml): only the members the app calls. Each
 * transfer goes to the local stand-in server on the one host setting (PubApi.HOST, /cos/<bucket>/<key>)
 * with the temporary credentials of the service's credential provider (see CosXmlService).
 */
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Starts transfers; they run one at a time, in the order started, off the caller's thread. */
public class TransferManager {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "cos-transfer");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final CosXmlService service;

    /**
     * The config is ignored, and transfers run one at a time on one shared thread rather than on
     * the SDK's pools.
     */
    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** Starts uploading localPath as key in bucket; uploadId resumes an earlier upload (null: none). */
    public COSXMLUploadTask upload(String bucket, String key, String localPath, String uploadId) {
        // uploadId is ignored, so nothing resumes, while the SDK continues the multipart upload
        // with that id.
        return start(new COSXMLUploadTask(service, bucket, key, localPath));
    }

    /** Starts downloading key of bucket into savedDirPath/savedFileName. */
    public COSXMLDownloadTask download(Context context, String bucket, String key, String savedDirPath, String savedFileName) {
        return start(new COSXMLDownloadTask(service, bucket, key, new File(savedDirPath, savedFileName)));
    }

    private static <T extends COSXMLTask> T start(final T task) {
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
        return task;
    }
}
