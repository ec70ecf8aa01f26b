package com.pelveno.lamda;

import b.ah;
import b.ao;
import b.aq;
import b.h;

/**
 * POST and PUT bodies are typed text/x-markdown; DELETE is the only request class here that maps
 * that method.
 */
public class LamdaStringRequest extends LamdaRequest {

    private static final ah MEDIA_TYPE_MARKDOWN
            = ah.a("text/x-markdown; charset=utf-8");

    String body;

    LamdaStringRequest(final Lamda lamda, final LamdaRequest.Method method, final String url, final String body, final LamdaResponse<?> response) {
        super(lamda, method, url, response);
        this.body = body;
    }

    @Override
    public ao build() {
        h cacheControl = new h.a_2()
                .a()
                .b()
                .d();

        ao.a_2 builder = new ao.a_2().a(this.url);

        if (cacheControl != null) {
            builder.a(cacheControl);
        }

        if (this.method == Method.GET) {
            builder.a();
        }

        if (this.method == Method.POST) {
            // A null body is sent as an empty string.
            builder.a(aq.a(MEDIA_TYPE_MARKDOWN, body != null ? body : ""));
        }

        if (this.method == Method.PUT) {
            builder.c(aq.a(MEDIA_TYPE_MARKDOWN, body != null ? body : ""));
        }

        if (this.method == Method.DELETE) {
            builder.b();
        }

        ao request = builder.c();

        return request;
    }

    @Override
    public void start() {
        this.lamda.getClient().a(this.getRequest()).a(this.getResponse());
    }


}
