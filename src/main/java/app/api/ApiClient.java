package app.api;

import android.app.Activity;
import android.text.TextUtils;

import logging.Logger;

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

import okhttp3.OooOO0_2;
import okhttp3.o000000O;
import okhttp3.o000000_2;
import okhttp3.o00000O0_2;
import okhttp3.o0OO00O_2;
import okhttp3.o0Oo0oo_2;
import okhttp3.o0ooOOo;
import okhttp3.oo0o0Oo_2;
import okio.ByteString;

/**
 * OkHttpClient封装，请求class
 *
 */
public final class ApiClient {

    /**
     * Shared callback for every async method here. On failure, result is null and ios holds the
     * IOException. On any received response, ios is null and result is the body text, or null when
     * there is no body.
     */
    public interface ApiCallback {
        public void onResponse(String result, Throwable ios);
    }

    /**
     * getWithToken
     *
     */
    public static void getWithToken(final Activity activity, String url, String token, final ApiCallback listener) {
        // Sends the token under the name "token". With a non-null activity the result is delivered
        // through runOnUiThread; with a null activity the listener runs on the callback thread.
        Logger.debug("url:" + url);

        //1,创建okhttpClient
        o0Oo0oo_2 mOkHttpClient =new o0Oo0oo_2();
        //2,创建请求对象
        oo0o0Oo_2.OooO00o_2 builder = new oo0o0Oo_2.OooO00o_2();
        builder.OooO0o(url);//2.1设置url
        // The token is added without a check here. Unlike postJson and delete, an empty token
        // still sends the request.
        builder.OooO0OO.OooO00o("token", token);
        builder.OooO0O0();
        oo0o0Oo_2 request = builder.OooO00o();//2.2设置参数
        //3,创建call对象
        o0OO00O_2 call = o0OO00O_2.OooO0Oo(mOkHttpClient,request,false);//异步get
        //4,调用call的异步请求方法
        call.OooO00o(new OooOO0_2() {
            @Override
            public void OooO00o(o0OO00O_2 call, IOException e) {
                // The failure path never goes through runOnUiThread, so even with an activity the
                // listener gets the IOException on the callback thread.
                Logger.debug("requestCode = " + e);
                if (null == listener) {
                    return;
                }
                listener.onResponse(null, e);
            }

            @Override
            public void OooO0O0(o0OO00O_2 call, o000000O response) throws IOException {
                // With no listener the body is left unread and the response is dropped.
                if (null == listener) {
                    return;
                }
                o00000O0_2 okBody = response.OooO0oo;
                String result = null;
                if (okBody != null) {
                    result = okBody.OooOoo0();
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
        private final ApiCallback listener;
        private final String result;

        public TokenResponseRunnable(ApiCallback listener, String result) {
            this.listener = listener;
            this.result = result;
        }

        @Override
        public void run() {
            listener.onResponse(result, null);
        }
    }

    /**
     * get
     *
     */
    public static void get(String url, final ApiCallback listener) {
        // A null or empty url returns at once and the listener is never called, so the caller gets
        // no signal at all.
        if (TextUtils.isEmpty(url)) return;
        // A new o0Oo0oo_2 is built per call, so no client state is shared between requests.
        o0Oo0oo_2 mOkHttpClient = new o0Oo0oo_2();
        //2,创建请求对象
        oo0o0Oo_2.OooO00o_2 builder = new oo0o0Oo_2.OooO00o_2();
        builder.OooO0o(url);//2.1设置url
        builder.OooO0O0();
        oo0o0Oo_2 request = builder.OooO00o();//2.2设置参数
        //3,创建call对象
        o0OO00O_2 call = o0OO00O_2.OooO0Oo(mOkHttpClient, request, false);//异步get
        call.OooO00o(new OooOO0_2() {
            @Override
            public void OooO00o(o0OO00O_2 call, IOException e) {
                Logger.debug("requestCode = " + e);
                if (null == listener) {
                    return;
                }
                listener.onResponse(null, e);
            }

            @Override
            public void OooO0O0(o0OO00O_2 call, o000000O response) throws IOException {
                if (null == listener) {
                    return;
                }
                o00000O0_2 okBody = response.OooO0oo;
                String result = null;
                if (okBody != null) {
                    result = okBody.OooOoo0();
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
    public static void getWithHeaders(final Activity activity, String url, HashMap map, final ApiCallback listener) {
        //1,创建okhttpClient
        o0Oo0oo_2 mOkHttpClient = new o0Oo0oo_2();
        //2,创建请求对象
        oo0o0Oo_2.OooO00o_2 builder = new oo0o0Oo_2.OooO00o_2();
        // Every key and value is cast to String, so a non-String entry throws ClassCastException
        // before any request is built. A null map throws NullPointerException.
        for (Object key : map.keySet()) {
            String name = (String) key;
            String value = (String) map.get(key);
            builder.OooO0OO.OooO00o(name, value);
        }
        builder.OooO0o(url);//2.1设置url
        builder.OooO0O0();
        oo0o0Oo_2 request = builder.OooO00o();
        //3,创建call对象
        o0OO00O_2 call = o0OO00O_2.OooO0Oo(mOkHttpClient, request, false);//异步get
        //4,调用call的异步请求方法
        call.OooO00o(new RequestCallback(activity, listener));
    }

    /**
     * get
     *
     */
    public static String getSyncWithToken(String url, String token) {

        //1,创建okhttpClient
        o0Oo0oo_2 mOkHttpClient =new o0Oo0oo_2();
        //2,创建请求对象
        oo0o0Oo_2.OooO00o_2 builder = new oo0o0Oo_2.OooO00o_2();
        builder.OooO0o(url);//2.1设置url
        builder.OooO0OO.OooO00o("token", token);
        //header 带token
        builder.OooO0O0();
        oo0o0Oo_2 request = builder.OooO00o();//2.2设置参数
        //3,创建call对象
        o0OO00O_2 call = o0OO00O_2.OooO0Oo(mOkHttpClient,request,false);
        // Blocks the caller until the call returns. Null comes back when the call throws, when
        // OooOoOO() is false, when there is no body, or when reading the body fails.
        try {
            o000000O response = call.OooO0O0();
            // The body is read only when response.OooOoOO() is true. Otherwise it is ignored and
            // null is returned.
            if(response.OooOoOO()){
                o00000O0_2 okBody = response.OooO0oo;
                if (okBody != null) {
                    try {
                        System.out.println("cos word111:");
                        return okBody.OooOoo0();
                    } catch (Throwable e) {
                        System.out.println("cos word333:" + e.toString());
                    }
                }
            }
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
        // Unlike getSyncWithToken, the body is returned without the OooOoOO() check. Only
        // IOException is caught, so any other exception reaches the caller.
        o0Oo0oo_2.OooO0O0 builder = new o0Oo0oo_2.OooO0O0();

        // Only this one 60-second value is set. Every other builder setting is left as the builder
        // has it.
        builder.OooO0O0(60, TimeUnit.SECONDS);             //60 秒超时
        o0Oo0oo_2 mOkHttpClient =new o0Oo0oo_2(builder);
        //2,创建请求对象
        oo0o0Oo_2.OooO00o_2 builder1 = new oo0o0Oo_2.OooO00o_2();
        builder1.OooO0o(url);//2.1设置url
        builder1.OooO0O0();
        oo0o0Oo_2 request = builder1.OooO00o();//2.2设置参数
        //3,创建call对象
        o0OO00O_2 call = o0OO00O_2.OooO0Oo(mOkHttpClient,request,false);
        try {
            o000000O response = call.OooO0O0();
            o00000O0_2 okBody = response.OooO0oo;
            if (okBody != null) {
                return okBody.OooOoo0();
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
    public static void postForm(final PubBaseActivity activity, String url, Map map, final ApiCallback listener) {
        // Entries are checked one by one. A null key or value throws NullPointerException before
        // any request exists, so the listener is never called.
        Logger.debug("post:" + url);
        okhttp3.oo0o0Oo_2.OooO00o_2 builder1;
        // 必须参数
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // names and values stay parallel: index i in both lists belongs to the same entry, in the
        // map's iteration order.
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
            names.add(okhttp3.oo000o_2.OooO0OO(key, null));
            values.add(okhttp3.oo000o_2.OooO0OO(val, null));
        }
        okhttp3.o00O0O_2 formBody = new okhttp3.o00O0O_2(names, values);
        //2,创建请求对象
        builder1 = new okhttp3.oo0o0Oo_2.OooO00o_2();
        builder1.OooO0o(url);//2.1设置url
        // Content-Type is set by hand next to the form body, with the same value form encoding
        // uses.
        builder1.OooO0OO.OooO00o("Content-Type","application/x-www-form-urlencoded");
        builder1.OooO0OO("POST", formBody);//2.2传入请求类型，
        okhttp3.oo0o0Oo_2 request = builder1.OooO00o();//2.3设置参数

        okhttp3.o0OO00O_2 call = o0OO00O_2.OooO0Oo(new okhttp3.o0Oo0oo_2(), request, false);
        //4,调用call的异步请求方法
        call.OooO00o(new HttpResponseCallback(activity, listener));

    }

    /**
     * post Json
     *
     */
    public static void postJson(final Activity activity, String url, String body,String token, final ApiCallback listener) {
        Logger.debug("url:" + url);
        // A null or empty token shows a toast and returns. No request is sent and the listener is
        // never called.
        if(TextUtils.isEmpty(token)){
            ToastUtils.showToast(activity,"请您先登录或退出后重新登录");
            return;
        }
        // The body string is sent as given. Nothing here checks that it is JSON or that it is
        // non-null.
        o0ooOOo JSON = o0ooOOo.OooO0O0("application/json; charset=utf-8");
        //2,创建请求对象
        okhttp3.oo0o0Oo_2.OooO00o_2 builder1 = new okhttp3.oo0o0Oo_2.OooO00o_2();
        builder1.OooO0o(url);//2.1设置url
        builder1.OooO0OO.OooO00o("token",token);
        builder1.OooO0OO("POST", o000000_2.OooO0Oo(JSON, body));//2.2传入请求类型，
        okhttp3.oo0o0Oo_2 request = builder1.OooO00o();//2.3设置参数
        //3,创建call对象
        o0OO00O_2 call = o0OO00O_2.OooO0Oo(new o0Oo0oo_2(), request, false);
        //4,调用call的异步请求方法
        call.OooO00o(new OooOO0_2() {
            @Override
            public void OooO00o(o0OO00O_2 call, IOException e) {
                Logger.debug("requestCode = " + e);
                if (null == listener) {
                    return;
                }
                listener.onResponse(null, e);
            }

            @Override
            public void OooO0O0(o0OO00O_2 call, o000000O response) throws IOException {
                if (null == listener) {
                    return;
                }
                o00000O0_2 okBody = response.OooO0oo;
                String result = null;
                if (okBody != null) {
                    result = okBody.OooOoo0();
                }
                // The whole body text is logged on every response.
                Logger.debug("body:" + result);
                if (null != activity) {
                    activity.runOnUiThread(new ResponseRunnable(listener, result));
                } else {
                    listener.onResponse(result, null);
                }
            }

        });
    }

    private static class ResponseRunnable implements Runnable {
        private final ApiCallback listener;
        private final String result;

        public ResponseRunnable(ApiCallback listener, String result) {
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
    public static void delete(final Activity activity, String url, String body, String token, final ApiCallback listener) {
        // Same rule as postJson: a null or empty token shows a toast and nothing is sent.
        if(TextUtils.isEmpty(token)){
            ToastUtils.showToast(activity,"请您先登录或退出后重新登录");
            return;
        }

        o0ooOOo JSON = o0ooOOo.OooO0O0("application/json; charset=utf-8");
        //2,创建请求对象
        okhttp3.oo0o0Oo_2.OooO00o_2 builder1 = new okhttp3.oo0o0Oo_2.OooO00o_2();
        builder1.OooO0o(url);//2.1设置url
        builder1.OooO0OO.OooO00o("token",token);
        builder1.OooO0OO("DELETE", o000000_2.OooO0Oo(JSON, body));//2.2传入请求类型，
        okhttp3.oo0o0Oo_2 request = builder1.OooO00o();//2.3设置参数
        //3,创建call对象
        o0OO00O_2 call = o0OO00O_2.OooO0Oo(new o0Oo0oo_2(), request, false);
        //4,调用call的异步请求方法
        call.OooO00o(new OooOO0_2() {
            @Override
            public void OooO00o(o0OO00O_2 call, IOException e) {
                Logger.debug("requestCode = " + e);
                if (null == listener) {
                    return;
                }
                listener.onResponse(null, e);
            }

            @Override
            public void OooO0O0(o0OO00O_2 call, o000000O response) throws IOException {
                if (null == listener) {
                    return;
                }
                o00000O0_2 okBody = response.OooO0oo;
                String result = null;
                if (okBody != null) {
                    result = okBody.OooOoo0();
                }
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
    public static String postFormSync(HashMap map) {

        // Same null checks and encoding as postForm, but the call blocks. It returns null on
        // IOException or when there is no body.
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();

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
            names.add(okhttp3.oo000o_2.OooO0OO(key, null));
            values.add(okhttp3.oo000o_2.OooO0OO(val, null));
        }
        okhttp3.o0Oo0oo_2.OooO0O0 builder = new okhttp3.o0Oo0oo_2.OooO0O0();

        builder.OooO0O0(60, TimeUnit.SECONDS);             //60 秒超时
        okhttp3.o0Oo0oo_2 mOkHttpClient =new okhttp3.o0Oo0oo_2(builder);
        okhttp3.o00O0O_2 formBody = new okhttp3.o00O0O_2(names, values);
        //2,创建请求对象
        okhttp3.oo0o0Oo_2.OooO00o_2 builder1 = new okhttp3.oo0o0Oo_2.OooO00o_2();
        // The endpoint is fixed in code; this method takes no url.
        builder1.OooO0o("https://aip.baidubce.com/oauth/2.0/token");//2.1设置url
        builder1.OooO0OO("POST", formBody);//2.2传入请求类型，
        okhttp3.oo0o0Oo_2 request = builder1.OooO00o();//2.3设置参数
        //3,创建call对象
        okhttp3.o0OO00O_2 call = o0OO00O_2.OooO0Oo(mOkHttpClient,request,false);
        try {
            o000000O response = call.OooO0O0();
            o00000O0_2 okBody = response.OooO0oo;
            if (okBody != null) {
                return okBody.OooOoo0();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * postJson Json
     *
     * @param JsonStr json字符串
     */
    public static void postJsonAsync(final Activity activity, String url, String JsonStr, final ApiCallback listener) {

        // No token and no emptiness check on url or JsonStr. The request is built from whatever is
        // passed.
        o0ooOOo JSON = o0ooOOo.OooO0O0("application/json; charset=utf-8");
        //2,创建请求对象
        okhttp3.oo0o0Oo_2.OooO00o_2 builder1 = new okhttp3.oo0o0Oo_2.OooO00o_2();
        builder1.OooO0o(url);//2.1设置url
        builder1.OooO0OO("POST", o000000_2.OooO0Oo(JSON, JsonStr));//2.2传入请求类型，
        okhttp3.oo0o0Oo_2 request = builder1.OooO00o();//2.3设置参数
        //3,创建call对象
        o0OO00O_2 call = o0OO00O_2.OooO0Oo(new o0Oo0oo_2(), request, false);
        //4,调用call的异步请求方法
        call.OooO00o(new OooOO0_2() {
            @Override
            public void OooO00o(o0OO00O_2 call, IOException e) {
                // Logged with e.getMessage(), which can be null for some IOExceptions.
                Logger.error("onFailure:" + e.getMessage());

                if (null == listener) {
                    return;
                }
                listener.onResponse(null, e);
            }

            @Override
            public void OooO0O0(o0OO00O_2 call, o000000O response) throws IOException {
                if (null == listener) {
                    return;
                }
                o00000O0_2 okBody = response.OooO0oo;
                String result = null;
                if (okBody != null) {
                    result = okBody.OooOoo0();
                }
                if (null != activity) {
                    activity.runOnUiThread(new ResponseBaiduRunnable(listener, result));
                } else {
                    listener.onResponse(result, null);
                }
            }


        });
    }

    private static class ResponseBaiduRunnable implements Runnable {
        private final String result;
        private final ApiCallback listener;

        public ResponseBaiduRunnable(ApiCallback listener, String result) {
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
        okhttp3.o0Oo0oo_2.OooO0O0 builder = new okhttp3.o0Oo0oo_2.OooO0O0();
        // 三项 60 秒超时
        builder.OooO00o(60, TimeUnit.SECONDS);
        builder.OooO0OO(60, TimeUnit.SECONDS);
        builder.OooO0O0(60, TimeUnit.SECONDS);
        okhttp3.o0Oo0oo_2 mOkHttpClient =new okhttp3.o0Oo0oo_2(builder);
        File file = new File(fileName);
        // A fresh random boundary per request. UUID.toString() is 36 characters (32 hex digits and
        // 4 hyphens), so boundaryBytes is 36 bytes.
        String boundary = UUID.randomUUID().toString();
        o0ooOOo type = okhttp3.o0OOO0o_2.OooO0o0;
        ArrayList parts = new ArrayList<>();
        ByteString boundaryBytes = ByteString.encodeUtf8(boundary);
        // The file is sent under the part name "file", with file.getName() as its file name. The
        // path is not checked before the body is built.
        parts.add(okhttp3.o0OOO0o_2.OooO00o_2.OooO0O0("file", file.getName(),
                o000000_2.OooO0o0(o0ooOOo.OooO0O0("multipart/form-data"), file)));
        if (parts.isEmpty()) {
            throw new IllegalStateException("Multipart body must have at least one part.");
        }
        okhttp3.o0OOO0o_2 formBody = new okhttp3.o0OOO0o_2(boundaryBytes, type, parts);//创建一个RequestBody
        //2,创建请求对象
        okhttp3.oo0o0Oo_2.OooO00o_2 builder1 = new okhttp3.oo0o0Oo_2.OooO00o_2();
        builder1.OooO0o(url);//2.1设置url
        builder1.OooO0OO("POST", formBody);//2.2传入请求类型，

        // map entries are added through builder1.OooO0OO, the same call that adds the token
        // elsewhere; they do not go into the body. Non-String entries throw ClassCastException.
        for (Object o : map.entrySet()) {
            Map.Entry entry2 = (Map.Entry) o;
            String key2 = (String) entry2.getKey();
            String val2 = (String) entry2.getValue();
            builder1.OooO0OO.OooO00o(key2, val2);
        }

        okhttp3.oo0o0Oo_2 request = builder1.OooO00o();//2.3设置参数
        okhttp3.o0OO00O_2 call = o0OO00O_2.OooO0Oo(mOkHttpClient,request,false);

        try {
            o000000O response = call.OooO0O0();
            o00000O0_2 okBody = response.OooO0oo;
            if (okBody != null) {
                return okBody.OooOoo0();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 文件同步上传（带表单参数）
     */
    public static String uploadFileWithParts(String fileName, String url, HashMap map, HashMap mapParts) {
        okhttp3.o0Oo0oo_2.OooO0O0 builder = new okhttp3.o0Oo0oo_2.OooO0O0();
        // 三项 60 秒超时
        builder.OooO00o(60, TimeUnit.SECONDS);
        builder.OooO0OO(60, TimeUnit.SECONDS);
        builder.OooO0O0(60, TimeUnit.SECONDS);
        okhttp3.o0Oo0oo_2 mOkHttpClient =new okhttp3.o0Oo0oo_2(builder);
        File file = new File(fileName);
        String boundary = UUID.randomUUID().toString();
        o0ooOOo type = okhttp3.o0OOO0o_2.OooO0o0;
        ArrayList parts = new ArrayList<>();
        ByteString boundaryBytes = ByteString.encodeUtf8(boundary);
        // The file part is always first, so the parts list is never empty at the check below.
        parts.add(okhttp3.o0OOO0o_2.OooO00o_2.OooO0O0("file", file.getName(),
                o000000_2.OooO0o0(o0ooOOo.OooO0O0("multipart/form-data"), file)));

        // Each mapParts entry becomes its own part after the file part, in the map's iteration
        // order, with a null file name.
        for (Object o : mapParts.entrySet()) {
            Map.Entry entry1 = (Map.Entry) o;
            String key1 = (String) entry1.getKey();
            String val1 = (String) entry1.getValue();
            parts.add(okhttp3.o0OOO0o_2.OooO00o_2.OooO0O0(key1, null, o000000_2.OooO0Oo(null, val1)));
        }

        if (parts.isEmpty()) {
            throw new IllegalStateException("Multipart body must have at least one part.");
        }
        okhttp3.o0OOO0o_2 formBody = new okhttp3.o0OOO0o_2(boundaryBytes, type, parts);//创建一个RequestBody
        //2,创建请求对象
        okhttp3.oo0o0Oo_2.OooO00o_2 builder1 = new okhttp3.oo0o0Oo_2.OooO00o_2();
        builder1.OooO0o(url);//2.1设置url
        builder1.OooO0OO("POST", formBody);//2.2传入请求类型，

        // Keep the roles apart: map goes through builder1.OooO0OO, and mapParts goes into the
        // multipart body.
        for (Object o : map.entrySet()) {
            Map.Entry entry2 = (Map.Entry) o;
            String key2 = (String) entry2.getKey();
            String val2 = (String) entry2.getValue();
            builder1.OooO0OO.OooO00o(key2, val2);
        }

        okhttp3.oo0o0Oo_2 request = builder1.OooO00o();//2.3设置参数
        okhttp3.o0OO00O_2 call = o0OO00O_2.OooO0Oo(mOkHttpClient,request,false);

        try {
            o000000O response = call.OooO0O0();
            o00000O0_2 okBody = response.OooO0oo;
            if (okBody != null) {
                return okBody.OooOoo0();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
