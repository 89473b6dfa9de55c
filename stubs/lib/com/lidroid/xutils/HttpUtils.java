// Stand-in for xUtils 2 HTTP (com.lidroid.xutils): a small working replacement on OkHttp 3; called members only.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Sends requests asynchronously and reports the reply body (as a UTF-8 String) on the main looper. */
public class HttpUtils {

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, whereas xUtils returns a handler through which the request can be
     * cancelled.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        // params must not be null here, because its body is always built. xUtils also accepts a
        // request sent without parameters.
        Request request = new Request.Builder().url(url).method(method.name(), params.toRequestBody()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        postFailure(callBack, new HttpException("HTTP " + response.code() + " " + response.message()), body);
                        return;
                    }
                    final ResponseInfo<String> info = new ResponseInfo<String>(body);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (IOException e) {
                    postFailure(callBack, new HttpException(e), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void postFailure(final RequestCallBack<String> callBack, final HttpException exception, final String message) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(exception, message);
            }
        });
    }
}
