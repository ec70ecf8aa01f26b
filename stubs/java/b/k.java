// Stand-in for okhttp3.Callback (OkHttp 3.12) under the shrunk name the app's files use; j.a(k)
// hands the real call's outcome to it.
package b;

import java.io.IOException;

public interface k {
    void onFailure(j call, IOException e);

    void onResponse(j call, at response) throws IOException;
}
