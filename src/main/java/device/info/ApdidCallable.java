/*
 * Fetches an apdid token from the Alipay security SDK, waiting a bounded time for the SDK's
 * asynchronous callback. The tid and utdid given at construction go to initToken as parameters,
 * and an ApdidInitListener shares a one-slot array and a ConditionVariable with this call so the
 * callback thread can hand the token back. Failures are reported through ApiClient.trackError
 * instead of being thrown, and the method returns the token or an empty result.
 */
package device.info;

import api.ApiClient;

import util.ViewUtils;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

import java.util.HashMap;
import java.util.concurrent.Callable;

import tracking.PdfShareCallback;

public final class ApdidCallable
    implements Callable {
    public final Context context;
    public final String tid;
    public final String utdid;
    public final PdfShareCallback tracker;

    public ApdidCallable (Context context_, PdfShareCallback tracker_,
                   String tid_, String utdid_)
    {
        tid = tid_;
        utdid = utdid_;
        context = context_;
        tracker = tracker_;
    }

    @Override
    public final Object call() throws Exception {
        PdfShareCallback callback = tracker;
        HashMap<String, String> initParams = new HashMap<String, String>();
        initParams.put("tid", tid);
        initParams.put("utdid", utdid);

        // One-element array so the listener, running on another thread, can write a value this
        // method reads after waiting; it starts as "" so a callback that never arrives yields an
        // empty string.
        final String apdid[] = {""};
        APSecuritySdk securitySdkInstance;
        try{
            securitySdkInstance = APSecuritySdk.getInstance(context);
            ConditionVariable latch = new ConditionVariable();
            securitySdkInstance.initToken(
                    0, initParams, new ApdidInitListener(apdid, latch));
            // Waits at most 3000 ms; the listener's open() ends the wait early, otherwise the
            // method continues with whatever the slot holds.
            latch.block(3000);
        } catch (Throwable error) {
            // Any Throwable from the SDK is logged and reported by its class name, and execution
            // still falls through to the empty-token check below.
            ViewUtils.logException(error);
            String name = error.getClass().getName();
            ApiClient.trackError(callback,"third", "GetApdidEx", name);
        }
        // TextUtils.isEmpty covers both "" and a null token, so a timeout, an exception or a null
        // token from the SDK is reported as GetApdidNull too.
        if (TextUtils.isEmpty(apdid[0])) {
            ApiClient.trackError(callback, "third",
                    "GetApdidNull", "missing token");
        }
        return apdid[0];
    }
}
