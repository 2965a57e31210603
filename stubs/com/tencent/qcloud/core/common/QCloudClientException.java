/*
 * Stand-in for the Tencent Cloud SDK core (com.tencent.qcloud.core) under the COS stand-in: only the
 * members the app and com.tencent.cos.xml call.
 */
package com.tencent.qcloud.core.common;

/** A failure on the client's side (here: no credentials could be had). */
public class QCloudClientException extends Exception {
    public QCloudClientException(Throwable cause) {
        super(cause);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
