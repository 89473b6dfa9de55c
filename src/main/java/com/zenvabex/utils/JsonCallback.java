/*
 * Base OkGo callback that turns a successful HTTP response into an object of the subclass's type
 * argument by streaming the body through Gson.
 */
package com.zenvabex.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {


    @Override
    public T convertSuccess(Response response) throws Exception {
        //通过泛型获取实际类型,然后解析,泛型必须传
        Gson gson=new Gson();
        // The type is read from the subclass's generic superclass, so callers must create a
        // subclass with a concrete argument, such as an anonymous new JsonCallback<Foo>(){};
        // otherwise the cast to ParameterizedType fails.
        Type  genType=getClass().getGenericSuperclass();
        Type type=((ParameterizedType)genType).getActualTypeArguments()[0];
        JsonReader jsonReader=new JsonReader(response.body().charStream());
        try {
            return gson.fromJson(jsonReader, type);
        } finally {
            // The response is closed even when Gson throws, so a parse failure does not leak the
            // body stream.
            response.close();
        }

    }
}
