/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves; the app
 * inlines parts of it under renamed packages (updater, updatelog, listener, handler, util,
 * updatecallback, updateparser). Only the members the app calls: check a URL, parse the answer
 * with the app's parser, hand a newer version to the app's prompter.
 */
package updater;

import com.xuexiang.xupdate.entity.UpdateEntity;

/** Shows a newer version to the user (XUpdate's IUpdatePrompter); the app supplies it. */
public interface UpdatePrompter {
    void showPrompt(UpdateEntity entity, UpdateManager manager);
}
