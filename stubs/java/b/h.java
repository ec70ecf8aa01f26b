// Stand-in for okhttp3.CacheControl (OkHttp 3.12) under the shrunk name the app's files use;
// b_4 is CacheControl.FORCE_CACHE, a_2 is CacheControl.Builder.
package b;

import okhttp3.CacheControl;

public final class h {
    public static final h b_4 = new h(CacheControl.FORCE_CACHE);

    final CacheControl real;

    h(CacheControl real) {
        this.real = real;
    }

    public static final class a_2 {
        private final CacheControl.Builder real = new CacheControl.Builder();

        /** noCache() */
        public a_2 a() {
            real.noCache();
            return this;
        }

        /** noStore() */
        public a_2 b() {
            real.noStore();
            return this;
        }

        /** build() */
        public h d() {
            return new h(real.build());
        }
    }
}
