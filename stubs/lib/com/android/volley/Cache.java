// Stand-in for Volley (com.android.volley): the subset HttpManager calls, on HttpURLConnection; called members only.
package com.android.volley;

/** Only the Entry type that Response.success takes; this queue keeps no cache, so an entry carries nothing. */
public interface Cache {

    class Entry {
    }
}
