// Stand-in for com.squareup.picasso.Picasso (Picasso 2.5.2) under the shrunk name the app's files
// use. Picasso finds no OkHttp 2 here and downloads through HttpURLConnection.
package com.b.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public final class ad {
    private final Picasso real;

    private ad(Picasso real) {
        this.real = real;
    }

    /** Picasso.with(context): the process-wide instance */
    public static ad a(Context context) {
        return new ad(Picasso.with(context));
    }

    /** load(path) */
    public aj a(String path) {
        return new aj(real.load(path));
    }
}
