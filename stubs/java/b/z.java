// Stand-in for okhttp3.FormBody (OkHttp 3.12) under the shrunk name the app's files use;
// a_2 is FormBody.Builder.
package b;

import okhttp3.FormBody;

public final class z extends aq {

    z(FormBody real) {
        super(real);
    }

    public static final class a_2 {
        private final FormBody.Builder real = new FormBody.Builder();

        /** add(name, value) */
        public a_2 a(String name, String value) {
            real.add(name, value);
            return this;
        }

        /** build() */
        public z a() {
            return new z(real.build());
        }
    }
}
