package com.litesuits.http.request;

import com.litesuits.http.request.content.HttpBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request: url, url params, headers and an optional body (sent as POST when set).
 */
public class Request {
    /**
     * System property that replaces scheme, host and port of every request, e.g. http://127.0.0.1:9480.
     */
    public static final String API_PROPERTY = "kuaixiu.api";

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private HttpBody httpBody;

    public Request(String url) {
        this.url = url;
    }

    public Request addUrlParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Request addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public Request setHttpBody(HttpBody httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public HttpBody getHttpBody() {
        return httpBody;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The url with the kuaixiu.api setting applied and the params as its query string.
     */
    public String getFullUrl() {
        String target = url;
        String api = System.getProperty(API_PROPERTY);
        if (api != null && !api.isEmpty()) {
            int pathStart = url.indexOf('/', url.indexOf("://") + 3);
            // Trailing slashes come off the setting so the path's leading '/' doesn't double up; a
            // url with no path keeps only the setting.
            target = api.replaceAll("/+$", "") + (pathStart < 0 ? "" : url.substring(pathStart));
        }
        StringBuilder sb = new StringBuilder(target);
        // A url that already has a query gets the params joined with '&'.
        String sep = target.contains("?") ? "&" : "?";
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Params with a null value are left out. Order follows the first add of each key,
                // and a repeated key keeps only its last value.
                if (param.getValue() != null) {
                    sb.append(sep).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    sep = "&";
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform has, so this isn't expected to happen.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
