/*
 * Checks the pay task's status: if it is present and not created, logs an event and, only when the
 * shared config is enabled, marks the scheme launched and hands the scheme from the view utilities
 * to the callback.
 */
package app.cashier;

import monitor.ApiClient;

import config.SdkConfig;

import ui.ViewUtils;

import com.alipay.sdk.app.APayEntranceActivity;

public final class NotCreatedHandler implements Runnable {
    public final PayTask payTask;
    public final APayEntranceActivity.OooO00o_2 callback;

    public NotCreatedHandler(PayTask task, ResultCallback callback) {
        this.payTask = task;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (payTask.status != null && !payTask.status.created) {
            ApiClient.logEvent(payTask.status, "biz", "ErrActNotCreated", "");
            if (SdkConfig.getInstance().enabled) {
                payTask.status.schemeLaunched = true;
                String scheme = ViewUtils.getScheme();
                callback.a(scheme);
            }
        }
    }
}
