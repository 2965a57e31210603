/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml): only the members the app calls. Each
 * transfer goes to the local stand-in server on the one host setting (PubApi.HOST, /cos/<bucket>/<key>)
 * with the temporary credentials of the service's credential provider (see CosXmlService).
 */
package com.tencent.cos.xml.exception;

/**
 * This holds only a message, while the SDK's class also carries the status code, request id and
 * error code.
 */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
