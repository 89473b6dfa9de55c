// Stand-in for Volley (com.android.volley): the subset HttpManager calls, on HttpURLConnection; called members only.
package com.android.volley;

import java.util.Map;

/** Raw reply: body bytes and headers (one value per name, names case-insensitive). */
public class NetworkResponse {

    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
