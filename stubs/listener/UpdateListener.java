/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves; the app
 * inlines parts of it under renamed packages (updater, updatelog, listener, handler, util,
 * updatecallback, updateparser). Only the members the app calls: check a URL, parse the answer
 * with the app's parser, hand a newer version to the app's prompter.
 */
package listener;

import updater.UpdateManager;

/** The check's steps (XUpdate's IUpdateChecker): before, the check itself, after. */
public class UpdateListener {
    public UpdateManager manager;

    public void beforeCheck() {
        onInit();
    }

    public void afterCheck() {
        onComplete();
    }

    public void onInit() {
    }

    public void onCheck() {
        manager.checkVersion();
    }

    public void onComplete() {
    }
}
