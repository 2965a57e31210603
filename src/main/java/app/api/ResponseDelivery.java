/*
 * Runnable that hands a stored result string to a listener as a success, skipping delivery
 * entirely when the string is null or empty.
 */
package app.api;

import android.text.TextUtils;

import app.api.HttpUtils.ResponseListener;

public final class ResponseDelivery implements Runnable {
    public final ResponseListener listener;
    public final String result;

    public ResponseDelivery(ResponseListener listener, String result) {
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
