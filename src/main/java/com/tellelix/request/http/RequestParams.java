/*
 * Keeps parameters in a LinkedHashMap, so both encodings list them in the order they were put;
 * putting a name again replaces its value but keeps its first position.
 */
package com.tellelix.request.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request's parameters in the order they were put.
 */
public class RequestParams {
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

    public void put(String name, Object value) {
        params.put(name, value);
    }

    /**
     * "name=value" pairs joined by '&', URL-encoded in charset; a null value is sent empty.
     */
    public String toQueryString(String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // Example in UTF-8: {a: "x y", b: null} gives a=x+y&b=.
            sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue().toString(), charset));
        }
        return sb.toString();
    }

    public String toJson() {
        // Values keep their JSON types here, such as numbers, while toQueryString sends each
        // value's toString.
        return new JSONObject(params).toString();
    }
}
