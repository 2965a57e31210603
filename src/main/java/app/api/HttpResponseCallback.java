/*
 * Adapts an OkHttp Callback to a HttpUtils.ResponseListener. A failure reaches the listener as a
 * null body with the exception, and a success as the body string with a null error. When an
 * activity is held, both are delivered through runOnUiThread. Without one, the listener is called
 * directly on the thread that OkHttp uses for the callback. A null listener makes both methods
 * return at once.
 */
package app.api;

import android.app.Activity;

import app.callbacks.StringUtils;
import logging.Logger;

import com.obmeren.publicklib.model.PubBaseActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpResponseCallback implements Callback {
	public final HttpUtils.ResponseListener callback;
	public final Activity activity;

	public HttpResponseCallback(PubBaseActivity activity, HttpUtils.ResponseListener callback) {
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public final void onFailure(Call call, IOException e) {
		Logger.info("requestCode = " + e);
		HttpUtils.ResponseListener callback = this.callback;
		if (callback == null) {
			return;
		}
		Activity activity = this.activity;
		if (activity != null) {
			activity.runOnUiThread(new HttpUtils.FailureRunnable(callback, e));
		} else {
			callback.onResponse(null, e);
		}
	}

	@Override
	public final void onResponse(Call call, Response response) throws IOException {
		HttpUtils.ResponseListener callback = this.callback;
		if (callback == null) {
			return;
		}
		ResponseBody responseBody = response.body();
		// The body is read before any thread switch because string() consumes the stream. A
		// response without a body gives null.
		String body = responseBody != null ? responseBody.string() : null;
		StringUtils.log("body:", body);
		Activity activity = this.activity;
		if (activity != null) {
			activity.runOnUiThread(new ResponseRunnable(this, body));
		} else {
			callback.onResponse(body, null);
		}
	}
}
