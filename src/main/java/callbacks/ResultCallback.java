package callbacks;

import app.api.HttpUtils;

/** Receives a PDF conversion's status answer (ApiRequests.queryConvertStatus). */
public interface ResultCallback extends HttpUtils.ResponseListener {
}
