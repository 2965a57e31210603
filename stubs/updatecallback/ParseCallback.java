/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves; the app
 * inlines parts of it under renamed packages (updater, updatelog, listener, handler, util,
 * updatecallback, updateparser). Only the members the app calls: check a URL, parse the answer
 * with the app's parser, hand a newer version to the app's prompter.
 */
package updatecallback;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface ParseCallback {
    void onParseResult(UpdateEntity entity);
}
