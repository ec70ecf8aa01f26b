package com.pelveno.lamda;

import b.ah;
import b.ao;
import b.aq;
import b.h;

public class LamdaJsonRequest extends LamdaRequest {
    private static final ah MEDIA_TYPE_JSON
            = ah.a("application/json; charset=utf-8");


    String body;

    LamdaJsonRequest(final Lamda lamda, final Method method, final String url, final String body, final LamdaResponse<?> response) {
        super(lamda, method, url, response);
        this.body = body;
    }

    @Override
    public ao build() {
        // The cache directive is built identically in every request class except the download one.
        h cacheControl = new h.a_2()
                .a()
                .b()
                .d();

        ao.a_2 builder = new ao.a_2().a(this.url);

        if (cacheControl != null) {
            builder.a(cacheControl);
        }

        // Only GET, POST and PUT are mapped here; any other method leaves the builder as it is.
        if (this.method == Method.GET) {
            builder.a();
        }

        if (this.method == Method.POST) {
            // A null body is sent as an empty string, so POST always carries a body.
            builder.a(aq.a(MEDIA_TYPE_JSON, body != null ? body : ""));
        }

        if (this.method == Method.PUT) {
            builder.c(aq.a(MEDIA_TYPE_JSON, body != null ? body : ""));
        }

        ao request = builder.c();

        return request;
    }

    @Override
    public void start() {
        this.lamda.getClient().a(this.getRequest()).a(this.getResponse());
    }


}
