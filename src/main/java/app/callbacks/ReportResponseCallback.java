/*
 * Response listener that ignores both the response body and any error.
 */
package app.callbacks;

import app.api.HttpUtils;

public final class ReportResponseCallback implements HttpUtils.ResponseListener {
    @Override
    public final void onResponse(String response, Throwable throwable) {
    }
}
