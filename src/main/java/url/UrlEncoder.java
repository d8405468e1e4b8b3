package url;

import android.net.Uri;

/**
 * Reads query parameters from intent URIs and encodes values for them.
 */
public class UrlEncoder {

    /**
     * The value of key in uri's query, or null for a null or opaque uri or a missing key.
     */
    public static String getQueryParam(Uri uri, String key) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter(key);
    }

    /** value encoded for a query parameter (its own '?', '&' and '=' escaped too). */
    public static String encode(String value) {
        return Uri.encode(value);
    }
}
