package app.api;

import android.util.Base64;

public final class Base64Utils {
    /** Standard Base64 on one line, as Baidu's OCR takes the image. */
    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
