/*
 * Common request pipeline for the center-server senders. A subclass fills a form request from
 * positional arguments and turns the response into an instance of the caller's class, while this
 * base runs the transfer and routes the results. All four public send variants funnel into one
 * private send; the sendL pair also shows and hides a loading indicator. Parameters from the
 * optional map go in first, then setRequest adds its own, and the request runs on one HttpClient
 * shared by every sender. Static md5 and signature helpers and lazily cached config support
 * subclasses.
 */
package com.tellelix.request.impl;

import android.util.Base64;

import com.tellelix.common.CommonHelper;
import com.tellelix.common.MidCache;
import com.tellelix.entity.MidConfig;
import com.tellelix.log.MidLog;
import com.tellelix.request.HttpStatusException;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.request.RequestException;
import com.tellelix.request.RequestSender;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.http.HttpClient;
import com.tellelix.request.http.HttpException;
import com.tellelix.request.http.HttpRequest;
import com.tellelix.request.http.HttpResponse;
import com.tellelix.request.http.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Description: 请求基类<br>
 */

@SuppressWarnings("unchecked")
public abstract class MidBaseRequest implements RequestSender {


    @Override
    public final <R> void send(Object[] objects, Class<R> rClass,
                               IMidRequestHandler<R> callback) {
        send(objects, null, rClass, callback);
    }

    @Override
    public final <R> void send(Object[] objects,
                               Map<String, Object> otherParameter,
                               Class<R> rClass,
                               IMidRequestHandler<R> callback) {
        send(objects, otherParameter, rClass, callback, false);
    }

    @Override
    public final <R> void sendL(Object[] objects, Class<R> rClass,
                                IMidRequestHandler<R> callback) {
        sendL(objects, null, rClass, callback);
    }

    @Override
    public final <R> void sendL(Object[] objects,
                                Map<String, Object> otherParameter,
                                Class<R> rClass,
                                IMidRequestHandler<R> callback) {
        send(objects, otherParameter, rClass, callback, true);
    }

    private <R> void send(Object[] objects,
                          Map<String, Object> otherParameter,
                          Class<R> rClass,
                          final IMidRequestHandler<R> callback, final boolean isLoading) {
        // Shown before the try, so when isLoading is set each exit path below hides it again:
        // failure, success, or a synchronous exception.
        if (isLoading)
            CommonHelper.showLoading("请稍后...");

        try {
            HttpRequest request = createRequestData(objects, otherParameter);
            client.execute(request, new ResponseCallback() {
                @Override
                public void onFail(Exception e) {
                    MidLog.e(e);
                    if (isLoading)
                        CommonHelper.hideLoading();
                    // Only an HttpException is shown to the user as a toast; every failure is
                    // logged and passed to OnFail.
                    if (e instanceof HttpException) {
                        CommonHelper.showToast(e.getMessage());
                    }
                    callback.OnFail(e);
                }

                @Override
                public void onSuccess(HttpResponse response) {
                    if (isLoading)
                        CommonHelper.hideLoading();
                    // Only status 200 is parsed; any other status, including other 2xx codes,
                    // becomes an HttpStatusException without a toast. Parse errors, such as a
                    // missing JSON key or a field that is absent or not public, also end in
                    // OnFail.
                    if (response.getStatusCode() == 200) {
                        MidLog.d(MidBaseRequest.this.getClass().getName() + " send result:" + response.getContent());
                        try {
                            R r = parseResponse(response, rClass);
                            callback.OnSuccess(r);
                        } catch (Exception e) {
                            MidLog.e(e);
                            callback.OnFail(e);
                        }
                    } else {
                        callback.OnFail(new HttpStatusException(response.getStatusCode()));
                    }
                }

            });
        } catch (Exception e) {
            // Catches synchronous failures, such as a RequestException from setRequest when too
            // few arguments are given. These always show a toast and call OnFail.
            e.printStackTrace();
            MidLog.e(e);
            if (isLoading)
                CommonHelper.hideLoading();
            CommonHelper.showToast("error :" + e.getMessage());
            callback.OnFail(e);
        }
    }

