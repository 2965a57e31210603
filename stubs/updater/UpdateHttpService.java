/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves; the app
 * inlines parts of it under renamed packages (updater, updatelog, listener, handler, util,
 * updatecallback, updateparser). Only the members the app calls: check a URL, parse the answer
 * with the app's parser, hand a newer version to the app's prompter.
 */
package updater;

import java.util.Map;

/** The HTTP side of the check (XUpdate's IUpdateHttpService); the app supplies it. */
public interface UpdateHttpService {
    interface Callback {
        void onSuccess(String result);

        void onError(Throwable error);
    }

    /** Answers on the main thread. */
    void asyncGet(String url, Map<String, Object> params, Callback callback);
}
