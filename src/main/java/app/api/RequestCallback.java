/*
 * Adapts an OkHttp call result to a ResponseListener, passing (body text, null) on success and
 * (null, exception) on failure. When an activity is set, delivery is posted with runOnUiThread so
 * the listener runs on the main thread; otherwise it runs directly on OkHttp's callback thread.
 */
package app.api;

import android.app.Activity;

import app.api.HttpUtils.ResponseListener;
import logging.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class RequestCallback implements Callback {
    public final ResponseListener listener;
    public final Activity activity;

    public RequestCallback(Activity activity, ResponseListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.debug("requestCode = " + e);
        if (null == listener) {
            return;
        }
        if (null != activity) {
            activity.runOnUiThread(new HttpUtils.FailureRunnable(listener, e));
        } else {
            listener.onResponse(null, e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (null == listener) {
            return;
        }
        // The body is read to a string here, on the callback thread, because string() blocks on
        // network I/O; any HTTP status reaches this method, so error pages are delivered as text
        // too.
        ResponseBody okBody = response.body();
        String result = null;
        if (okBody != null) {
            result = okBody.string();
        }
        if (null != activity) {
            activity.runOnUiThread(new RequestCallbackRunnable(this,result));
        } else {
            listener.onResponse(result, null);
        }
    }

    private class RequestCallbackRunnable implements Runnable {
        private final ResponseListener listener;
        private final String result;

        public RequestCallbackRunnable(RequestCallback requestCallback, String result) {

            super();
            // Takes the listener from the enclosing instance, not from the constructor argument.
            this.listener = RequestCallback.this.listener;
            this.result = result;
        }

        @Override
        public void run() {
            listener.onResponse(result, null);
        }
    }
}
