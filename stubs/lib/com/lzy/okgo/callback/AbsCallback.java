// Stand-in for OkGo 2.x (com.lzy.okgo): a small working replacement on OkHttp 3; called members only.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of one request. convertSuccess runs on the network thread; onSuccess, onError and
 * upProgress run on the main looper.
 */
public abstract class AbsCallback<T> {

    /** Turns the (successful) response into the result handed to onSuccess. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** Network failure, HTTP status outside 2xx, or convertSuccess threw. response is null on network failure. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Upload progress of a request body: bytes written, total bytes, fraction 0..1, bytes per second. */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
