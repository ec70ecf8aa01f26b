// Stand-in for okhttp3.Response (OkHttp 3.12) under the shrunk name the app's files use;
// a_2 is Response.Builder.
package b;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class at {
    final Response real;

    at(Response real) {
        this.real = real;
    }

    /** code() */
    public int c() {
        return real.code();
    }

    /** isSuccessful() */
    public boolean d() {
        return real.isSuccessful();
    }

    /** body() */
    public au h() {
        ResponseBody body = real.body();
        return body != null ? new au(body) : null;
    }

    /** newBuilder() */
    public a_2 i() {
        return new a_2(real.newBuilder());
    }

    /** cacheResponse() */
    public at k() {
        Response cacheResponse = real.cacheResponse();
        return cacheResponse != null ? new at(cacheResponse) : null;
    }

    public static final class a_2 {
        private final Response.Builder real;

        a_2(Response.Builder real) {
            this.real = real;
        }

        /** header(name, value) */
        public a_2 a(String name, String value) {
            real.header(name, value);
            return this;
        }

        /** build() */
        public at a() {
            return new at(real.build());
        }
    }
}
