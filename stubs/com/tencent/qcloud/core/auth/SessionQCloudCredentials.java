/*
 * Stand-in for the Tencent Cloud SDK core (com.tencent.qcloud.core) under the COS stand-in: only the
 * members the app and com.tencent.cos.xml call.
 */
package com.tencent.qcloud.core.auth;

/**
 * Temporary credentials: a secret pair and a session token, valid from startTime to expiredTime
 * (seconds). The stand-in sends the id and the token; it signs nothing with the key.
 */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    private final String token;
    private final long startTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return now >= startTime && now < expiredTime;
    }
}
