/*
 * Supplies temporary Tencent COS credentials to the COS SDK through the QCloudCredentialProvider
 * interface. getCredentials returns the cached credentials while they are valid; otherwise it
 * takes a lock (waiting at most 20 seconds), checks the cache again and refreshes it with
 * fetchCredentials. fetchCredentials calls the COS token API with the logged-in user's token,
 * saves the returned data object in preferences under "cos_token", and builds
 * SessionQCloudCredentials from it. The cache is a volatile field that is also read and written
 * through synchronized accessors. Every failure reaches the SDK as a QCloudClientException, or as
 * the original exception for other Throwables.
 */
package app.cloud;

import app.api.HttpUtils;
import app.api.PrefsStore;

import android.content.Context;
import android.text.TextUtils;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudAuthenticationException;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import logging.Logger;

import org.json.JSONObject;

public final class CosCredentialProvider implements QCloudCredentialProvider {

    /**
     * Cached credentials: null until the first successful fetch, and null again from the start of
     * each refresh until it succeeds. The fast path reads this without the lock.
     */
    public volatile QCloudLifecycleCredentials cachedCredentials;
    /**
     * Makes refreshes one at a time, so callers that find expired credentials together trigger one
     * fetch; the others pick up its result when they check again after the lock.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final Context context;

    public CosCredentialProvider(Context context) {
        this.context = context;
    }

    @Override
    public final QCloudCredentials getCredentials() {
        try {
            // Fast path: valid cached credentials are returned with no locking and no network
            // call.
            QCloudLifecycleCredentials cachedCredentials = getCachedCredentials();
            if (cachedCredentials != null && cachedCredentials.isValid()) {
                return cachedCredentials;
            }
            ReentrantLock lock = this.lock;
            boolean isLock = false;
            try {
                // Waits at most 20 seconds for the lock. isLock starts false so the finally block
                // unlocks only a lock this thread actually holds.
                isLock = lock.tryLock(20, TimeUnit.SECONDS);
                if (!isLock) {
                    throw new QCloudClientException(new QCloudAuthenticationException("lock timeout, no credential for sign"));
                }
                // Second check after the lock is held: another thread may have refreshed the cache
                // while this one waited.
                QCloudLifecycleCredentials current = getCachedCredentials();
                if (current == null || !current.isValid()) {
                    // Clears the cache before fetching, so a failed fetch leaves null behind, not
                    // expired credentials.
                    setCachedCredentials(null);
                    try {
                        setCachedCredentials(fetchCredentials());
                    } catch (Exception exception) {
                        // A QCloudClientException passes through unchanged; any other exception is
                        // wrapped with its message so the SDK gets a client exception.
                        if (exception instanceof QCloudClientException) {
                            throw exception;
                        } else {
                            throw new QCloudClientException("fetch credentials error happens: " + exception.getMessage(),
                                    new QCloudAuthenticationException(exception.getMessage()));
                        }
                    }
                }
                return getCachedCredentials();
            } catch (InterruptedException e) {
                throw new QCloudClientException("interrupt when try to get credential",
                        new QCloudAuthenticationException(e.getMessage()));
            } finally {
                if (isLock) {
                    lock.unlock();
                }
            }
        } catch (Throwable thrown) {
            // 接口方法未声明受检异常，原样抛出
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws QCloudClientException when there is no token, the response is empty, the status is
     * not 200, or parsing throws. Errors are printed, not rethrown.
     */
    public final SessionQCloudCredentials fetchCredentials() throws QCloudClientException {
        DocSyncHelper instance = DocSyncHelper.SingletonHolder.instance;
        Context context = this.context;
        // With an empty token no request is made, data stays null and the method ends in the "no
        // credentials for sign" exception.
        String token = UserResultData.getToken();
        JSONObject data = null;
        try {
            if (!TextUtils.isEmpty(token)) {
                String syncWithToken = HttpUtils.getSyncWithToken(PubApi.API_COS_TOKEN, token);
                if (!TextUtils.isEmpty(syncWithToken)) {
                    JSONObject res = new JSONObject(syncWithToken);
                    // Only a top-level status of 200 counts; any other status leaves data null.
                    if (res.optInt("status") == 200) {
                        data = res.optJSONObject("data");
                        // The data object is saved as a string under "cos_token" before the
                        // credentials are built from it.
                        PrefsStore.putString2(context, "cos_token", data.toString());
                        System.out.println("SYN:新请求token");
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure in the request, the parse or the save is printed, and the method
            // continues with data as set so far.
            e.printStackTrace();
        }
        Logger.info("cosObj:" + (data != null));
        if (data != null) {
            JSONObject credentials = data.optJSONObject("credentials");
            String tmpSecretId = credentials.optString("tmpSecretId");
            String tmpSecretKey = credentials.optString("tmpSecretKey");
            String sessionToken = credentials.optString("sessionToken");
            // The start and expiry times come from the top level of data, not from its credentials
            // object; optLong gives 0 when either is missing.
            long expiredTime = data.optLong("expiredTime");
            long startTime = data.optLong("startTime");
            Logger.info("cos 创建session");

            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);

        } else {
            Logger.error("cos 创建session 失败");
        }
        // Reached only when data is null; a non-null data always returns above.
        throw new QCloudClientException(new QCloudAuthenticationException("no credentials for sign"));
    }

    /**
     * Synchronized reads and writes of the cache field, alongside its volatile declaration.
     */
    public final synchronized QCloudLifecycleCredentials getCachedCredentials() {
        return cachedCredentials;
    }


    public final synchronized void setCachedCredentials(SessionQCloudCredentials credentials) {
        cachedCredentials = credentials;
    }

    /**
     * The unchecked cast to T is erased, so the throw passes checked exceptions through without
     * declaring them; the RuntimeException return type lets callers write "throw
     * sneakyThrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
