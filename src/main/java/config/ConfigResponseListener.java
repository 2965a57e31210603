/*
 * Wraps another response listener. It first copies up to four ad and splash settings from the
 * answer into AppConfig, then always forwards the unchanged result and error to the wrapped
 * listener.
 */
package config;

import org.json.JSONObject;

import app.api.HttpUtils;
import logging.Logger;

/**
 * Reads the server's settings ({"code":200,"data":{...}}) into AppConfig, then hands the answer on.
 * A setting the answer lacks keeps its value; a failed or unreadable answer changes nothing.
 */
public final class ConfigResponseListener implements HttpUtils.ResponseListener {
    public final HttpUtils.ResponseListener listener;

    public ConfigResponseListener(HttpUtils.ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String result, Throwable error) {
        try {
            // A null result skips parsing, and an answer without a data object leaves AppConfig
            // unchanged. Each opt call falls back to the current value, so a data object lacking
            // useMediation keeps it false.
            JSONObject data = result == null ? null : new JSONObject(result).optJSONObject("data");
            if (data != null) {
                AppConfig.adVersionCodes = data.optString("adVersionCodes", AppConfig.adVersionCodes);
                AppConfig.skipSplashAd = data.optBoolean("skipSplashAd", AppConfig.skipSplashAd);
                AppConfig.useMediation = data.optBoolean("useMediation", AppConfig.useMediation);
                AppConfig.useNewSplash = data.optBoolean("useNewSplash", AppConfig.useNewSplash);
            }
        } catch (Exception e) {
            Logger.log("config: " + e.getMessage());
        }
        // This call sits outside the try, so the wrapped listener runs even when parsing threw;
        // error is passed on as received.
        listener.onResponse(result, error);
    }
}
