// Stand-in for OkGo 2.x (com.lzy.okgo): a small working replacement on OkHttp 3; called members only.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.SystemClock;

import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** Wraps a request body and reports the bytes written to AbsCallback.upProgress (at most every 100 ms, and at the end). */
class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final AbsCallback<?> callback;
    private final Handler delivery;

    ProgressRequestBody(RequestBody delegate, AbsCallback<?> callback, Handler delivery) {
        this.delegate = delegate;
        this.callback = callback;
        this.delivery = delivery;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        final long start = SystemClock.elapsedRealtime();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;
            long lastReport;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= 100 || written == total) {
                    lastReport = now;
                    final long current = written;
                    long elapsed = Math.max(now - start, 1);
                    final long speed = current * 1000 / elapsed;
                    final float progress = total > 0 ? current * 1.0f / total : 0f;
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.upProgress(current, total, progress, speed);
                        }
                    });
                }
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }
}
