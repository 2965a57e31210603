/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml), which no registry serves: only the
 * members the app calls. There is no cloud storage here: every upload reports a client failure.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/** One upload; it tells its listener how it ended: here always a failure, as no cloud is reachable. */
public class COSXMLUploadTask {

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        listener.onFail(new CosXmlRequest(), new CosXmlClientException("cloud storage unavailable"), null);
    }
}
