// Stand-in for okhttp3.ResponseBody (OkHttp 3.12) under a shrunk name (the app's files reach it
// only through at.h()).
package b;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public final class au {
    private final ResponseBody real;

    au(ResponseBody real) {
        this.real = real;
    }

    /** contentLength(): -1 when unknown */
    public long b() {
        return real.contentLength();
    }

    /** byteStream() */
    public InputStream d() {
        return real.byteStream();
    }

    /** string(): reads the whole body and closes it */
    public String f() throws IOException {
        return real.string();
    }
}
