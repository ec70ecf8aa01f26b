/*
 * Base for the request types. It holds the shared Lamda, the URL, method, response handler and
 * cache policy, and subclasses build the OkHttp Request. getRequest() adds the library's
 * User-Agent to what build() returns, and start() sends it.
 */
package com.pelveno.lamda;

import okhttp3.Request;

public abstract class LamdaRequest {

    public enum Method {
        GET, POST, PUT, DELETE
    }

    protected Lamda lamda;
    protected String url;
    protected Method method;
    protected LamdaResponse<?> response;
    /**
     * 0 means no cache policy; LamdaDownloadRequest sets and reads this mask.
     */
    protected int networkPolicy = 0;

    LamdaRequest(final Lamda lamda, final Method method, final String url, final LamdaResponse<?> response) {
        this.lamda = lamda;
        this.url = url;
        this.method = method;
        this.response = response;
    }

    abstract public Request build();

    public Request getRequest() {
        Request request = this.build();

        Request.Builder builder = request.newBuilder();
        String userAgent = request.header("User-Agent");
        // Appends the identity with no separator: an existing value X becomes X followed directly
        // by the identity. A missing header, as with the builders shown, becomes the identity
        // alone.
        builder.header("User-Agent", userAgent != null ? new StringBuilder(userAgent).append(Lamda.NET_IDENTITY_STRING).toString() : Lamda.NET_IDENTITY_STRING);
        request = builder.build();

        return request;
    }

    public LamdaResponse<?> getResponse() {
        return response;
    }

    abstract public void start() throws java.io.IOException;
}
