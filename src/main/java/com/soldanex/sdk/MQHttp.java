/*
 * Sends an HTTP GET or POST with the data map appended as a URL query string, on a new worker
 * thread per request, and delivers the outcome to a WKHttpCallback on the main thread. The four
 * public post/get overloads all go through http_Async, which creates a fresh MQHttp, builds its
 * main-looper Handler and runs http_Sync on the worker. http_Sync reports each stage as a Message
 * whose what code the Handler maps to a callback: 9999 start, 9997 progress, 0 success, 1 failure
 * and 9998 finish. mread is a separate helper that reads a stream to its end and closes it.
 */
package com.soldanex.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class MQHttp {
    /**
     * Created lazily by getHandler and bound to the callback passed the first time; http_Async
     * makes a new MQHttp per request, so each request gets its own Handler and callback.
     */
    Handler handler;
    /**
     * All methods run on the main thread, posted through the Handler in this order when reached:
     * onStart, any onProgress, then onSuccess or OnFailure, then onFinish.
     */
    public interface WKHttpCallback {
        void onStart();
        void onProgress(long cur, long max);
        void onSuccess(byte[] data);
        void OnFailure(String responseCode);
        void onFinish();
    }

    public static void post(final String url, final Map<String, Object> data, final WKHttpCallback callback) {
        http_Async(url, "POST", data, null, callback);
    }

    public static void get(final String url, final Map<String, Object> data, final WKHttpCallback callback) {
        http_Async(url, "GET", data, null, callback);
    }

    /**
     * Header entries are set after the default Content-type, so an entry with that same key
     * replaces it.
     */
    public static void post(final String url, final Map<String, Object> data, Map<String, String> header, final WKHttpCallback callback) {
        http_Async(url, "POST", data, header, callback);
    }

    public static void get(final String url, final Map<String, Object> data, Map<String, String> header, final WKHttpCallback callback) {
        http_Async(url, "GET", data, header, callback);
    }

    /** Runs the request on a background thread and reports to the callback on the main thread */
    public static void http_Async(final String url, final String httpMethod, final Map<String, Object> data, final Map<String, String> header,  final WKHttpCallback callback) {
        // The Handler is bound to the main looper rather than the calling thread's, so this method
        // may be called from any thread.
        final MQHttp http = new MQHttp();
        final Handler handler = http.getHandler(callback);

        new Thread(new Runnable() {
            @Override
            public void run() {
                http.http_Sync(url, httpMethod, data, header, handler);
            }
        }).start();
    }

    /**
     * Runs the whole request on the current thread and reports only through the handler; called
     * directly, it blocks until the body is read. Parameters go into the URL for POST as well, and
     * no request body is written.
     */
    public void http_Sync(String url, String httpMethod, Map<String, Object> data, Map<String, String> header,  Handler handler) {
        Log.d("xia", "tool; " + url);
        StringBuilder sb = new StringBuilder();
        HttpURLConnection connection = null;

        try {
            StringBuilder urlParameter = new StringBuilder();
            // data must be non-null. Keys and values are URL-encoded as UTF-8; for example
            // {a=1, b=x y} gives "a=1&b=x+y", in the map's iteration order.
            for (Map.Entry<String, Object> mapData : data.entrySet()) {
                urlParameter.append(URLEncoder.encode(mapData.getKey(), "UTF-8"));
                urlParameter.append("=");

                urlParameter.append(URLEncoder.encode(mapData.getValue().toString(), "UTF-8"));
                urlParameter.append("&");
            }
            // Drops the trailing '&' left by the loop; an empty map leaves the builder empty, so
            // no '?' is added.
            if (urlParameter.length() > 0) {
                urlParameter.deleteCharAt(urlParameter.lastIndexOf("&"));
            }
            // For example a base url with {a=1} becomes the base url followed by "?a=1".
            URL myURL = new URL(url + (urlParameter.length() > 0 ? ("?"+urlParameter.toString()) : ""));
            Log.e("xia", myURL.toString());

            connection = (HttpURLConnection) myURL.openConnection();
            connection.setInstanceFollowRedirects(true);
            // Only the connect phase is limited to 1000 ms; reading uses the connection's default
            // read timeout.
            connection.setConnectTimeout(1000);
            connection.setRequestMethod(httpMethod);
            connection.setRequestProperty("Content-type", "application/json");

            // onStart is posted before any network traffic, since openConnection creates the
            // connection object without connecting.
            Message message = Message.obtain();
            message.what = 9999;
            message.obj = "开始";
            handler.sendMessage(message);

            if (header != null ) {
                for (Map.Entry<String, String> mapHeader : header.entrySet()) {
                    connection.setRequestProperty(mapHeader.getKey(), mapHeader.getValue());
                }
            }

            // getResponseCode sends the request; any status other than 200, other 2xx codes
            // included, is reported as a failure carrying that status.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream ins = connection.getInputStream();
                ByteArrayOutputStream bis = new ByteArrayOutputStream();
                byte[] b = new byte[10240];// -- 缓存大小
                int len = 0;
                int total = 0;
                // Each chunk posts the running byte count and getContentLength, which is -1 when
                // the server sends no length, so max can be -1.
                while ((len = ins.read(b)) != -1) {
                    bis.write(b, 0, len);
                    message = Message.obtain();
                    message.what = 9997;
                    total+=len;
                    message.arg1=total;
                    message.arg2=connection.getContentLength();
                    handler.sendMessage(message);
                    sb.append(new String(b,0,len));
                }
                bis.flush();

                message = Message.obtain();
                message.what = 0;
                // The whole body is delivered at once as a byte array after the stream ends.
                message.obj = bis.toByteArray();
                handler.sendMessage(message);
            } else {
                message = Message.obtain();
                message.what = 1;
                // The Handler turns this Integer into text, e.g. status 404 reaches OnFailure as
                // "404".
                message.obj = connection.getResponseCode();
                handler.sendMessage(message);
            }
        }
        catch (Exception e) {
            // A failed request reaches OnFailure with the exception's text in place of a code.
            Log.e("xia", " e: " + e.toString());
            e.printStackTrace();
            Message message = Message.obtain();
            message.what = 1;
            message.obj = e.toString();
            handler.sendMessage(message);
        }
        finally {
            // onFinish is posted only if a connection object was created; a malformed URL fails
            // earlier and the callback hears only OnFailure.
            if(connection != null) {
                Message message = Message.obtain();
                message.what = 9998;
                message.obj = "结束";
                handler.sendMessage(message);
                connection.disconnect();
            }
        }
    }

    /**
     * Creates the Handler once per MQHttp; later calls return it unchanged and ignore their
     * callback argument.
     */
    private Handler getHandler(WKHttpCallback callback) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Computed for every message but used only for failures, where obj is an
                    // Integer status or an exception string.
                    String code = msg.obj + "";
                    if (msg.what == 0) {
                        callback.onSuccess((byte[]) msg.obj);
                    }
                    else if(msg.what==9999){
                        callback.onStart();
                    }else if(msg.what==9998){
                        callback.onFinish();
                    }
                    else if(msg.what==9997){
                        // Exceptions thrown by onProgress are logged and swallowed, unlike those
                        // from the other callbacks.
                        try{
                            callback.onProgress(msg.arg1, msg.arg2);
                        }
                        catch (Exception ex) {
                            Log.d("xia", ex.toString());
                        }

                    }
                    else if(msg.what == 1) {
                        callback.OnFailure(code);
                        Log.e("xia",  "服务器错误，code="+  code);
                    }
                }
            };
        }
        return handler;
    }

    /**
     * Reads the stream to its end in 1 KB chunks and closes it in all cases, including when a read
     * throws.
     */
    public static byte[] mread(InputStream inStream) throws IOException {
        try{
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];

            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.flush();
            byte[] b = outStream.toByteArray();
            return b;
        }finally {
            if(inStream !=null){
                inStream.close();
            }
        }
    }
}
