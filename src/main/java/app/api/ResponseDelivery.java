package app.api;

import android.text.TextUtils;

import app.api.ApiClient.ApiCallback;

/**
 * Drops null or empty results: the listener is called only when result has text.
 */
public final class ResponseDelivery implements Runnable {
    public final ApiCallback listener;
    public final String result;

    public ResponseDelivery(ApiCallback listener, String result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(result)) {
            listener.onResponse(result, null);
        }
    }
}
