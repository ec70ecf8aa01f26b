// Stand-in for okhttp3.OkHttpClient (OkHttp 3.12) under the shrunk name the app's files use;
// a_2 is OkHttpClient.Builder.
package b;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class aj {
    private final OkHttpClient real;

    public aj() {
        this(new OkHttpClient());
    }

    aj(OkHttpClient real) {
        this.real = real;
    }

    /** newCall(request) */
    public j a(ao request) {
        return new j(real.newCall(request.real));
    }

    /** newBuilder() */
    public a_2 y() {
        return new a_2(real.newBuilder());
    }

    public static final class a_2 {
        private final OkHttpClient.Builder real;

        a_2(OkHttpClient.Builder real) {
            this.real = real;
        }

        /** connectTimeout(timeout, unit) */
        public a_2 a(long timeout, TimeUnit unit) {
            real.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout(timeout, unit) */
        public a_2 b(long timeout, TimeUnit unit) {
            real.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout(timeout, unit) */
        public a_2 c(long timeout, TimeUnit unit) {
            real.writeTimeout(timeout, unit);
            return this;
        }

        /** cache(cache) */
        public a_2 a(d cache) {
            real.cache(cache.real);
            return this;
        }

        /** build() */
        public aj a() {
            return new aj(real.build());
        }
    }
}
