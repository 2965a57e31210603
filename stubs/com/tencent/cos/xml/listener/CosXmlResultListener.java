/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml), which no registry serves: only the
 * members the app calls. There is no cloud storage here: every upload reports a client failure.
 */
package com.tencent.cos.xml.listener;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public interface CosXmlResultListener {
    void onSuccess(CosXmlRequest request, CosXmlResult result);

    void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException);
}
