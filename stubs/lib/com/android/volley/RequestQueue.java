// Stand-in for Volley (com.android.volley): the subset HttpManager calls, on HttpURLConnection; called members only.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each added request on one of four network threads (HttpURLConnection, so the JVM's proxy
 * settings apply), parses it there and delivers the result or error on the main looper.
 * Like Volley's default retry policy: 2500 ms timeout, one retry after a timeout with the timeout doubled.
 */
public class RequestQueue {

    private static final int INITIAL_TIMEOUT_MS = 2500;

    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final ExecutorService mNetwork = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Volley-network");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Requests go to the pool as soon as they are added and no cache is ever consulted. Volley's
     * own queue dispatches only after start() and first looks in its disk cache for requests that
     * allow caching.
     */
    public <T> Request<T> add(final Request<T> request) {
        mNetwork.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    response = request.parseNetworkResponse(performWithRetry(request));
                } catch (VolleyError e) {
                    response = Response.error(e);
                }
                final Response<T> result = response;
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess()) {
                            request.deliverResponse(result.result);
                        } else {
                            request.deliverError(result.error);
                        }
                    }
                });
            }
        });
        return request;
    }

    private static NetworkResponse performWithRetry(Request<?> request) throws VolleyError {
        try {
            try {
                return perform(request, INITIAL_TIMEOUT_MS);
            } catch (SocketTimeoutException e) {
                return perform(request, INITIAL_TIMEOUT_MS * 2);
            }
        } catch (IOException e) {
            throw new VolleyError(e);
        }
    }

    private static NetworkResponse perform(Request<?> request, int timeoutMs) throws IOException, VolleyError {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setUseCaches(false);
            if (request.getMethod() == Request.Method.POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.getBodyContentType());
                byte[] body = request.getBody();
                body = body == null ? new byte[0] : body;
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = readAll(in);
            // A status outside 2xx fails with a plain VolleyError that carries only a message.
            // Volley instead gives a subclass such as ServerError or ClientError, with the
            // NetworkResponse attached.
            if (status < 200 || status > 299) {
                throw new VolleyError("HTTP " + status + " for " + request.getUrl());
            }
            return new NetworkResponse(data, headers);
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        return bytes.toByteArray();
    }
}
