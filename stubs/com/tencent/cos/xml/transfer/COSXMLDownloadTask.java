/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml): only the members the app calls. Each
 * transfer goes to the local stand-in server on the one host setting (PubApi.HOST, /cos/<bucket>/<key>)
 * with the temporary credentials of the service's credential provider (see CosXmlService).
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.nio.file.Files;

/** Downloads one object (GET) into a local file. */
public class COSXMLDownloadTask extends COSXMLTask {

    public static class COSXMLDownloadTaskResult extends CosXmlResult {
    }

    private final CosXmlService service;
    private final String bucket;
    private final String key;
    private final File saveFile;

    COSXMLDownloadTask(CosXmlService service, String bucket, String key, File saveFile) {
        this.service = service;
        this.bucket = bucket;
        this.key = key;
        this.saveFile = saveFile;
    }

    @Override
    CosXmlResult transfer() throws Exception {
        // The whole object comes in one GET held in memory, while the SDK downloads in ranges and
        // can resume.
        byte[] bytes = service.send("GET", bucket, key, null);
        saveFile.getParentFile().mkdirs();
        Files.write(saveFile.toPath(), bytes);
        return new COSXMLDownloadTaskResult();
    }
}
