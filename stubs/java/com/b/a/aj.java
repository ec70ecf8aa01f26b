// Stand-in for com.squareup.picasso.RequestCreator (Picasso 2.5.2) under a shrunk name (the
// app's files reach it only through ad.a(path)).
package com.b.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public final class aj {
    private final RequestCreator real;

    aj(RequestCreator real) {
        this.real = real;
    }

    /** resize(targetWidth, targetHeight) */
    public aj a(int targetWidth, int targetHeight) {
        real.resize(targetWidth, targetHeight);
        return this;
    }

    /** into(target) */
    public void a(ImageView target) {
        real.into(target);
    }
}
