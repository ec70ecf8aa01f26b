/*
 * Request whose body is a JSON string sent as application/json in UTF-8. build() picks the OkHttp
 * method from the stored Method, and start() enqueues the result on the shared client with the
 * response handler as callback.
 */
package com.pelveno.lamda;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LamdaJsonRequest extends LamdaRequest {
    private static final MediaType MEDIA_TYPE_JSON
            = MediaType.parse("application/json; charset=utf-8");


    /**
     * Already-serialized JSON; a null value becomes an empty body for POST and PUT.
     */
    String body;

    LamdaJsonRequest(final Lamda lamda, final Method method, final String url, final String body, final LamdaResponse<?> response) {
        super(lamda, method, url, response);
        this.body = body;
    }

    @Override
    public Request build() {
        CacheControl cacheControl = new CacheControl.Builder()
                .noCache()
                .noStore()
                .build();

        Request.Builder builder = new Request.Builder().url(this.url);

        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        // For GET the body is not attached at all.
        if (this.method == Method.GET) {
            builder.get();
        }

        if (this.method == Method.POST) {
            builder.post(RequestBody.create(MEDIA_TYPE_JSON, body != null ? body : ""));
        }

        if (this.method == Method.PUT) {
            builder.put(RequestBody.create(MEDIA_TYPE_JSON, body != null ? body : ""));
        }

        return builder.build();
    }

    @Override
    public void start() {
        this.lamda.getClient().newCall(this.getRequest()).enqueue(this.getResponse());
    }


}
