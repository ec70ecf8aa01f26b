// Stand-in for okhttp3.MediaType (OkHttp 3.12) under the shrunk name the app's files use.
package b;

import okhttp3.MediaType;

public final class ah {
    final MediaType real;

    ah(MediaType real) {
        this.real = real;
    }

    /** MediaType.parse(string): null when the string is not a media type. */
    public static ah a(String string) {
        MediaType type = MediaType.parse(string);
        return type != null ? new ah(type) : null;
    }
}
