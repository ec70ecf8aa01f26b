/*
 * OkHttp interceptor that lets the call proceed and then replaces the response's Cache-Control
 * header with max-age=60, whatever the server sent. A cache then treats the reply as fresh for 60
 * seconds.
 */
package com.pelveno.lamda;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

class RewriteCacheControlInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse
                .newBuilder()
                .header("Cache-Control", "max-age=" + "60")
                .build();
    }
}
