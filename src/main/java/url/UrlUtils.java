/*
 * Static helpers for HTTP range headers and URL text. They parse a Content-Range value into
 * numbers, wrap a single-valued map into list values, and decode or encode strings as UTF-8 URL
 * text. The decoder and encoder return null when the UTF-8 charset is reported unsupported.
 */
package url;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.cashier.AdLog;

public final class UrlUtils {
    // Parses a value like "bytes start-end/total" into {start, end, total}.
    public static long[] parseContentRange(String contentRange) {
        // An empty input, or one missing any of the space, dash or slash separators, yields null;
        // for example "bytes 0-99/200" gives {0, 99, 200}.
        if (AdLog.isEmpty(contentRange)) {
            return null;
        }
        int spaceIndex = contentRange.lastIndexOf(" ");
        int dashIndex = contentRange.indexOf("-");
        int slashIndex = contentRange.indexOf("/");
        long[] range = null;
        if (!(spaceIndex == -1 || dashIndex == -1 || slashIndex == -1)) {
            // Text that is not a number between the separators makes Long.parseLong throw
            // NumberFormatException.
            range = new long[]{Long.parseLong(contentRange.substring(spaceIndex + 1, dashIndex)), Long.parseLong(contentRange.substring(dashIndex + 1, slashIndex)), Long.parseLong(contentRange.substring(slashIndex + 1))};
        }
        return range;
    }

    /**
     * Builds a new map in which each value becomes a one-element list under the same key.
     */
    public static HashMap toMultiValueMap(Map map) {
        HashMap hashMap = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            ArrayList arrayList = new ArrayList(1);
            arrayList.add(entry.getValue());
            hashMap.put(entry.getKey(), arrayList);
        }
        return hashMap;
    }

    public static String decodeUrl(String url) {
        try {
            // URLDecoder also turns '+' into a space.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Encodes each space-separated part, writing spaces as %20 and '*' as %2A.
    public static String encodeUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            String encodedSpace = "%20";
            StringBuilder stringBuilder = new StringBuilder();
            // A limit of -1 keeps trailing empty strings, so "a " splits into ["a", ""].
            String[] split = url.split(" ", -1);
            int length = split.length;
            for (int i = 0; i < length; i++) {
                // A leading space leaves an empty first element that only emits %20, so " a"
                // becomes "%20a".
                if (i != 0 || !"".equals(split[i])) {
                    // A trailing empty element is skipped because the element before it already
                    // wrote the %20, so "a " becomes "a%20".
                    if (length > 1 && i == length - 1 && "".equals(split[i])) {
                        break;
                    }
                    String encode = URLEncoder.encode(split[i], "UTF-8");
                    stringBuilder.append(encode);
                    if (i != length - 1) {
                        stringBuilder.append(encodedSpace);
                    }
                } else {
                    stringBuilder.append(encodedSpace);
                }
            }
            // URLEncoder leaves '*' unescaped, so it is replaced after encoding.
            return stringBuilder.toString().replaceAll("\\*", "%2A");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
