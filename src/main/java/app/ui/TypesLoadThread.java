/*
 * Reads zjztypes.json through AssetFileUtils on a worker thread and parses it with Gson. Only a
 * non-empty data list is stored on the activity; the list is then refreshed and loading hidden on
 * the UI thread.
 */
package app.ui;

import android.text.TextUtils;

import app.api.AssetFileUtils;

import com.google.gson.Gson;
import com.module.zjz.ZjzTypesActivity;
import com.module.zjz.bean.ZjzResultBean;

public final class TypesLoadThread extends Thread {
    public final ZjzTypesActivity activity;

    public TypesLoadThread(ZjzTypesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        final ZjzTypesActivity act = activity;

        // 从本地json加载
        String path = "zjztypes.json";
        String jsonStr = AssetFileUtils.readText(act, path);
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            ZjzResultBean bean = gson.fromJson(jsonStr, ZjzResultBean.class);
            // Empty text, a null parse or missing or empty data posts nothing, so neither
            // refreshList nor hiddenLoading is called from here.
            if (bean != null && bean.data != null && bean.data.size() > 0) {
                // Assigned on the worker thread before posting, so the UI-thread refresh sees the
                // new list.
                act.types = bean.data;

                act.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ZjzTypesActivity.refreshList(act);
                        act.hiddenLoading();
                    }
                });
            }
        }
    }
}
