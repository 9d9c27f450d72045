/*
 * Process-wide entry point for SDK requests: submit forwards to the current IHttpExecutor. The
 * default executor starts a new thread for each request and posts the body with HttpURLConnection.
 * It reports a non-200 status as onError with that status and an I/O failure as onError(-1).
 * Otherwise it hands the whole body, decoded as UTF-8, to onResponse.
 */
package com.dorrevik.antiaddiction.util;

import com.dorrevik.antiaddiction.net.GsonHttpCallback;
import com.dorrevik.antiaddiction.net.IHttpExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 网络请求：默认在后台线程用HttpURLConnection发送POST，可由setHttpExecutor替换
 */
public class HttpHelper {
    /**
     * Eager singleton; the executor it holds is shared by every caller.
     */
    private static final HttpHelper INSTANCE = new HttpHelper();

    /**
     * Default transport, used until setHttpExecutor replaces it.
     */
    private IHttpExecutor httpExecutor = new IHttpExecutor() {
        @Override
        public void submit(final String url, final Map<String, String> headers, final String body,
                           final GsonHttpCallback<?> callback) {
            // Starts a fresh thread for each request, with no pool or limit. The callback decides
            // which thread the results reach.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        // Allows 10 seconds each for connecting and reading. A timeout surfaces as
                        // an IOException and is reported as -1.
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                        OutputStream out = conn.getOutputStream();
                        // The body is written as UTF-8 to match the charset in ApiHelper's
                        // Content-Type header.
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                        out.close();
                        int code = conn.getResponseCode();
                        // Only 200 counts as success. Any other status, such as 201 or 404, goes
                        // to onError with that status and its reason phrase.
                        if (code != HttpURLConnection.HTTP_OK) {
                            callback.onError(code, conn.getResponseMessage());
                            return;
                        }
                        InputStream in = conn.getInputStream();
                        // Collects all bytes before decoding, so a multi-byte UTF-8 character
                        // split across 4096-byte reads is not broken.
                        ByteArrayOutputStream text = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            text.write(buffer, 0, length);
                        }
                        in.close();
                        callback.onResponse(new String(text.toByteArray(), StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        // Also covers malformed URLs, since MalformedURLException is an
                        // IOException.
                        callback.onError(-1, e.toString());
                    }
                }
            }).start();
        }
    };

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    public void setHttpExecutor(IHttpExecutor httpExecutor) {
        // A null executor makes every later submit throw a NullPointerException.
        this.httpExecutor = httpExecutor;
    }

    public void submit(String url, Map<String, String> headers, String body, GsonHttpCallback<?> callback) {
        // Uses whichever executor is set at the moment of the call.
        httpExecutor.submit(url, headers, body, callback);
    }
}
