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
 * Same delivery rules as ResponseCallback. With no listener, a response body is never read.
 */
public final class RequestCallback implements OooOO0_2 {
    public final ApiCallback listener;
    public final Activity activity;

    public RequestCallback(Activity activity, ApiCallback listener) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void OooO00o(o0OO00O_2 call, IOException e) {
        // Logged before the listener check, so the failure is logged even without a listener.
        Logger.debug("requestCode = " + e);
        if (null == listener) {
            return;
        }
        listener.onResponse(null, e);
    }

    @Override
    public void OooO0O0(o0OO00O_2 call, o000000O response) throws IOException {
        if (null == listener) {
            return;
        }
        o00000O0_2 okBody = response.OooO0oo;
        String result = null;
        if (okBody != null) {
            result = okBody.OooOoo0();
        }
        if (null != activity) {
            activity.runOnUiThread(new RequestCallbackRunnable(this,result));
        } else {
            listener.onResponse(result, null);
        }
    }

    /**
     * Takes the listener from the enclosing instance, so it always matches the callback that
     * created it.
     */
    private class RequestCallbackRunnable implements Runnable {
        private final ApiCallback listener;
        private final String result;

        public RequestCallbackRunnable(RequestCallback requestCallback, String result) {

            super();
            this.listener = RequestCallback.this.listener;
            this.result = result;
        }

        @Override
        public void run() {
            listener.onResponse(result, null);
        }
    }
}
