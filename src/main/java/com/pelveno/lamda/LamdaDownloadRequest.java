package com.pelveno.lamda;

import b.ao;
import b.h;

import com.b.a.y;

public class LamdaDownloadRequest extends LamdaRequest {

    public LamdaDownloadRequest(final Lamda lamda, final String url, final LamdaResponse<?> response) {
        super(lamda, LamdaRequest.Method.GET, url, response);
    }

    /**
     * A policy of 0 adds no cache directive in build().
     */
    public LamdaDownloadRequest(final Lamda lamda, final String url, final LamdaResponse<?> response, final int networkPolicy) {
        super(lamda, LamdaRequest.Method.GET, url, response);
        this.networkPolicy = networkPolicy;
    }



    @Override
    public ao build() {
        h cacheControl = null;
        // A policy of 0 means no cache directive at all; any other value is tested with y's
        // checks.
        if (this.networkPolicy != 0) {
            if (y.c(this.networkPolicy)) {
                cacheControl = h.b_4;
            } else {
                h.a_2 builder = new h.a_2();
                if (!y.a(this.networkPolicy)) {
                    builder.a();
                }
                if (!y.b(this.networkPolicy)) {
                    builder.b();
                }
                cacheControl = builder.d();
            }
        }

        ao.a_2 builder = new ao.a_2().a(this.url);
        if (cacheControl != null) {
            builder.a(cacheControl);
        }
        ao request = builder.c();
        return request;
    }

    /**
     * The stored value is the policy's bit, 1 << ordinal, which y's checks test as a mask.
     */
    public LamdaDownloadRequest networkPolicy(y policy) {
        this.networkPolicy = 1 << policy.ordinal();
        return this;
    }

    @Override
    public void start() {
        // Sent by the downloader, not directly through the client as the other requests are.
        this.lamda.getDownloader().load(this);
    }

}
