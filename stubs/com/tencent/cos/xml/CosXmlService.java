/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml): only the members the app calls. Each
 * transfer goes to the local stand-in server on the one host setting (PubApi.HOST, /cos/<bucket>/<key>)
 * with the temporary credentials of the service's credential provider (see CosXmlService).
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.obmeren.publicklib.model.PubApi;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** A COS client: sends object requests, each with credentials from its provider. */
public class CosXmlService {
    private final QCloudCredentialProvider credentialProvider;

    /**
     * Context and config are ignored; the SDK's service takes its region and endpoint from the
     * config.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    /** Sends method on bucket/key with body (null: none) and answers the reply's body. */
    public byte[] send(String method, String bucket, String key, byte[] body) throws CosXmlClientException, CosXmlServiceException {
        QCloudCredentials credentials;
        try {
            credentials = credentialProvider.getCredentials();
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(e.getMessage());
        }
        // Only session credentials get through here, so any other QCloudCredentials implementation
        // fails before a request is made.
        if (!(credentials instanceof SessionQCloudCredentials)) {
            throw new CosXmlClientException("no credentials for sign");
        }
        try {
            StringBuilder path = new StringBuilder(PubApi.HOST).append("/cos/").append(bucket);
            for (String part : key.split("/")) {
                path.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(path.toString()).openConnection();
            connection.setRequestMethod(method);
            // Only the key id goes into Authorization; real COS sends a signature computed with
            // the secret key (q-sign-algorithm through q-signature).
            connection.setRequestProperty("Authorization", "q-ak=" + credentials.getSecretId());
            connection.setRequestProperty("x-cos-security-token", ((SessionQCloudCredentials) credentials).getToken());
            if (body != null) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new CosXmlServiceException(status + " " + new String(readAll(connection.getErrorStream()), "UTF-8"));
            }
            return readAll(connection.getInputStream());
        } catch (IOException e) {
            throw new CosXmlClientException(String.valueOf(e));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }
}
