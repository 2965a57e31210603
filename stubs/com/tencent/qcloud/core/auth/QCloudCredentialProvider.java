/*
 * Stand-in for the Tencent Cloud SDK core (com.tencent.qcloud.core) under the COS stand-in: only the
 * members the app and com.tencent.cos.xml call.
 */
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/** Hands the COS client the credentials to sign each request with. */
public interface QCloudCredentialProvider {
    /**
     * The SDK's provider also has refresh(), which this interface lacks.
     */
    QCloudCredentials getCredentials() throws QCloudClientException;
}
