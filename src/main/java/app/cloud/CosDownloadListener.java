/*
 * Result listener for one COS download of fileName. Success and failure are handled the same way:
 * LoginState.finishedCount goes up by one and a SyncResultEvent(false, fileName) is posted through
 * EventHelper. The only difference is the log line.
 */
package app.cloud;

import app.api.EventHelper;
import app.api.LoginState;
import app.event.SyncResultEvent;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;

import logging.Logger;

public final class CosDownloadListener implements CosXmlResultListener {
    public final CosSync.Listener callback;
    public final String fileName;

    public CosDownloadListener(LoginState.SyncCallback listener, String fileName) {
        this.callback = listener;
        this.fileName = fileName;
    }

    @Override
    public final void onSuccess(CosXmlRequest request, CosXmlResult cosXmlResult) {
        // The cast requires the result to come from a COSXMLDownloadTask; any other result type
        // throws ClassCastException.
        COSXMLDownloadTask.COSXMLDownloadTaskResult result = (COSXMLDownloadTask.COSXMLDownloadTaskResult) cosXmlResult;
        Logger.info("SYN: cosDownload Success");
        // finishedCount is a static counter incremented without synchronization; it grows on both
        // outcomes, so it counts finished downloads, not successful ones.
        LoginState.finishedCount++;
        EventHelper.post(new SyncResultEvent(false, fileName));
    }

    @Override
    public final void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException qcloudException,
                             CosXmlServiceException qcloudServiceException) {
        LoginState.finishedCount++;
        EventHelper.post(new SyncResultEvent(false, fileName));
        // Logs the client exception's message when there is one, otherwise the service
        // exception's; exactly one of the two is expected to be non-null.
        if (qcloudException != null) {
            Logger.info("SYN: cosDownload Failed ：" + qcloudException.getMessage());
        } else {
            Logger.info("SYN: cosDownload Failed ：" + qcloudServiceException.getMessage());
        }
    }
}
