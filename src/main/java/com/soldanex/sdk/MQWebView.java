/*
 * WebViewClient that logs page start, finish, resource loads and errors through MQUtils.dumpD and
 * keeps link navigation inside the same WebView.
 */
package com.soldanex.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MQWebView extends WebViewClient {
    MQWebView(Activity activity) {}

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        MQUtils.dumpD("onPageStarted...");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MQUtils.dumpD("onPageFinished...");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every link in this WebView instead of
        // handing it to another app.
        view.loadUrl(url);

        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

        MQUtils.dumpD("onLoadResource...");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        MQUtils.dumpD("onReceivedError...");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base implementation cancels the load, so pages with certificate errors are not
        // shown; this override only adds a log line.
        super.onReceivedSslError(view, handler, error);

        MQUtils.dumpD("onReceivedSslError...");
    }
};
