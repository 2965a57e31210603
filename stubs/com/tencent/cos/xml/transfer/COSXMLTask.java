/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml): only the members the app calls. Each
 * transfer goes to the local stand-in server on the one host setting (PubApi.HOST, /cos/<bucket>/<key>)
 * with the temporary credentials of the service's credential provider (see CosXmlService).
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/** A transfer: its listener hears how it ended once, whether it was set before or after the end. */
public abstract class COSXMLTask {
    /**
     * There is no progress or state listener and no pause, resume or cancel, all of which the
     * SDK's task has.
     */
    private CosXmlResultListener listener;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;
    private boolean ended;
    private boolean told;

    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        this.listener = listener;
        tell();
    }

    /** Runs the transfer's work on the calling thread and records its end. */
    void run() {
        CosXmlResult r = null;
        CosXmlClientException c = null;
        CosXmlServiceException s = null;
        try {
            r = transfer();
        } catch (CosXmlClientException e) {
            c = e;
        } catch (CosXmlServiceException e) {
            s = e;
        } catch (Exception e) {
            c = new CosXmlClientException(String.valueOf(e));
        }
        synchronized (this) {
            result = r;
            clientException = c;
            serviceException = s;
            ended = true;
            tell();
        }
    }

    abstract CosXmlResult transfer() throws Exception;

    private void tell() {
        if (!ended || listener == null || told) {
            return;
        }
        told = true;
        if (result != null) {
            // The listener always gets a new empty request, not the one that was sent.
            listener.onSuccess(new CosXmlRequest(), result);
        } else {
            listener.onFail(new CosXmlRequest(), clientException, serviceException);
        }
    }
}
