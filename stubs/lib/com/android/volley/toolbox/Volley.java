// Stand-in for Volley (com.android.volley): the subset HttpManager calls, on HttpURLConnection; called members only.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/** Factory of the request queue. */
public class Volley {

    /** stack: unused (the app passes null); requests always go through HttpURLConnection. */
    public static RequestQueue newJsonRequestQueue(Context context, Object stack) {
        return new RequestQueue();
    }
}
