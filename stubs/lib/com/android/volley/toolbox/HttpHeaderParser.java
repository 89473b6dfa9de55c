// Stand-in for Volley (com.android.volley): the subset HttpManager calls, on HttpURLConnection; called members only.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

/** Header helpers. */
public class HttpHeaderParser {

    /** This queue keeps no cache, so the entry is an empty marker. */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return new Cache.Entry();
    }

    /** The charset parameter of Content-Type, or ISO-8859-1 (the HTTP default). */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return "ISO-8859-1";
    }
}
