/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml), which no registry serves: only the
 * members the app calls. There is no cloud storage here: every upload reports a client failure.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {

    public TransferManager(CosXmlService service, TransferConfig config) {
    }

    /** Starts uploading localPath as key in bucket; uploadId resumes an earlier upload (null: none). */
    public COSXMLUploadTask upload(String bucket, String key, String localPath, String uploadId) {
        return new COSXMLUploadTask();
    }
}
