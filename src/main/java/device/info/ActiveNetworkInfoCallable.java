/*
 * Callable that reports the device's currently active network by asking the system connectivity
 * service, for use where the lookup runs as a task.
 */
package device.info;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.concurrent.Callable;

public final class ActiveNetworkInfoCallable implements Callable {

    /** The ApplicationContext */
    public final Context context;

    public ActiveNetworkInfoCallable(Context context) {
        this.context = context;
    }

    @Override
    public final Object call() throws Exception {
        // The service is reached through the application context, and getActiveNetworkInfo returns
        // null when no network is active, so the caller can receive null.
        return ((ConnectivityManager)context.getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
