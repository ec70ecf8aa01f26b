package com.pelveno.lamda;

import b.ao;
import b.h;
import b.z;

import java.util.Map;

public class LamdaFormRequest extends LamdaRequest {

    private Map<String, String> params;

    LamdaFormRequest(final Lamda lamda, final Map<String, String> params, final String url, final LamdaResponse<?> response) {
        super(lamda, LamdaRequest.Method.POST, url, response);
        this.params = params;
    }

    @Override
    public ao build() {

        // Same cache directive as LamdaJsonRequest and LamdaStringRequest.
        h cacheControl = new h.a_2()
                                .a()
                                .b()
                                .d();

        ao.a_2 builder = new ao.a_2().a(this.url);

        if (cacheControl != null) {
            builder.a(cacheControl);
        }

        z.a_2 formBuilder = new z.a_2();

        // Each entry becomes one form field in map order; a null map still attaches an empty form.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formBuilder.a(entry.getKey(), entry.getValue());
            }
        }

        z form = formBuilder.a();

        builder.a(form);

        ao request = builder.c();

        return request;
    }

    @Override
    public void start() {
        // getRequest() rather than build() so the User-Agent tag is added.
        this.lamda.getClient().a(this.getRequest()).a(this.getResponse());
    }
}
