package api;

import android.content.Context;

import app.api.ApiUrls;
import app.api.HttpUtils;
import config.AppConfig;

import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports payment results to the app's server (ApiUrls.reportUrl); result 1 paid, 2 failed or cancelled. */
public final class PayStatistics {
    private final Context context;

    private PayStatistics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PayStatistics getInstance(Context context) {
        return new PayStatistics(context);
    }

    public void report(int result, String event) {
        try {
            JSONObject json = new JSONObject();
            json.put("uuid", UUIDUtil.getUUID(context));
            json.put("memberId", UserResultData.getUserId());
            json.put("channel", AppConfig.channel);
            json.put("event", event);
            json.put("result", result);
            json.put("reportTime", System.currentTimeMillis());
            HttpUtils.post(null, ApiUrls.reportUrl, json.toString(), null);
        } catch (JSONException ignored) {
        }
    }
}
