/*
 * Stand-in for the Tencent Cloud SDK core (com.tencent.qcloud.core) under the COS stand-in: only the
 * members the app and com.tencent.cos.xml call.
 */
package com.tencent.qcloud.core.common;

/** Why no credentials could be had. */
public class QCloudAuthenticationException extends Exception {
    public QCloudAuthenticationException(String message) {
        super(message);
    }
}
