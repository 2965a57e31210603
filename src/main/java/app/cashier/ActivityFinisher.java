/*
 * Calls finish on the held activity when run, letting the close be posted as a Runnable.
 */
package app.cashier;

import android.app.Activity;

public final class ActivityFinisher implements Runnable {
    public final Activity activity;

    public ActivityFinisher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
