/*
 * Starts an intent from the pay task's activity, falling back to the status context when no
 * activity is held, and on any failure wakes a thread waiting on the shared lock with a failed
 * scheme result.
 */
package app.cashier;

import monitor.ApiClient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ActivityStarter implements Runnable {
    public final PayTask payTask;
    public final Intent intent;
    public final Object lock;

    public ActivityStarter(PayTask task, Intent intent, Object lock) {
        this.payTask = task;
        this.intent = intent;
        this.lock = lock;
    }

    @Override
    public final void run() {
        try {
            Activity activity = payTask.activity;
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                // With no activity the event is logged before trying the context; a null context
                // leaves the intent unstarted without signalling the lock.
                ApiClient.logEvent(payTask.status, "biz", "ErrActNull2", "");
                Context ctx = payTask.status.context;
                if (ctx != null) {
                    ctx.startActivity(intent);
                }
            }
        } catch (Throwable e) {
            ApiClient.logException(payTask.status, "biz", "ErrActEx2", e);
            ErrorReporter.report(payTask.activity, payTask.status, "startActivityEx");
            synchronized (lock) {
                try {
                    // The result is set inside the lock and before notify, so the woken waiter
                    // reads it.
                    payTask.schemeResult = "scheme_failed";
                    lock.notify();
                } catch (Throwable e2) {
                    ApiClient.logException(payTask.status, "biz", "BSAResultEx", e2);
                }
            }
        }
    }
}
