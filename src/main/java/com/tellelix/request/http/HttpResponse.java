/*
 * Holds a complete answer as bytes; text and JSON are decoded from those bytes on every call,
 * using encode, which is UTF-8 unless setEncode changes it.
 */
package com.tellelix.request.http;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server's answer: status, headers and body, read as text in the set encoding.
 */
public class HttpResponse {
    private final int statusCode;
    private final Map<String, List<String>> header;
    private final byte[] bytes;
    private String encode = "UTF-8";

    public HttpResponse(int statusCode, Map<String, List<String>> header, byte[] bytes) {
        this.statusCode = statusCode;
        this.header = header;
        this.bytes = bytes;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeader() {
        return header;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    /**
     * An unknown encoding name falls back to the platform's default charset instead of failing.
     */
    public String getContent() {
        try {
            return new String(bytes, encode);
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    /**
     * Parses the whole body as one object; a body that is not JSON, or is a JSON array, throws
     * JSONException.
     */
    public JSONObject getJSONObject() throws JSONException {
        return new JSONObject(getContent());
    }

    public JSONArray getJSONArray() throws JSONException {
        return new JSONArray(getContent());
    }
}
