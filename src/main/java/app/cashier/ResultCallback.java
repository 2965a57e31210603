/*
 * Receives a scheme result, stores it on the pay task and wakes one thread waiting on the shared
 * lock; notify failures are logged, not thrown.
 */
package app.cashier;

import monitor.ApiClient;

import com.alipay.sdk.app.APayEntranceActivity;

public final class ResultCallback implements APayEntranceActivity.OooO00o_2 {
    public final PayTask payTask;
    public final Object lock;

    public ResultCallback(PayTask task, Object lock) {
        this.payTask = task;
        this.lock = lock;
    }

    @Override
    public final void a(String result) {
        // Stored before notify so the woken waiter can read it.
        payTask.schemeResult = result;
        synchronized (lock) {
            try {
                lock.notify();
            } catch (Throwable e) {
                ApiClient.logException(payTask.status, "biz", "BSAResultEx", e);
            }
        }
    }
}
