// Stand-in for Tencent IM (com.tencent.TIMValueCallBack): a plain stand-in, not the SDK.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
