// Stand-in for okhttp3.Cache (OkHttp 3.12) under the shrunk name the app's files use.
package b;

import java.io.File;

import okhttp3.Cache;

public final class d {
    final Cache real;

    public d(File directory, long maxSize) {
        this.real = new Cache(directory, maxSize);
    }
}
