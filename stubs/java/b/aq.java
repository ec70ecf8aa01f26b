// Stand-in for okhttp3.RequestBody (OkHttp 3.12) under the shrunk name the app's files use.
package b;

import java.io.File;

import okhttp3.RequestBody;

public class aq {
    final RequestBody real;

    aq(RequestBody real) {
        this.real = real;
    }

    /** RequestBody.create(contentType, content) */
    public static aq a(ah contentType, String content) {
        return new aq(RequestBody.create(contentType != null ? contentType.real : null, content));
    }

    /** RequestBody.create(contentType, file) */
    public static aq a(ah contentType, File file) {
        return new aq(RequestBody.create(contentType != null ? contentType.real : null, file));
    }
}
