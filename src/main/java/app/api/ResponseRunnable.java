/*
 * Delivers the stored body, which may be null, to the holder's listener as a success with a null
 * error.
 */
package app.api;

public final class ResponseRunnable implements Runnable {
	public final HttpResponseCallback holder;
	public final String body;

	public ResponseRunnable(HttpResponseCallback holder, String body) {
		this.holder = holder;
		this.body = body;
	}

	@Override
	public final void run() {
		this.holder.callback.onResponse(this.body, null);
	}
}
