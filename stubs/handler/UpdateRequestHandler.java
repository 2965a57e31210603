/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves; the app
 * inlines parts of it under renamed packages (updater, updatelog, listener, handler, util,
 * updatecallback, updateparser). Only the members the app calls: check a URL, parse the answer
 * with the app's parser, hand a newer version to the app's prompter.
 */
package handler;

import updatelog.UpdateLog;

/** The global failure handler: logs the code. */
public class UpdateRequestHandler {
    public void onFailure(int code) {
        UpdateLog.log("update check ended, code " + code);
    }
}
