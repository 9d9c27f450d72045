/*
 * Holds parameters in a RequestParams and sends them once build has chosen the method and
 * encoding. The Content-Type header names the charset, writeBody encodes the parameters as JSON or
 * form data in that charset, and getQueryString gives them as a query string. Parameters may be
 * put before or after build.
 */
package com.tellelix.request.http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Sends its parameters as a form, a query string or a JSON body, by how it was built.
 */
public class FormRequest extends BaseHttpRequest {
    private final RequestParams params = new RequestParams();
    /**
     * False until build is called with isJson true; writeBody reads it.
     */
    private boolean isJson;

    public FormRequest putParam(String name, Object value) {
        params.put(name, value);
        return this;
    }

    /**
     * A form POST.
     */
    public FormRequest build() {
        return build(true, false);
    }

    public FormRequest build(boolean isPost, boolean isJson) {
        this.isJson = isJson;
        setMethod(isPost ? HttpMethod.POST : HttpMethod.GET);
        putHeader("Content-Type", (isJson ? "application/json; charset=" : "application/x-www-form-urlencoded; charset=") + getCharset());
        return this;
    }

    @Override
    public RequestParams getParams() {
        return params;
    }

    @Override
    public void writeBody(OutputStream out, RequestParams requestParams) throws IOException {
        // The JSON body comes from toJson; otherwise the body is name=value pairs such as a=1&b=x.
        String body = isJson ? requestParams.toJson() : requestParams.toQueryString(getCharset());
        out.write(body.getBytes(getCharset()));
        // Closes the stream, so nothing can be written after the body.
        out.close();
    }

    @Override
    public String getQueryString() {
        try {
            String query = params.toQueryString(getCharset());
            // Empty parameters give null instead of an empty string, as does an unknown charset.
            return query.isEmpty() ? null : query;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
