/*
 * Static entry points that each pair a value-producing Callable with a result validator and pass
 * both, plus a set of numeric, time-unit and boolean arguments and an optional tracker, to
 * DeviceInfoLoader.load. Each method passes a different int as the first argument (1 for the
 * token, 2 for network info, 3 for utdid) and different time values. Callers supply a Context,
 * which is narrowed to its application context before being handed to the callable.
 */
package device.info;

import config.SdkConfig;

import android.content.Context;
import android.net.NetworkInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import tracking.PdfShareCallback;

public final class DeviceIdProvider {

    public static String getToken(Context context_,
                                     PdfShareCallback tracker) {

        String ret;
        ret = "";
        // getToken consults SdkConfig first; when enabled is false it returns "" without calling
        // the loader at all.
        SdkConfig config = SdkConfig.getInstance();

        if (config.enabled) {
            ConcurrentHashMap ldr = DeviceInfoLoader.instance;
            // A null context is passed on as null rather than rejected here.
            Context context = context_ == null ? null : context_.getApplicationContext();
            Callable signCall = new TokenCallable(context);

            ret = DeviceInfoLoader.load(1,
                        1L, TimeUnit.DAYS,
                        new StringOrNullMatcher(),
                        signCall,
                        true,
                        200L,
                        TimeUnit.MILLISECONDS,
                        tracker,
                        true);

        }
        return ret;
    }

    public static NetworkInfo getNetworkInfo(Context context_)
    {
         ConcurrentHashMap ldr = DeviceInfoLoader.instance;
         // Network info uses 10-second values for both time arguments, passes no tracker, and
         // accepts null as a valid result through NetworkInfoMatcher.
         return DeviceInfoLoader.load(2, 10L, TimeUnit.SECONDS,
                                         new NetworkInfoMatcher(),
                                         new ActiveNetworkInfoCallable(
                                                 context_ == null ? null : context_.getApplicationContext()),
                                         false, 10L, TimeUnit.SECONDS,
                                         null, false);
    }
    public static String getUtdid(Context context_, PdfShareCallback tracker_)
    {
        ConcurrentHashMap ldr = DeviceInfoLoader.instance;
        Context context = context_ == null ? null : context_.getApplicationContext();
        StringOrNullChecker checker = new StringOrNullChecker();
        UtdidCallable callable = new UtdidCallable(context,tracker_);
        // The utdid lookup passes 1 day and 3 seconds as its time values and forwards the caller's
        // tracker so UtdidCallable failures can be reported.
        return DeviceInfoLoader.load(3,1L,TimeUnit.DAYS,
                checker,callable,true,3L,TimeUnit.SECONDS,tracker_,false);
    }
}
