/*
 * GET request for a file download whose caching is steered by a Picasso NetworkPolicy bit mask.
 * build() turns the mask into an OkHttp CacheControl, and start() hands the request to the shared
 * Lamda's downloader instead of enqueuing it directly.
 */
package com.pelveno.lamda;

import com.squareup.picasso.NetworkPolicy;

import okhttp3.CacheControl;
import okhttp3.Request;

public class LamdaDownloadRequest extends LamdaRequest {

    public LamdaDownloadRequest(final Lamda lamda, final String url, final LamdaResponse<?> response) {
        super(lamda, LamdaRequest.Method.GET, url, response);
    }

    public LamdaDownloadRequest(final Lamda lamda, final String url, final LamdaResponse<?> response, final int networkPolicy) {
        super(lamda, LamdaRequest.Method.GET, url, response);
        this.networkPolicy = networkPolicy;
    }



    @Override
    public Request build() {
        CacheControl cacheControl = null;
        // A policy of 0 means no cache directive at all; any other value is tested with
        // NetworkPolicy's checks.
        if (this.networkPolicy != 0) {
            // The OFFLINE bit takes priority: the reply may only come from the cache, and the read
            // and write bits are not consulted.
            if (NetworkPolicy.isOfflineOnly(this.networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                // Example: mask 1 (NO_CACHE) is not offline and forbids reading the cache, so
                // noCache() is set. It allows writing, so noStore() is skipped, and the header
                // becomes no-cache.
                if (!NetworkPolicy.shouldReadFromDiskCache(this.networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(this.networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(this.url);
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }
        return builder.build();
    }

    /**
     * The stored value is the policy's bit, 1 << ordinal, which NetworkPolicy's checks test as a
     * mask.
     */
    public LamdaDownloadRequest networkPolicy(NetworkPolicy policy) {
        // Replaces any earlier mask instead of OR-ing into it, so only one policy is in effect
        // after this call.
        this.networkPolicy = 1 << policy.ordinal();
        return this;
    }

    @Override
    public void start() {
        this.lamda.getDownloader().load(this);
    }

}
