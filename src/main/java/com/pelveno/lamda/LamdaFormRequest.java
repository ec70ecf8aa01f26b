/*
 * Form-encoded POST: each entry of params becomes a form field. The request asks caches neither to
 * serve nor to store it, and start() enqueues it on the shared client with the User-Agent added by
 * getRequest().
 */
package com.pelveno.lamda;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Request;

import java.util.Map;

public class LamdaFormRequest extends LamdaRequest {

    private Map<String, String> params;

    LamdaFormRequest(final Lamda lamda, final Map<String, String> params, final String url, final LamdaResponse<?> response) {
        super(lamda, LamdaRequest.Method.POST, url, response);
        this.params = params;
    }

    @Override
    public Request build() {

        // no-cache forces revalidation and no-store forbids keeping the reply, so OkHttp neither
        // answers from nor writes to its cache.
        CacheControl cacheControl = new CacheControl.Builder()
                                .noCache()
                                .noStore()
                                .build();

        Request.Builder builder = new Request.Builder().url(this.url);

        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        FormBody.Builder formBuilder = new FormBody.Builder();

        // A null map yields an empty form body rather than an error.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries are added in map iteration order, and FormBody encodes both keys and
                // values itself.
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        FormBody form = formBuilder.build();

        builder.post(form);

        return builder.build();
    }

    @Override
    public void start() {
        // Calls getRequest() rather than build() so the identity is appended to User-Agent; the
        // response handler doubles as the OkHttp Callback.
        this.lamda.getClient().newCall(this.getRequest()).enqueue(this.getResponse());
    }
}
