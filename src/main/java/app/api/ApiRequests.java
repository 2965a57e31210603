/*
 * Wraps the app's server calls for event reporting, conversion status polling, member info, UUID
 * login and Base64 text to Word conversion. Except reportEvent, which only assembles and logs an
 * event record, each method builds a URL or JSON body from the endpoint strings in ApiUrls or
 * PubApi and hands it to HttpUtils with the caller's listener or callback. Results come back
 * through those objects, never as return values. fetchMemberInfo and loginWithUuid take their
 * token or UUID from the caller, while the status query and the Docx conversion read the current
 * token from UserResultData.
 */
package app.api;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import logging.Logger;
import callbacks.ResultCallback;
import app.callbacks.StringUtils;
import config.AppConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;

import com.me.maccount.PayApiUtils;
import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiRequests {

    /**
     * Stores the key in PayApiUtils.event before anything can fail. It then builds a JSON record
     * of device UUID, member id, event key, its description and the app's versionName, and logs
     * the key with its description. Any Throwable in the body is swallowed, so the caller never
     * sees an error.
     */
    public static void reportEvent(Activity context, String eventKey) {
        PayApiUtils.event = eventKey;

        try {
            JSONObject json = new JSONObject();
            json.put("uniqueId", UUIDUtil.getUUID(PubBaseApplication.instance));
            json.put("memberId", UserResultData.getUserId());
            json.put("event", eventKey);
            json.put("eventDesc", EventDescriber.describe(eventKey));

            PackageManager pm = context.getPackageManager();

            String packageName = context.getPackageName();
            int flags = PackageManager.GET_META_DATA;
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, flags);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String versionName = packageInfo.versionName;
            json.put("appVersion", versionName);
            json.toString();
            Logger.log("打点上报：" + eventKey + "," + EventDescriber.describe(eventKey));
        } catch (Throwable e) {

        }

    }

    /**
     * ApiUrls.convertStatusUrl ends in "?fileNo=", so fileNo is appended as the query value: "F12"
     * gives .../getConvertStatus?fileNo=F12. The token header comes from the current user data,
     * and isforceIdentify is always sent as "1".
     */
    public static void queryConvertStatus(ExportListActivity activity, String fileNo, ResultCallback callback) {
        String url = StringUtils.appendToString(new StringBuilder(), ApiUrls.convertStatusUrl, fileNo);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("token", UserResultData.getToken());

        headers.put("isforceIdentify", "1");

        HttpUtils.getWithHeaders(activity, url, headers, callback);
    }

    /**
     * The listener is called on every path. An empty or null token gives onResponse(null, null)
     * with no request, and any Throwable while building or sending gives onResponse(null, th).
     * Otherwise the app version is posted as JSON to memberInfoUrl with the given token.
     */
    public static void fetchMemberInfo(Activity activity, String token, final HttpUtils.ResponseListener listener) {
        try {
            if (TextUtils.isEmpty(token)) {
                listener.onResponse(null, null);
                return;
            }
            JSONObject json = new JSONObject();

            json.put("version", VersionInfo.getVersion(activity));

            String url = ApiUrls.memberInfoUrl;

            HttpUtils.postJson(activity, url, json.toString(), token, listener);
        } catch (Throwable th) {
            listener.onResponse(null, th);
        }

    }

    /**
     * Posts {code: uuid, channel} asynchronously, and the request log line is written after
     * dispatch. A JSONException from building the body propagates to the caller.
     */
    public static void loginWithUuid(Activity activity, String uuid, HttpUtils.ResponseListener listener) throws JSONException {
        Logger.log("登录uuid： " + uuid);
        String url = PubApi.API_LOGIN_UUID;
        JSONObject json = new JSONObject();
        json.put("code", uuid);
        json.put("channel", AppConfig.channel);

        String jsonStr = json.toString();
        HttpUtils.postJsonAsync(activity, url, jsonStr, listener);

        Logger.appendAndLog(new StringBuilder("json:").append(jsonStr).append(", /n"), url);

    }

    /**
     * 一个Base64字符转word
     */
    public static void convertBase64TextToDocx(BaseActivity activity, String base64Text, final HttpUtils.ResponseListener listener) throws JSONException {
        // The body is {"text": base64Text}. As in queryConvertStatus, the token is read from
        // UserResultData at call time rather than passed in as fetchMemberInfo does.
        JSONObject json = new JSONObject();
        json.put("text", base64Text);

        String jsonStr = json.toString();

        HttpUtils.postJson(activity, ApiUrls.base64TextToDocxUrl, jsonStr, UserResultData.getToken(), listener);
    }

}
