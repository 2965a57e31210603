/*
 * Callable that obtains the device utdid from UtdidUtils, converting any failure into an empty
 * string after reporting it through ApiClient.trackError with the failure's class name.
 */
package device.info;

import api.ApiClient;

import utdid.UtdidUtils;

import android.content.Context;

import java.util.concurrent.Callable;

import tracking.PdfShareCallback;

public final class UtdidCallable
    implements Callable {
    public final Context mContext;
    public final PdfShareCallback tracker;

    public UtdidCallable(Context context, PdfShareCallback tracker_)
    {
        mContext = context;
        tracker = tracker_;
    }
    @Override
    public final Object call() throws Exception {

        String utdid;
        // Catching Throwable means even Errors are reported and swallowed, so call() returns ""
        // rather than propagating them.
        try
        {
             utdid = UtdidUtils.getUtdid(mContext);
        }
        catch (Throwable error)
        {
           String errorName = error.getClass().getName();
           ApiClient.trackError(tracker,"third",
                    "GetUtdidEx", errorName);
           utdid = "";
        }
        return utdid;
    }
}
