/*
 * Public helpers for arbitrary HTTP calls through the "MidHttp" request. Each helper passes a flag
 * tuple {isPost, isJson, url} plus the caller's args: get sends (false, false), post sends (true,
 * false) and postJson sends (true, true), so no GET carries the JSON flag. The L variants differ
 * only in calling sendL instead of send on the same request. Replies arrive as MidHttpResponse
 * through an IMidHttpHandler.
 */
package com.tellelix.api;

import com.tellelix.request.IMidRequestHandler;
import com.tellelix.request.http.HttpResponse;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MidHttpApi extends MidApi {

    /**
     * A thin view over the request layer's HttpResponse. Every getter reads the public response
     * field, so that field must be set before any getter is used.
     */
    public static class MidHttpResponse {
        public HttpResponse response;

        public byte[] getBytes() {
            return response.getBytes();
        }

        public Map<String, List<String>> getHeader() {
            return response.getHeader();
        }

        public JSONArray getJSONArray() throws JSONException {
            return response.getJSONArray();
        }

        public JSONObject getJSONObject() throws JSONException {
            return response.getJSONObject();
        }

        public int getStatus() {
            return response.getStatusCode();
        }

        public String getStr() {
            return response.getContent();
        }

        public void setEncode(String encode) {
            response.setEncode(encode);
        }
    }

    /**
     * Fixes the handler's result type to MidHttpResponse, which is the class each helper passes to
     * send or sendL.
     */
    public interface IMidHttpHandler extends IMidRequestHandler<MidHttpResponse> {
        void OnSuccess(MidHttpResponse res);

        @Override
        void OnFail(Exception e);
    }

    public static void get(String url, Map<String, Object> args, IMidHttpHandler handler) {
        http(url, args, handler, false, false);
    }

    public static void getL(String url, Map<String, Object> args, IMidHttpHandler handler) {
        httpL(url, args, handler, false, false);
    }

    private static void http(String url, Map<String, Object> args,
                             IMidHttpHandler handler, boolean isPost, boolean isJson) {
        getFactory().getRequest("MidHttp")
                .send(new Object[]{isPost, isJson, url}, args, MidHttpResponse.class, handler);
    }

    private static void httpL(String url, Map<String, Object> args,
                              IMidHttpHandler handler, boolean isPost, boolean isJson) {
        getFactory().getRequest("MidHttp")
                .sendL(new Object[]{isPost, isJson, url}, args, MidHttpResponse.class, handler);
    }

    public static void post(String url, Map<String, Object> args, IMidHttpHandler handler) {
        http(url, args, handler, true, false);
    }

    public static void postJson(String url, Map<String, Object> args, IMidHttpHandler handler) {
        http(url, args, handler, true, true);
    }

    public static void postJsonL(String url, Map<String, Object> args, IMidHttpHandler handler) {
        httpL(url, args, handler, true, true);
    }

    public static void postL(String url, Map<String, Object> args, IMidHttpHandler handler) {
        httpL(url, args, handler, true, false);
    }
}
