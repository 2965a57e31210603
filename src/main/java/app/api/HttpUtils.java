/*
 * Sends HTTP requests with OkHttp, either enqueued with a ResponseListener callback or executed on
 * the calling thread with the body text returned. Every method builds its own client and Request
 * and hands both to newRealCall, which derives a client carrying the TO_HOST interceptor, so all
 * traffic goes to the scheme, host and port parsed from PubApi.HOST. The inline callbacks read the
 * whole body on OkHttp's thread and, when given an activity, hop to the UI thread through small
 * runnables holding the finished text. Form and multipart methods first collect map entries into
 * lists that formBody and multipartBody turn into request bodies.
 */
package app.api;

import android.app.Activity;
import android.text.TextUtils;

import logging.Logger;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.PubBaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;

/**
 * OkHttpClient封装，请求class
 *
 */
public final class HttpUtils {

    /**
     * Shared callback for every async method here. On failure, result is null and error holds the
     * IOException. On any received response, error is null and result is the body text, or null when
     * there is no body.
     */
    public interface ResponseListener {
        /**
         * A null result alone cannot tell a failure from a response without a body. Only error
         * separates the two cases, so implementations should check error first.
         */
        public void onResponse(String result, Throwable error);
    }

    /**
     * getWithToken
     *
     */
    public static void getWithToken(final Activity activity, String url, String token, final ResponseListener listener) {
        // Sends the token under the name "token". With a non-null activity the result is delivered
        // through runOnUiThread; with a null activity the listener runs on the callback thread.
        Logger.debug("url:" + url);

        //1,创建okhttpClient
        OkHttpClient mOkHttpClient =new OkHttpClient();
        //2,创建请求对象
        Request.Builder builder = new Request.Builder();
        // Request.Builder.url throws IllegalArgumentException for text that is not an http or
        // https URL. That happens here, on the caller's thread and before anything is enqueued, so
        // the listener is not called.
        builder.url(url);//2.1设置url
        // Unlike postJson and delete, an empty token still sends the request; a null token sends
        // it without the header.
        if (token != null) {
            builder.addHeader("token", token);
        }
        builder.get();
        Request request = builder.build();//2.2设置参数
        //3,创建call对象
        Call call = newRealCall(mOkHttpClient,request,false);//异步get
        //4,调用call的异步请求方法
        call.enqueue(new Callback() {
            // OkHttp runs both callbacks on its dispatcher thread, not the main thread. onFailure
            // covers connection errors, timeouts and cancellation, while any HTTP status,
            // including 4xx and 5xx, goes to onResponse.
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.debug("requestCode = " + e);
                if (null == listener) {
                    return;
                }
                // runOnUiThread runs a runnable at once only when already on the main thread.
                // Because this callback runs on OkHttp's thread, the runnable is always posted for
                // later.
                if (null != activity) {
                    activity.runOnUiThread(new FailureRunnable(listener, e));
                } else {
                    listener.onResponse(null, e);
                }
            }

            // An error status still lands here, so the listener receives the error page's text
            // with error null. The status code itself is not passed on.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With no listener the body is left unread and the response is dropped.
                if (null == listener) {
                    return;
                }
                ResponseBody okBody = response.body();
                String result = null;
                if (okBody != null) {
                    // string() reads the whole body into memory and closes it. If reading throws
                    // IOException, onResponse exits before the listener line, so that response
                    // produces no callback at all.
                    result = okBody.string();
                }
                // The body is read to a String before the thread hop, so the runnable only carries
                // the finished text.
                if (null != activity) {
                    activity.runOnUiThread(new TokenResponseRunnable(listener, result));
                } else {
                    listener.onResponse(result, null);
                }
            }
        });
    }

    /**
     * Carries already-read body text, so delivery on the UI thread does no reading of the
     * response.
     */
    private static class TokenResponseRunnable implements Runnable {
        /**
         * Both fields are final and set once in the constructor, so the runnable delivers exactly
         * the text captured on OkHttp's thread.
         */
        private final ResponseListener listener;
        private final String result;

        public TokenResponseRunnable(ResponseListener listener, String result) {
            this.listener = listener;
            this.result = result;
        }

        @Override
        public void run() {
            listener.onResponse(result, null);
        }
    }

    /**
     * Carries a failure to the UI thread, as the other runnables here carry a result.
     */
    static class FailureRunnable implements Runnable {
        /**
         * Package-visible rather than private, so other classes in app.api can use it. Every
         * inline onFailure here that has an activity delivers through it.
         */
        private final ResponseListener listener;
        private final Throwable error;

        public FailureRunnable(ResponseListener listener, Throwable error) {
            this.listener = listener;
            this.error = error;
        }

        @Override
        public void run() {
            listener.onResponse(null, error);
        }
    }

    /**
     * get
     *
     */
    public static void get(String url, final ResponseListener listener) {
        // A null or empty url returns at once and the listener is never called, so the caller gets
        // no signal at all.
        if (TextUtils.isEmpty(url)) return;
        // A new OkHttpClient is built per call, so no client state is shared between requests.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //2,创建请求对象
        Request.Builder builder = new Request.Builder();
        // Only emptiness is checked above. A non-empty but malformed url still throws
        // IllegalArgumentException here, on the caller's thread.
        builder.url(url);//2.1设置url
        builder.get();
        Request request = builder.build();//2.2设置参数
        //3,创建call对象
        Call call = newRealCall(mOkHttpClient, request, false);//异步get
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.debug("requestCode = " + e);
                if (null == listener) {
                    return;
                }
                listener.onResponse(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null == listener) {
                    return;
                }
                ResponseBody okBody = response.body();
                String result = null;
                if (okBody != null) {
                    result = okBody.string();
                }
                // This method takes no activity. The listener always runs on the callback thread,
                // including any UI work the caller does in it.
                listener.onResponse(result, null);
            }
        });
    }

    /**
     * get 带 header
     *
     */
    public static void getWithHeaders(final Activity activity, String url, Map map, final ResponseListener listener) {
        //1,创建okhttpClient
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //2,创建请求对象
        Request.Builder builder = new Request.Builder();
        // Every key and value is cast to String, so a non-String entry throws ClassCastException
        // before any request is built. A null map throws NullPointerException.
        for (Object key : map.keySet()) {
            String name = (String) key;
            String value = (String) map.get(key);
            // addHeader appends rather than replaces. It throws on a null or an illegal header
            // character, so a bad entry stops the request before it is built.
            builder.addHeader(name, value);
        }
        // Headers are added before the url. Request.Builder accepts its parts in any order, and
        // build() requires only that a url was set.
        builder.url(url);//2.1设置url
        builder.get();
        Request request = builder.build();
        //3,创建call对象
        Call call = newRealCall(mOkHttpClient, request, false);//异步get
        //4,调用call的异步请求方法
        call.enqueue(new RequestCallback(activity, listener));
    }

    /**
     * get
     *
     */
    public static String getSyncWithToken(String url, String token) {

        //1,创建okhttpClient
        OkHttpClient mOkHttpClient =new OkHttpClient();
        //2,创建请求对象
        Request.Builder builder = new Request.Builder();
        builder.url(url);//2.1设置url
        // Unlike getWithToken, the token is not checked for null here. This line runs outside the
        // try below, so anything addHeader throws reaches the caller instead of becoming a null
        // return.
        builder.addHeader("token", token);
        //header 带token
        builder.get();
        Request request = builder.build();//2.2设置参数
        //3,创建call对象
        Call call = newRealCall(mOkHttpClient,request,false);
        // Blocks the caller until the call returns. Null comes back when the call throws, when
        // isSuccessful() is false, when there is no body, or when reading the body fails.
        try {
            // On the Android main thread, execute fails with NetworkOnMainThreadException. The
            // Throwable catch below turns that into a null return like any other failure.
            Response response = call.execute();
            // The body is read only when response.isSuccessful() is true. Otherwise it is ignored and
            // null is returned.
            if(response.isSuccessful()){
                ResponseBody okBody = response.body();
                if (okBody != null) {
                    try {
                        // The printed markers show which path ran: 111 just before the body is
                        // read, 333 when reading or the call threw, 222 whenever null is returned.
                        System.out.println("cos word111:");
                        // string() reads and closes the body. Returning here skips the
                        // response.close() below on this path.
                        return okBody.string();
                    } catch (Throwable e) {
                        System.out.println("cos word333:" + e.toString());
                    }
                }
            }
            // Reached for an unsuccessful status, a missing body or a failed read, so the
            // connection is released on each of those paths.
            response.close();
        } catch (Throwable e) {
            System.out.println("cos word333:" + e.toString());
        }
        System.out.println("cos word222:");
        return null;
    }

    /**
     * get
     *
     */
    public static String getSync(String url) {
        // Unlike getSyncWithToken, the body is returned without the isSuccessful() check. Only
        // IOException is caught, so any other exception reaches the caller.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Only this one 60-second value is set. Every other builder setting is left as the builder
        // has it.
        builder.readTimeout(60, TimeUnit.SECONDS);             //60 秒超时
        // The read timeout reaches the request because newRealCall copies this client's settings
        // with newBuilder before adding TO_HOST.
        OkHttpClient mOkHttpClient =builder.build();
        //2,创建请求对象
        Request.Builder builder1 = new Request.Builder();
        builder1.url(url);//2.1设置url
        builder1.get();
        Request request = builder1.build();//2.2设置参数
        //3,创建call对象
        Call call = newRealCall(mOkHttpClient,request,false);
        try {
            Response response = call.execute();
            ResponseBody okBody = response.body();
            if (okBody != null) {
                // With no isSuccessful() check, a 404 or 500 returns its error page text here, and
                // the caller cannot tell it from a success.
                return okBody.string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * post
     *
     */
    public static void postForm(final PubBaseActivity activity, String url, Map map, final ResponseListener listener) {
        // Entries are checked one by one. A null key or value throws NullPointerException before
        // any request exists, so the listener is never called.
        Logger.debug("post:" + url);
        Request.Builder builder1;
        // 必须参数
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // names and values stay parallel: index i in both lists belongs to the same entry, in the
        // map's iteration order.
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // Raw Map: each key and value is cast to String, so a non-String entry throws
            // ClassCastException here, again before anything is sent.
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            if (key == null) {
                throw new NullPointerException("name == null");
            }
            if (val == null) {
                throw new NullPointerException("value == null");
            }
            // 表单编码
            names.add(key);
            values.add(val);
        }
        // Example: entries iterated as a=1 then b=2 give names [a, b] and values [1, 2], which
        // formBody encodes as the body a=1&b=2.
        FormBody formBody = formBody(names, values);
        //2,创建请求对象
        builder1 = new Request.Builder();
        builder1.url(url);//2.1设置url
        // Content-Type is set by hand next to the form body, with the same value form encoding
        // uses.
        builder1.addHeader("Content-Type","application/x-www-form-urlencoded");
        builder1.method("POST", formBody);//2.2传入请求类型，
        Request request = builder1.build();//2.3设置参数

        // Uses a client with OkHttp's default timeouts, unlike the 60-second read timeout in
        // postFormSync.
        Call call = newRealCall(new OkHttpClient(), request, false);
        //4,调用call的异步请求方法
        call.enqueue(new HttpResponseCallback(activity, listener));

    }

    /**
     * post Json
     *
     */
    public static void postJson(final Activity activity, String url, String body,String token, final ResponseListener listener) {
        Logger.debug("url:" + url);
        // A null or empty token shows a toast and returns. No request is sent and the listener is
        // never called.
        if(TextUtils.isEmpty(token)){
            ToastUtils.showToast(activity,"请您先登录或退出后重新登录");
            return;
        }
        // The body string is sent as given. Nothing here checks that it is JSON or that it is
        // non-null.
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        //2,创建请求对象
        Request.Builder builder1 = new Request.Builder();
        builder1.url(url);//2.1设置url
        builder1.addHeader("token",token);
        // With a MediaType that names charset utf-8, RequestBody.create encodes the string as
        // UTF-8 bytes. A null body string makes this line throw before the call exists.
        builder1.method("POST", RequestBody.create(JSON, body));//2.2传入请求类型，
        Request request = builder1.build();//2.3设置参数
        //3,创建call对象
        Call call = newRealCall(new OkHttpClient(), request, false);
        //4,调用call的异步请求方法
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.debug("requestCode = " + e);
                if (null == listener) {
                    return;
                }
                if (null != activity) {
                    activity.runOnUiThread(new FailureRunnable(listener, e));
                } else {
                    listener.onResponse(null, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null == listener) {
                    return;
                }
                ResponseBody okBody = response.body();
                String result = null;
                if (okBody != null) {
                    result = okBody.string();
                }
                // The whole body text is logged on every response.
                Logger.debug("body:" + result);
                if (null != activity) {
                    activity.runOnUiThread(new PostJsonResponseRunnable(listener, result));
                } else {
                    listener.onResponse(result, null);
                }
            }

        });
    }

    /**
     * Behaves the same as TokenResponseRunnable and JsonAsyncResponseRunnable. Each method has its
     * own copy, so changing one leaves the others as they are.
     */
    private static class PostJsonResponseRunnable implements Runnable {
        private final ResponseListener listener;
        private final String result;

        public PostJsonResponseRunnable(ResponseListener listener, String result) {
            this.listener = listener;
            this.result = result;
        }

        @Override
        public void run() {
            listener.onResponse(result, null);
        }
    }



    /**
     * delete Json
     *
     */
    public static void delete(final Activity activity, String url, String body, String token, final ResponseListener listener) {
        // Same rule as postJson: a null or empty token shows a toast and nothing is sent.
        if(TextUtils.isEmpty(token)){
            ToastUtils.showToast(activity,"请您先登录或退出后重新登录");
            return;
        }

        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        //2,创建请求对象
        Request.Builder builder1 = new Request.Builder();
        builder1.url(url);//2.1设置url
        builder1.addHeader("token",token);
        // OkHttp accepts a request body on DELETE, so the JSON goes out exactly as postJson would
        // send it; only the method name differs.
        builder1.method("DELETE", RequestBody.create(JSON, body));//2.2传入请求类型，
        Request request = builder1.build();//2.3设置参数
        //3,创建call对象
        Call call = newRealCall(new OkHttpClient(), request, false);
        //4,调用call的异步请求方法
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure delivery matches postJson. Only a received response takes the different
                // path described below.
                Logger.debug("requestCode = " + e);
                if (null == listener) {
                    return;
                }
                if (null != activity) {
                    activity.runOnUiThread(new FailureRunnable(listener, e));
                } else {
                    listener.onResponse(null, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null == listener) {
                    return;
                }
                ResponseBody okBody = response.body();
                String result = null;
                if (okBody != null) {
                    result = okBody.string();
                }
                // Logs the full body under a fixed label on OkHttp's thread, before delivery.
                Logger.debug("会员信息:" + result);
                if (null != activity) {
                    // ResponseDelivery skips the listener when result is null or empty. So with an
                    // activity, an empty body produces no callback here, unlike the other methods.
                    activity.runOnUiThread(new ResponseDelivery(listener, result));
                } else {
                    // Without an activity the listener is called even for a null or empty result.
                    listener.onResponse(result, null);
                }
            }
        });
    }

    /**
     * 表单同步 post
     */
    public static String postFormSync(Map map) {

        // Same null checks and encoding as postForm, but the call blocks. It returns null on
        // IOException or when there is no body.
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();

        // Entries are cast and null-checked exactly as in postForm. A failure throws to the caller
        // before the client is built.
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            if (key == null) {
                throw new NullPointerException("name == null");
            }
            if (val == null) {
                throw new NullPointerException("value == null");
            }
            // 表单编码
            names.add(key);
            values.add(val);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The same single 60-second read timeout as getSync; connect and write keep the builder's
        // defaults.
        builder.readTimeout(60, TimeUnit.SECONDS);             //60 秒超时
        OkHttpClient mOkHttpClient =builder.build();
        // The body is built only after every entry has passed the checks, so a bad entry leaves no
        // half-built request.
        FormBody formBody = formBody(names, values);
        //2,创建请求对象
        Request.Builder builder1 = new Request.Builder();
        // The endpoint is fixed in code; this method takes no url.
        builder1.url("https://aip.baidubce.com/oauth/2.0/token");//2.1设置url
        builder1.method("POST", formBody);//2.2传入请求类型，
        Request request = builder1.build();//2.3设置参数
        //3,创建call对象
        Call call = newRealCall(mOkHttpClient,request,false);
        try {
            // Blocks the caller. On the main thread it throws NetworkOnMainThreadException, which
            // is not an IOException and so is not caught here.
            Response response = call.execute();
            ResponseBody okBody = response.body();
            if (okBody != null) {
                return okBody.string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null means either a caught IOException or a response without a body. An error status
        // that has a body still returns that body's text.
        return null;
    }



    /**
     * postJson Json
     *
     * @param json json字符串
     */
    public static void postJsonAsync(final Activity activity, String url, String json, final ResponseListener listener) {

        // No token and no emptiness check on url or json. The request is built from whatever is
        // passed.
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        //2,创建请求对象
        Request.Builder builder1 = new Request.Builder();
        builder1.url(url);//2.1设置url
        // A null json string throws inside RequestBody.create here, before the call is created or
        // enqueued.
        builder1.method("POST", RequestBody.create(JSON, json));//2.2传入请求类型，
        Request request = builder1.build();//2.3设置参数
        //3,创建call对象
        Call call = newRealCall(new OkHttpClient(), request, false);
        //4,调用call的异步请求方法
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Logged with e.getMessage(), which can be null for some IOExceptions.
                Logger.error("onFailure:" + e.getMessage());

                // Apart from logging only the message through Logger.error, failure handling
                // matches getWithToken.
                if (null == listener) {
                    return;
                }
                if (null != activity) {
                    activity.runOnUiThread(new FailureRunnable(listener, e));
                } else {
                    listener.onResponse(null, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null == listener) {
                    return;
                }
                ResponseBody okBody = response.body();
                String result = null;
                if (okBody != null) {
                    result = okBody.string();
                }
                if (null != activity) {
                    activity.runOnUiThread(new JsonAsyncResponseRunnable(listener, result));
                } else {
                    listener.onResponse(result, null);
                }
            }


        });
    }

    /**
     * The fields are declared in a different order from the other runnables, but the constructor
     * sets the same two values, so delivery is identical.
     */
    private static class JsonAsyncResponseRunnable implements Runnable {
        private final String result;
        private final ResponseListener listener;

        public JsonAsyncResponseRunnable(ResponseListener listener, String result) {
            this.listener = listener;
            this.result = result;
        }

        @Override
        public void run() {
            listener.onResponse(result, null);
        }
    }

    /**
     * 文件同步上传
     */
    public static String uploadFile(String fileName, String url, HashMap map) {
        // Blocks the caller. Three separate 60-second values are set on the builder, one per call
        // below.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 三项 60 秒超时
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        OkHttpClient mOkHttpClient =builder.build();
        // new File touches no disk. The file is opened only when the body is written during
        // execute, so a missing file shows up there as an IOException and this method returns
        // null.
        File file = new File(fileName);
        // A fresh random boundary per request. UUID.toString() is 36 characters (32 hex digits and
        // 4 hyphens), so boundaryBytes is 36 bytes.
        String boundary = UUID.randomUUID().toString();
        // MultipartBody.FORM is multipart/form-data, the type multipartBody sets on the body.
        MediaType type = MultipartBody.FORM;
        // A raw ArrayList, read only by multipartBody, which casts each element back to
        // MultipartBody.Part.
        ArrayList parts = new ArrayList<>();
        ByteString boundaryBytes = ByteString.encodeUtf8(boundary);
        // The file is sent under the part name "file", with file.getName() as its file name. The
        // path is not checked before the body is built.
        parts.add(MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.get("multipart/form-data"), file)));
        if (parts.isEmpty()) {
            throw new IllegalStateException("Multipart body must have at least one part.");
        }
        // The boundary text goes to MultipartBody.Builder, which writes it between the parts and
        // into the Content-Type header.
        MultipartBody formBody = multipartBody(boundaryBytes, type, parts);//创建一个RequestBody
        //2,创建请求对象
        Request.Builder builder1 = new Request.Builder();
        builder1.url(url);//2.1设置url
        builder1.method("POST", formBody);//2.2传入请求类型，

        // map entries are added through builder1.addHeader, the same call that adds the token
        // elsewhere; they do not go into the body. Non-String entries throw ClassCastException.
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // A header value must contain only legal header characters. A non-ASCII value makes
            // addHeader throw before the upload begins.
            builder1.addHeader(key, value);
        }

        Request request = builder1.build();//2.3设置参数
        Call call = newRealCall(mOkHttpClient,request,false);

        try {
            // Each of the three timeouts limits its own phase separately. A stalled connect, write
            // or read fails with an IOException, which becomes a null return.
            Response response = call.execute();
            ResponseBody okBody = response.body();
            if (okBody != null) {
                return okBody.string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 文件同步上传（带表单参数）
     */
    public static String uploadFileWithParts(String fileName, String url, Map map, Map mapParts) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 三项 60 秒超时
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        OkHttpClient mOkHttpClient =builder.build();
        File file = new File(fileName);
        String boundary = UUID.randomUUID().toString();
        MediaType type = MultipartBody.FORM;
        ArrayList parts = new ArrayList<>();
        ByteString boundaryBytes = ByteString.encodeUtf8(boundary);
        // The file part is always first, so the parts list is never empty at the check below.
        parts.add(MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.get("multipart/form-data"), file)));

        // Each mapParts entry becomes its own part after the file part, in the map's iteration
        // order, with a null file name.
        for (Object o : mapParts.entrySet()) {
            // A null value reaching RequestBody.create throws NullPointerException, so every
            // mapParts value must be non-null.
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // Example: mapParts {type=pdf} adds a part with Content-Disposition form-data;
            // name="type" and the body pdf. The null media type leaves that part without a
            // Content-Type, and the text is sent as UTF-8.
            parts.add(MultipartBody.Part.createFormData(key, null, RequestBody.create(null, value)));
        }

        if (parts.isEmpty()) {
            throw new IllegalStateException("Multipart body must have at least one part.");
        }
        MultipartBody formBody = multipartBody(boundaryBytes, type, parts);//创建一个RequestBody
        //2,创建请求对象
        Request.Builder builder1 = new Request.Builder();
        builder1.url(url);//2.1设置url
        builder1.method("POST", formBody);//2.2传入请求类型，

        // Keep the roles apart: map goes through builder1.addHeader, and mapParts goes into the
        // multipart body.
        for (Object o : map.entrySet()) {
            // Raw casts again: a non-String key or value in either map throws ClassCastException
            // before the request is built.
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            builder1.addHeader(key, value);
        }

        Request request = builder1.build();//2.3设置参数
        Call call = newRealCall(mOkHttpClient,request,false);

        try {
            Response response = call.execute();
            ResponseBody okBody = response.body();
            if (okBody != null) {
                return okBody.string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The one client hook: every call goes to the host of PubApi.HOST (the local stand-in unless the
     * "scanner.host" setting names another), whatever host its URL names.
     */
    static final Interceptor TO_HOST = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // PubApi.HOST is parsed again on every request. HttpUrl.get throws
            // IllegalArgumentException if it is not an http or https URL, and that exception
            // propagates from intercept.
            HttpUrl host = HttpUrl.get(PubApi.HOST);
            Request request = chain.request();
            // Only the scheme, host and port are swapped; the path, query and fragment stay.
            // Example: an https request to host A on port 443 with /v1/x?y=1, and HOST parsed as
            // http, host B, port 8080, goes out as http to B on 8080 with /v1/x?y=1.
            HttpUrl url = request.url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
            // Headers, method and body carry over through newBuilder; only the url changes. Added
            // with addInterceptor, this runs before OkHttp's own interceptors, so the Host header
            // and the connection follow the rewritten url.
            return chain.proceed(request.newBuilder().url(url).build());
        }
    };

    public static Call newRealCall(OkHttpClient client, Request request, boolean forWebSocket) {
        // newBuilder copies the passed client's settings, such as timeouts, into a new client with
        // TO_HOST appended. The passed client itself is left unchanged.
        return client.newBuilder().addInterceptor(TO_HOST).build().newCall(request);
    }

    /** Form-encodes the parallel name and value lists. */
    static FormBody formBody(List<String> names, List<String> values) {
        FormBody.Builder form = new FormBody.Builder();
        // Relies on names and values having the same length. A shorter values list throws
        // IndexOutOfBoundsException, extra values are ignored, and empty lists give an empty form
        // body.
        for (int i = 0; i < names.size(); i++) {
            form.add(names.get(i), values.get(i));
        }
        return form.build();
    }

    public static MultipartBody multipartBody(ByteString boundary, MediaType type, List parts) {
        // boundary.utf8() turns the ByteString back into the UUID text. setType makes the body's
        // Content-Type that type plus this boundary.
        MultipartBody.Builder body = new MultipartBody.Builder(boundary.utf8()).setType(type);
        for (Object part : parts) {
            // The raw list is cast element by element, so anything other than a MultipartBody.Part
            // throws ClassCastException.
            body.addPart((MultipartBody.Part) part);
        }
        // build() throws IllegalStateException when no part was added, with the same message the
        // callers' own checks use.
        return body.build();
    }

    /** Same as postJsonAsync (AccountDeleteListener's report). */
    public static void post(Activity activity, String url, String json, ResponseListener listener) {
        // Unlike postJson, it takes no token, sends no token header and shows no login toast.
        postJsonAsync(activity, url, json, listener);
    }
}
