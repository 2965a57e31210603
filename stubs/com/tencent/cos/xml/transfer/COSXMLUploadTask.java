/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml): only the members the app calls. Each
 * transfer goes to the local stand-in server on the one host setting (PubApi.HOST, /cos/<bucket>/<key>)
 * with the temporary credentials of the service's credential provider (see CosXmlService).
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlResult;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Uploads a local file as one object (PUT). */
public class COSXMLUploadTask extends COSXMLTask {

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    private final CosXmlService service;
    private final String bucket;
    private final String key;
    private final String localPath;

    COSXMLUploadTask(CosXmlService service, String bucket, String key, String localPath) {
        this.service = service;
        this.bucket = bucket;
        this.key = key;
        this.localPath = localPath;
    }

    @Override
    CosXmlResult transfer() throws Exception {
        // The whole file goes in one PUT, while the SDK switches to a multipart upload for large
        // files.
        service.send("PUT", bucket, key, Files.readAllBytes(Paths.get(localPath)));
        return new COSXMLUploadTaskResult();
    }
}
