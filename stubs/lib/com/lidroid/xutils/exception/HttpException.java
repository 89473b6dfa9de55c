// Stand-in for xUtils 2 HTTP (com.lidroid.xutils): a small working replacement on OkHttp 3; called members only.
package com.lidroid.xutils.exception;

/** Failure of a request: network error (cause) or an HTTP status outside 2xx (message). */
public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }
}
