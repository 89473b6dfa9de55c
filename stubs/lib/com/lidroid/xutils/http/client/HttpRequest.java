// Stand-in for xUtils 2 HTTP (com.lidroid.xutils): a small working replacement on OkHttp 3; called members only.
package com.lidroid.xutils.http.client;

/** Holds the HTTP method type. */
public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
