/*
 * Handles the server's reply to pushSyncData. A status 200 reply is passed to the helper's
 * parseSyncData, which replaces the whole list with the returned data, and any other status is
 * only logged. The throwable argument is not read, and an empty response or malformed JSON changes
 * nothing.
 */
package app.cloud;

import app.api.HttpUtils;

import android.text.TextUtils;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostResponseHandler implements HttpUtils.ResponseListener {
        public final DocSyncHelper helper;

        public PostResponseHandler(DocSyncHelper helper) { this.helper = helper; }

        @Override
        public final void onResponse(final String response, final Throwable throwable) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.optInt("status") == 200) {
                        Logger.log("同步post成功:");
                        jObj.optJSONObject("data");
                        helper.parseSyncData(jObj);
                    } else {
                        jObj.optInt("code");
                        Logger.log("同步post失败:" + response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
