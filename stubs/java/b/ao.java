// Stand-in for okhttp3.Request (OkHttp 3.12) under the shrunk name the app's files use;
// a_2 is Request.Builder.
package b;

import okhttp3.Request;

public final class ao {
    final Request real;

    ao(Request real) {
        this.real = real;
    }

    /** header(name) */
    public String a(String name) {
        return real.header(name);
    }

    /** newBuilder() */
    public a_2 e() {
        return new a_2(real.newBuilder());
    }

    public static final class a_2 {
        private final Request.Builder real;

        public a_2() {
            this(new Request.Builder());
        }

        a_2(Request.Builder real) {
            this.real = real;
        }

        /** url(url) */
        public a_2 a(String url) {
            real.url(url);
            return this;
        }

        /** header(name, value) */
        public a_2 a(String name, String value) {
            real.header(name, value);
            return this;
        }

        /** cacheControl(cacheControl) */
        public a_2 a(h cacheControl) {
            real.cacheControl(cacheControl.real);
            return this;
        }

        /** get() */
        public a_2 a() {
            real.get();
            return this;
        }

        /** delete() */
        public a_2 b() {
            real.delete();
            return this;
        }

        /** post(body) */
        public a_2 a(aq body) {
            real.post(body.real);
            return this;
        }

        /** put(body) */
        public a_2 c(aq body) {
            real.put(body.real);
            return this;
        }

        /** build() */
        public ao c() {
            return new ao(real.build());
        }
    }
}
