/*
 * Loads the full list of type entries from a bundled JSON asset off the UI thread and parses it
 * with Gson into the activity's typeList. It then rebuilds the list and hides the loading view on
 * the UI thread.
 */
package app.ui;

import android.text.TextUtils;

import app.api.AssetFileUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.module.zjz.ZjzTypes2Activity;
import com.module.zjz.bean.ZjzType2Bean;

import java.util.List;

public final class AllTypesLoadThread extends Thread {
    public final ZjzTypes2Activity activity;

    public AllTypesLoadThread(ZjzTypes2Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Thread.run with no Runnable target does nothing, so this call has no effect on the load.
        super.run();
        // Local copy captured by the Runnable posted below.
        final ZjzTypes2Activity act = activity;

        // 从本地json加载
        String path = "formatdata_all.json";
        // Reads and parses on this thread, and typeList is assigned here before refreshList is
        // posted to the UI thread. With empty text nothing is posted, so hiddenLoading never runs.
        String jsonStr = AssetFileUtils.readText(act, path);
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            // TypeListToken carries the generic type List<ZjzType2Bean>, so Gson builds beans
            // rather than raw maps.
            act.typeList = gson.fromJson(jsonStr, new TypeListToken().getType());
            act.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ZjzTypes2Activity.refreshList(act);
                    act.hiddenLoading();
                }
            });
        }
    }

    // Gson 解析用的类型令牌
    final class TypeListToken extends TypeToken<List<ZjzType2Bean>> {

    }
}
