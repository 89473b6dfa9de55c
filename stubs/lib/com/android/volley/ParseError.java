// Stand-in for Volley (com.android.volley): the subset HttpManager calls, on HttpURLConnection; called members only.
package com.android.volley;

/** The reply could not be parsed. */
public class ParseError extends VolleyError {

    public ParseError(Throwable cause) {
        super(cause);
    }
}
