/*
 * Request with an optional string body sent with a text/x-markdown content type. build() maps each
 * of the four Method values to the matching OkHttp call, and start() enqueues the result on the
 * shared client.
 */
package com.pelveno.lamda;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LamdaStringRequest extends LamdaRequest {

    private static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");

    String body;

    LamdaStringRequest(final Lamda lamda, final LamdaRequest.Method method, final String url, final String body, final LamdaResponse<?> response) {
        super(lamda, method, url, response);
        this.body = body;
    }

    @Override
    public Request build() {
        // no-cache and no-store keep OkHttp from answering from its cache or saving the reply to
        // it.
        CacheControl cacheControl = new CacheControl.Builder()
                .noCache()
                .noStore()
                .build();

        Request.Builder builder = new Request.Builder().url(this.url);

        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        if (this.method == Method.GET) {
            builder.get();
        }

        if (this.method == Method.POST) {
            // A null body is sent as empty, so the POST from sendPostSimpleRequest still carries a
            // zero-length body.
            builder.post(RequestBody.create(MEDIA_TYPE_MARKDOWN, body != null ? body : ""));
        }

        if (this.method == Method.PUT) {
            builder.put(RequestBody.create(MEDIA_TYPE_MARKDOWN, body != null ? body : ""));
        }

        if (this.method == Method.DELETE) {
            // OkHttp's delete() sends an empty request body.
            builder.delete();
        }

        return builder.build();
    }

    @Override
    public void start() {
        this.lamda.getClient().newCall(this.getRequest()).enqueue(this.getResponse());
    }


}
