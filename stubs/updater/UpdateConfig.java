/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves; the app
 * inlines parts of it under renamed packages (updater, updatelog, listener, handler, util,
 * updatecallback, updateparser). Only the members the app calls: check a URL, parse the answer
 * with the app's parser, hand a newer version to the app's prompter.
 */
package updater;

import android.app.Application;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import handler.UpdateRequestHandler;

/** The global settings of the update check (XUpdate's XUpdate/_XUpdate). */
public final class UpdateConfig {
    private static final UpdateConfig INSTANCE = new UpdateConfig();

    public boolean wifiOnly;
    public boolean useGet;
    public boolean autoUpdate;
    public UpdateRequestHandler requestHandler;
    public UpdateHttpService httpService;
    public Application application;
    public final Map<String, Object> params = new LinkedHashMap<>();

    public static UpdateConfig getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return INSTANCE.application;
    }

    /** Value first, then key. */
    public void putParam(Object value, String key) {
        params.put(key, value);
    }
}
