/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves; the app
 * inlines parts of it under renamed packages (updater, updatelog, listener, handler, util,
 * updatecallback, updateparser). Only the members the app calls: check a URL, parse the answer
 * with the app's parser, hand a newer version to the app's prompter.
 */
package updater;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;

import listener.UpdateListener;
import updatecallback.ParseCallback;
import updatelog.UpdateLog;
import updateparser.UpdateParser;

/** One update check: request the URL, parse the answer, prompt when it has a newer version. */
public final class UpdateManager {
    public final Builder builder;
    public final UpdateListener checkListener;
    public final boolean wifiOnly;

    public UpdateManager(Builder builder) {
        this.builder = builder;
        this.checkListener = builder.updateListener;
        this.checkListener.manager = this;
        this.wifiOnly = UpdateConfig.getInstance().wifiOnly;
    }

    public void doUpdate() {
        // Hands the check to the listener without the network or wifi-only test XUpdate runs
        // first, so wifiOnly is stored but never read here.
        checkListener.onCheck();
    }

    /** The default check: GET the URL with the global params. */
    public void checkVersion() {
        builder.updateHttpService.asyncGet(builder.url, UpdateConfig.getInstance().params, new UpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                checkListener.afterCheck();
                try {
                    UpdateParser parser = builder.updateParser;
                    if (parser.isAsyncParser()) {
                        parser.parseJson(result, new ParseCallback() {
                            @Override
                            public void onParseResult(UpdateEntity entity) {
                                onEntity(entity);
                            }
                        });
                    } else {
                        onEntity(parser.parseJson(result));
                    }
                } catch (Exception e) {
                    UpdateLog.log("parse failed: " + e);
                    UpdateStatus.onError(2003);
                }
            }

            @Override
            public void onError(Throwable error) {
                checkListener.afterCheck();
                UpdateLog.log("check failed: " + error);
                UpdateStatus.onError(2003);
            }
        });
    }

    void onEntity(UpdateEntity entity) {
        if (entity != null && entity.hasUpdate) {
            // Prompts for any entity with hasUpdate set; XUpdate first skips a version the user
            // chose to ignore, which this stub never checks.
            builder.updatePrompter.showPrompt(entity, this);
        } else {
            UpdateStatus.onError(2004);
        }
    }

    public static final class Builder {
        public final Context context;
        public String url;
        public UpdateListener updateListener = new UpdateListener();
        public UpdateParser updateParser;
        public UpdatePrompter updatePrompter;
        public final UpdateOption updateOption = new UpdateOption();
        public UpdateHttpService updateHttpService;
        public String downloadDir;

        /** Takes the HTTP service from the global settings. */
        public Builder(Context context) {
            this.context = context;
            this.updateHttpService = UpdateConfig.getInstance().httpService;
        }
    }

    public static final class UpdateOption {
        public boolean supportBackgroundUpdate;

        public void setSupportBackgroundUpdate(boolean support) {
            supportBackgroundUpdate = support;
        }
    }
}
