/*
 * Gets an access token, then posts a base64 image for foreground segmentation and returns the
 * result to the UI thread. run() reuses the token kept in preferences until its stored expiry
 * second; otherwise it fetches a new token with a blocking call and stores the token and its
 * expiry. SegmentCallback receives the segmentation reply and posts a ResultRunnable to the UI
 * thread. That runnable hides the activity's loading state. On a non-empty foreground value it
 * opens the color-selection screen; on any other outcome it shows a load-error toast.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;

import app.api.HttpUtils;
import app.api.PrefsStore;
import app.api.ToastUtils;
import app.callbacks.StringUtils;

import com.module.zjz.R;
import com.module.zjz.ZjzItemDetailActivity;
import com.module.zjz.ZjzSelectColorV2Activity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class BaiduSegmentThread extends Thread {
    public final ZjzItemDetailActivity activity;
    public final String imageBase64;

    public BaiduSegmentThread(ZjzItemDetailActivity activity, String imageBase64) {
        super();
        this.activity = activity;
        this.imageBase64 = imageBase64;
    }

    @Override
    public final void run() {
        super.run();
        // Whole seconds since the epoch, the same unit as the stored expiry entry.
        long timestamp = System.currentTimeMillis() / 1000;
        String cachedToken = PrefsStore.getString2(activity, "zjz_baidu_token");

        // 先获取token值
        String token = "";
        // The expiry entry is parsed only when a cached token exists, because || stops at the
        // first true test. It must then hold a number, since Long.parseLong throws otherwise.
        if (cachedToken.equals("") || timestamp >= Long.parseLong(PrefsStore.getString2(activity, "zjz_baidu_token_expire"))) {
            HashMap<String, String> params = new HashMap<>();
            params.put("grant_type", "client_credentials");
            params.put("client_id", "YOUR_BAIDU_API_KEY");
            params.put("client_secret", "YOUR_BAIDU_SECRET_KEY");
            // Returns only once the token reply is in; a null or empty reply leaves token empty.
            String tokenResponse = HttpUtils.postFormSync(params);
            if (!TextUtils.isEmpty(tokenResponse)) {
                try {
                    JSONObject json = new JSONObject(tokenResponse);
                    // Both fields are required. If either is missing or parsing fails, nothing is
                    // cached and token stays empty, so the request below carries an empty
                    // access_token.
                    if (json.has("access_token") && json.has("expires_in")) {
                        // Absolute expiry in seconds; e.g. a fetch at 1,000,000 with expires_in
                        // 2,592,000 stores 3,592,000.
                        long expire = timestamp + json.getLong("expires_in");
                        PrefsStore.putString2(activity, "zjz_baidu_token", json.getString("access_token"));
                        PrefsStore.putString2(activity, "zjz_baidu_token_expire", "" + expire);
                        token = json.getString("access_token");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            token = PrefsStore.getString2(activity, "zjz_baidu_token");
        }

        // 调百度接口
        final String api = StringUtils.concat("https://aip.baidubce.com/rest/2.0/image-classify/v1/body_seg?access_token=", token);
        final SegmentCallback callback = new SegmentCallback(this);
        int defaultPayType = Constants.ZERO;
        try {
            JSONObject json = new JSONObject();
            HashMap<String, String> params = new HashMap<>();
            params.put("image", imageBase64);
            params.put("type", "foreground");
            // The outcome reaches callback rather than being returned; any Throwable raised while
            // building or posting the request is caught and ignored here.
            HttpUtils.postForm(activity, api, params, callback);
        } catch (Throwable th) {
        }
    }

    /**
     * The exception argument is never inspected, so success or failure is judged only by whether
     * response is empty and parses.
     */
    public final class SegmentCallback implements HttpUtils.ResponseListener {
        private final BaiduSegmentThread thread;

        public SegmentCallback(BaiduSegmentThread thread) {
            this.thread = thread;
        }

        @Override
        public final void onResponse(String response, Throwable exception) {
            // Activity and view work must happen on the main thread, so the reply is wrapped in a
            // Runnable and posted there.
            activity.runOnUiThread(new ResultRunnable(this, response));
        }

        public final class ResultRunnable implements Runnable {
            private final SegmentCallback callback;
            private final String response;

            public ResultRunnable(SegmentCallback callback, String response) {
                this.callback = callback;
                this.response = response;
            }

            @Override
            public final void run() {
                try {
                    // Loading is hidden before any branching, so it ends on success, on empty
                    // replies and on errors alike.
                    callback.thread.activity.hiddenLoading();
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject json = new JSONObject(response);
                        String foreground = json.optString("foreground");
                        if(!TextUtils.isEmpty(foreground)) {
                            Intent intent = new Intent(callback.thread.activity, ZjzSelectColorV2Activity.class);
                            // The foreground data travels through this static field; the Intent
                            // itself carries only the item bean.
                            ZjzItemDetailActivity.foregroundImage = foreground;
                            intent.putExtra("itembean", callback.thread.activity.itemBean);
                            callback.thread.activity.startActivity(intent);
                        } else {
                            ToastUtils.show(R.string.load_error, activity);
                        }
                    } else {
                        ToastUtils.show(R.string.load_error, activity);
                    }
                } catch (Throwable th) {
                    ToastUtils.show(R.string.load_error, activity);
                }
            }
        }
    }
}
