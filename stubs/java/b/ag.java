// Stand-in for okhttp3.Interceptor (OkHttp 3.12) under the shrunk name the app's files use;
// a_2 is its Chain, handing on to the real okhttp3.Interceptor.Chain.
package b;

import java.io.IOException;

public interface ag {
    at intercept(a_2 chain) throws IOException;

    final class a_2 {
        private final okhttp3.Interceptor.Chain real;

        a_2(okhttp3.Interceptor.Chain real) {
            this.real = real;
        }

        /** request() */
        public ao a() {
            return new ao(real.request());
        }

        /** proceed(request) */
        public at a(ao request) throws IOException {
            return new at(real.proceed(request.real));
        }
    }
}
