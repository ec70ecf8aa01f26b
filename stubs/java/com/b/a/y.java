// Stand-in for com.squareup.picasso.NetworkPolicy (Picasso 2.5.2) under the shrunk name the app's
// files use; the checks hand on to the real enum's.
package com.b.a;

import com.squareup.picasso.NetworkPolicy;

public enum y {
    NO_CACHE, NO_STORE, OFFLINE;

    /** shouldReadFromDiskCache(networkPolicy) */
    public static boolean a(int networkPolicy) {
        return NetworkPolicy.shouldReadFromDiskCache(networkPolicy);
    }

    /** shouldWriteToDiskCache(networkPolicy) */
    public static boolean b(int networkPolicy) {
        return NetworkPolicy.shouldWriteToDiskCache(networkPolicy);
    }

    /** isOfflineOnly(networkPolicy) */
    public static boolean c(int networkPolicy) {
        return NetworkPolicy.isOfflineOnly(networkPolicy);
    }
}
