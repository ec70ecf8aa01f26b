// Stand-in for okhttp3.Call (OkHttp 3.12) under the shrunk name the app's files use.
package b;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class j {
    private final Call real;

    j(Call real) {
        this.real = real;
    }

    /** enqueue(callback): the outcome reaches the callback on OkHttp's dispatcher thread. */
    public void a(final k callback) {
        real.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(j.this, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(j.this, new at(response));
            }
        });
    }
}
