/*
 * Runs each HttpRequest on a cached thread pool over HttpURLConnection. perform copies the method,
 * timeouts, caching and headers onto the connection, lets the request write itself, then reads the
 * whole answer into memory. Both results and IO failures are posted to the main looper, so
 * callbacks run on the UI thread.
 */
package com.tellelix.request.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a worker thread and answers its callback on the main thread.
 */
public class HttpClient {
    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void execute(final HttpRequest request, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any HTTP status, including 4xx and 5xx, arrives as a success; only an
                    // IOException goes to onFail.
                    final HttpResponse response = perform(request);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Adds a fixed message prefix to the IOException's message and keeps
                            // the exception as the cause.
                            callback.onFail(new HttpException("网络请求失败：" + e.getMessage(), e));
                        }
                    });
                }
            }
        });
    }

    private HttpResponse perform(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getFullUrl()).openConnection();
        try {
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setUseCaches(request.isCacheable());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // setDoOutput is what lets writeRequest open an output stream; a GET never gets it,
            // even when hasBody is true.
            if (request.hasBody() && !"GET".equals(request.getMethod())) {
                connection.setDoOutput(true);
            }
            // Called for every method; whether a body is written is left to the request.
            request.writeRequest(connection, request.getParams());
            int status = connection.getResponseCode();
            // A status of 400 or above reads the error stream, which can be null when there is no
            // body; the answer then holds empty bytes.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                in.close();
            }
            return new HttpResponse(status, connection.getHeaderFields(), out.toByteArray());
        } finally {
            // Disconnects even when reading fails.
            connection.disconnect();
        }
    }
}
