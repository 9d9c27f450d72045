/*
 * Bundles a full request URL with its ordered parameter map. ApiHelper builds it, and callers send
 * the output of getEncryptParams as the POST body.
 */
package com.dorrevik.antiaddiction.net;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 接口地址与参数
 */
public class ApiEntity {
    public final String url;
    public final Map<String, String> params;

    /**
     * Keeps the caller's map itself, so ApiHelper's later puts still show up in the body.
     */
    public ApiEntity(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    /**
     * 请求体：参数的JSON文本
     */
    public String getEncryptParams() {
        return new Gson().toJson(params);
    }
}
