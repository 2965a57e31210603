/*
 * Passes its body to the holder's listener as a success only when the body is neither null nor
 * empty; otherwise nothing is delivered.
 */
package app.api;

import android.text.TextUtils;

public final class NonEmptyResponseRunnable implements Runnable {
	public final HttpResponseCallback holder;
	public final String body;

	public NonEmptyResponseRunnable(HttpResponseCallback holder, String body) {
		this.holder = holder;
		this.body = body;
	}

	@Override
	public final void run() {
		String body = this.body;
		if (!TextUtils.isEmpty(body)) {
			this.holder.callback.onResponse(body, null);
		}
	}
}
