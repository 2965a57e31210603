/*
 * Handles an OkHttp call the same way on both paths: the listener gets (text, null) or (null,
 * exception), never both. A null listener makes each callback return right after logging, without
 * touching the body.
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

/**
 * Reads the body once and hands the text, or the failure, to the listener, through runOnUiThread
 * when an activity is given.
 */
public final class ResponseCallback implements Callback {
    public final ResponseListener listener;
    public final Activity activity;

    public ResponseCallback(Activity activity, ResponseListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.debug("onFailure:" + e.getMessage());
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
        // Logs the Response object itself, not its body, before the listener check, so every reply
        // is logged.
        Logger.debug("onRes:" + response);
        if (null == listener) {
            return;
        }
        ResponseBody okBody = response.body();
        String result = null;
        if (okBody != null) {
            // string() consumes the body stream, so the text is read once here and passed on; a
            // null body yields a null result, the same value the failure path sends.
            result = okBody.string();
        }
        if (null != activity) {
            activity.runOnUiThread(new ResponseCallbackRunnable(this, result));
        } else {
            listener.onResponse(result, null);
        }
    }

    private class ResponseCallbackRunnable implements Runnable {
        private final ResponseListener listener;
        private final String result;

        public ResponseCallbackRunnable(ResponseCallback responseCallback, String result) {

            super();
            this.listener = ResponseCallback.this.listener;
            this.result = result;
        }

        @Override
        public void run() {
            // The error argument is always null on this path, so listeners can tell success from
            // failure by it.
            listener.onResponse(result, null);
        }
    }
}
