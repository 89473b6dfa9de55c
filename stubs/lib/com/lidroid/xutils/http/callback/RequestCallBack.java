// Stand-in for xUtils 2 HTTP (com.lidroid.xutils): a small working replacement on OkHttp 3; called members only.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Result of a request, called on the main looper. */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** msg: the reply body for an HTTP error status, else the network error's message. */
    public abstract void onFailure(HttpException error, String msg);
}
