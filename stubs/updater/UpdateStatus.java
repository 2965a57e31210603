/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves; the app
 * inlines parts of it under renamed packages (updater, updatelog, listener, handler, util,
 * updatecallback, updateparser). Only the members the app calls: check a URL, parse the answer
 * with the app's parser, hand a newer version to the app's prompter.
 */
package updater;

/** Reports a failed or empty check to the global failure handler. */
public final class UpdateStatus {
    public static void onError(int code) {
        UpdateConfig config = UpdateConfig.getInstance();
        if (config.requestHandler != null) {
            config.requestHandler.onFailure(code);
        }
    }
}
