// Stand-in for xUtils 2's ResponseInfo: status, body text and headers of a successful response.
package com.lidroid.xutils.http;

import org.apache.http.Header;

public class ResponseInfo<T> {

    public T result;
    public final int statusCode;
    private final Header[] headers;

    public ResponseInfo(int statusCode, T result, Header[] headers) {
        this.statusCode = statusCode;
        this.result = result;
        this.headers = headers;
    }

    public Header[] getAllHeaders() {
        return headers;
    }
}
