/*
 * Turns a response body into a typed object and delivers every outcome on the main thread.
 * onResponse parses on whatever thread the executor calls it from, then posts onSuccess. Parse
 * failures and executor errors go through onError, which posts onFailure. The Type given to the
 * constructor must describe T, usually through a TypeToken, because nothing checks the match.
 */
package com.dorrevik.antiaddiction.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 用Gson解析应答，在主线程回调
 */
public abstract class GsonHttpCallback<T> {
    private final Type type;

    public GsonHttpCallback(Type type) {
        this.type = type;
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(int code, String msg);

    public void onResponse(String text) {
        final T response;
        try {
            response = new Gson().fromJson(text, type);
        } catch (JsonParseException e) {
            // Code -2 marks unparsable text. HttpHelper uses -1 for I/O errors and the HTTP status
            // for other failures.
            onError(-2, e.getMessage());
            return;
        }
        // Parsing stays on the calling thread; only the result delivery moves to the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSuccess(response);
            }
        });
    }

    public void onError(final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFailure(code, msg);
            }
        });
    }
}