    HttpRequest createRequestData(Object[] objects, Map<String, Object> otherParameter) throws RequestException {
        FormRequest request = new FormRequest();
        // A null map adds no extra parameters.
        if (otherParameter != null) {
            Set<Map.Entry<String, Object>> entries = otherParameter.entrySet();
            Iterator<Map.Entry<String, Object>> i = entries.iterator();
            while (i.hasNext()) {
                Map.Entry<String, Object> entry = i.next();
                request.putParam(entry.getKey(), entry.getValue());
            }
        }
        // Runs after the extra map has been copied in, so the subclass sets its own parameters and
        // the url last.
        setRequest(objects, request);

        MidLog.d(MidBaseRequest.this.getClass().getName() + " url:" + request.getFullUrl());
        MidLog.d(MidBaseRequest.this.getClass().getName() + " send par:" + request.getQueryString());
        return request;
    }

    public abstract void setRequest(Object[] objects, FormRequest request) throws RequestException;

    public abstract <R> R parseResponse(HttpResponse data, Class<R> tClass) throws IllegalAccessException, InstantiationException, NoSuchFieldException, JSONException;


    /**
     * Lowercase hex MD5 of the string's bytes in the platform default charset. Each byte is masked
     * to 0..255 and padded to two digits, so 0x0A gives 0a and -1 gives ff, 32 characters in all.
     * Returns null only if MD5 is unavailable.
     */
    public static String md5(String pwd) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bs = digest.digest(pwd.getBytes());
            StringBuilder hexStringBuilder = new StringBuilder();
            for (byte b : bs) {
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                hexStringBuilder.append(hexString);
            }
            return hexStringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            MidLog.e(e);
        }
        return null;
    }

    /**
     * Class.getField finds only public fields, inherited ones included, so every target field of
     * the result class must be public. A missing name throws NoSuchFieldException, and Field.set
     * rejects a value of the wrong type.
     */
    public final <R, T> void setFieldValue(Class rClass, R r, String key, T value) throws IllegalAccessException, NoSuchFieldException {
        Field field = rClass.getField(key);
        field.setAccessible(true);
        field.set(r, value);
    }


    /**
     * 计算signature
     *
     * @param data signature的数据
     * @return
     */
    public static String signature(String data, String signaturekey) {
        return signature(data, signaturekey, true);
    }

    /**
     * Optionally URL-encodes the data as UTF-8, Base64-encodes it without line breaks, appends the
     * key, then takes SHA-1 as 40 lowercase hex digits. Each byte v becomes (v & 0xff) + 0x100 in
     * base 16 with its first digit dropped, so 0x0A gives 10a and then 0a. Any encoding or
     * algorithm failure yields an empty string.
     */
    public static String signature(String data, String signaturekey, boolean encode) {
        String sign;
        try {
            MidLog.d("signature value: " + data);
            StringBuilder sb = new StringBuilder();
            data = encode ? URLEncoder.encode(data, "UTF-8") : data;
            data = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP) + signaturekey;
            byte[] bytes = MessageDigest.getInstance("SHA1").digest(data.getBytes());
            for (byte value : bytes) {
                sb.append(Integer.toString((value & 0xff) + 0x100, 16).substring(1));
            }
            sign = sb.toString();
            sign = encode ? URLEncoder.encode(sign, "UTF-8") : sign;
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            MidLog.e(e);
            sign = "";
        }
        return sign;
    }

    private MidConfig config;

    /**
     * Loaded from MidCache on first use and kept per instance. Because RequestFactory caches
     * senders, this normally happens once per sender; a null result is fetched again on the next
     * call.
     */
    public final MidConfig getConfig() {
        if (config == null)
            config = MidCache.getCache("mid_config_info", MidConfig.class);
        return config;
    }

    /**
     * One client shared by all senders of every subclass.
     */
    private static final HttpClient client = new HttpClient();
}
