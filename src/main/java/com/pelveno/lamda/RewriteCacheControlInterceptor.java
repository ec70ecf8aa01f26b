package com.pelveno.lamda;

import b.ag;
import b.at;

import java.io.IOException;

class RewriteCacheControlInterceptor implements ag {

    @Override
    public at intercept(ag.a_2 chain) throws IOException {
        // The rewritten response carries Cache-Control max-age=60, that is sixty seconds.
        at originalResponse = chain.a(chain.a());
        return originalResponse
                .i()
                .a("Cache-Control", "max-age=" + "60")
                .a();
    }
}
