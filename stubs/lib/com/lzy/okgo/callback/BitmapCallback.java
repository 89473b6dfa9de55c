// Stand-in for OkGo 2.x (com.lzy.okgo): a small working replacement on OkHttp 3; called members only.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

/** Decodes the response body as an image. */
public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertSuccess(Response response) throws Exception {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            if (bitmap == null) {
                throw new IllegalStateException("response body is not an image");
            }
            return bitmap;
        } finally {
            response.close();
        }
    }
}
