// Stand-in for OkGo 2.x (com.lzy.okgo): a small working replacement on OkHttp 3; called members only.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Shared part of GET and POST: text parameters, per-request timeouts (ms), asynchronous execution. */
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    /** Text parameters; one key may hold several values (addUrlParams). */
    protected final Map<String, List<String>> urlParams = new LinkedHashMap<String, List<String>>();
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    /** Sets a text parameter: replaces earlier values of the key unless isReplace is given as false. */
    public R params(String key, String value, boolean... isReplace) {
        List<String> values = urlParams.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<String>();
            urlParams.put(key, values);
        }
        values.add(value);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** Adds every value under the same key. */
    public R addUrlParams(String key, List<String> values) {
        List<String> list = urlParams.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            urlParams.put(key, list);
        }
        list.addAll(values);
        return self();
    }

    public R connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return self();
    }

    public R readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return self();
    }

    public R writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return self();
    }

    /** Builds the OkHttp request; upload progress (if any) goes to callback through delivery. */
    protected abstract Request generateRequest(AbsCallback<?> callback, Handler delivery);

    /** Sends the request asynchronously; the callback's results are posted to the main looper. */
    public <T> void execute(final AbsCallback<T> callback) {
        // Unlike OkGo, no onBefore or onAfter step runs around the call. The callback only gets
        // convertSuccess, then either onSuccess or onError.
        final Handler delivery = OkGo.getInstance().getDelivery();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        // No cache mode or headers are applied to the call. OkGo can read replies from its cache
        // and store them there, depending on the request's cache mode.
        client.newCall(generateRequest(callback, delivery)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(delivery, callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    postError(delivery, callback, call, response,
                            new IllegalStateException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final T data;
                try {
                    data = callback.convertSuccess(response);
                } catch (Exception e) {
                    response.close();
                    postError(delivery, callback, call, response, e);
                    return;
                }
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data, call, response);
                    }
                });
            }
        });
    }

    private static void postError(Handler delivery, final AbsCallback<?> callback, final Call call,
                                  final Response response, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
