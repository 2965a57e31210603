/*
 * Performs the updater's GET requests through one OkHttpClient per service instance. asyncGet
 * turns every parameter into a query parameter and enqueues the call. It moves both outcomes to
 * the main thread through a Handler, so the callback may touch views. Only status 200 reaches
 * onSuccess with the body text; any other status becomes an IOException naming the code, and
 * network failures pass through unchanged.
 */
package com.obmeren.channel.update;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import updater.UpdateHttpService;

/** The update check's HTTP side on OkHttp: GET with the params as query, answer on the main thread. */
public class OKHttpUpdateHttpService implements UpdateHttpService {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(String url, Map<String, Object> params, final Callback callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, before anything is
        // sent.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // String.valueOf turns a null value into the text "null"; for example, {"v": 12}
            // appended to the url gives ?v=12.
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        client.newCall(new Request.Builder().url(builder.build()).get().build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read and closed on OkHttp's thread, because it can be read only once
                // and must not wait for the main thread; a missing body becomes an empty string.
                final String body = response.body() != null ? response.body().string() : "";
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError(new IOException("HTTP " + code));
                        }
                    }
                });
            }
        });
    }
}
