// Stand-in for okhttp3.MultipartBody (OkHttp 3.12) under the shrunk name the app's files use;
// e is MultipartBody.FORM, a_2 is MultipartBody.Builder.
package b;

import okhttp3.MultipartBody;

public final class ai extends aq {
    public static final ah e = new ah(MultipartBody.FORM);

    ai(MultipartBody real) {
        super(real);
    }

    public static final class a_2 {
        private final MultipartBody.Builder real = new MultipartBody.Builder();

        /** setType(type) */
        public a_2 a(ah type) {
            real.setType(type.real);
            return this;
        }

        /** addFormDataPart(name, value) */
        public a_2 a(String name, String value) {
            real.addFormDataPart(name, value);
            return this;
        }

        /** addFormDataPart(name, filename, body) */
        public a_2 a(String name, String filename, aq body) {
            real.addFormDataPart(name, filename, body.real);
            return this;
        }

        /** build() */
        public ai a() {
            return new ai(real.build());
        }
    }
}
