package app.api;

import android.app.Activity;

import app.api.ApiClient.ApiCallback;
import logging.Logger;

import java.io.IOException;

import okhttp3.OooOO0_2;
import okhttp3.o000000O;
import okhttp3.o00000O0_2;
import okhttp3.o0OO00O_2;

/**
 * Reads the body once and hands the text to the listener, through runOnUiThread when an activity
 * is given. Failures always go straight to the listener on the callback thread.
 */
public final class ResponseCallback implements OooOO0_2 {
    public final ApiCallback listener;
    public final Activity activity;

    public ResponseCallback(Activity activity, ApiCallback listener) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void OooO00o(o0OO00O_2 call, IOException e) {
        // Logged before the listener check, so failures are logged even when nobody listens.
        Logger.debug("onFailure:" + e.getMessage());
        if (null == listener) {
            return;
        }
        listener.onResponse(null, e);
    }

    @Override
    public void OooO0O0(o0OO00O_2 call, o000000O response) throws IOException {
        Logger.debug("onRes:" + response);
        if (null == listener) {
            return;
        }
        o00000O0_2 okBody = response.OooO0oo;
        String result = null;
        if (okBody != null) {
            result = okBody.OooOoo0();
        }
        if (null != activity) {
            activity.runOnUiThread(new ResponseCallbackRunnable(this, result));
        } else {
            listener.onResponse(result, null);
        }
    }

    /**
     * Captures the enclosing listener and the finished text at construction; run() does no
     * reading.
     */
    private class ResponseCallbackRunnable implements Runnable {
        private final ApiCallback listener;
        private final String result;

        public ResponseCallbackRunnable(ResponseCallback responseCallback, String result) {

            super();
            this.listener = ResponseCallback.this.listener;
            this.result = result;
        }

        @Override
        public void run() {
            listener.onResponse(result, null);
        }
    }
}
