/*
 * Wraps an OkHttpClient, optionally gives it a disk cache, and enqueues requests on it. The
 * constructors chain down to the one taking only a client. The Context variants put the cache in a
 * lamda-cache folder under the app cache directory. Without an explicit size, the cache takes 10%
 * of the disk's total space, kept between 50 and 500 MB.
 */
package com.pelveno.lamda;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpDownloader {

    private OkHttpClient client;

    public OkHttpDownloader(Context context, OkHttpClient client){
        this(client, Utils.createDefaultCacheDir(context));
    }

    public OkHttpDownloader(Context context, OkHttpClient client, long maxSize){
        this(client, Utils.createDefaultCacheDir(context), maxSize);
    }

    public OkHttpDownloader(OkHttpClient client){
        this.client = client;
    }

    public OkHttpDownloader(OkHttpClient client, File cacheDir){
        this(client, cacheDir, Utils.calculateDiskCacheSize(cacheDir));
    }

    public OkHttpDownloader(OkHttpClient client, File cacheDir, long maxSize){
        // newBuilder keeps the given client's settings and adds the cache to a new client, which
        // is the one stored.
        this(client.newBuilder().cache(new Cache(cacheDir, maxSize)).build());
    }


    public void load(LamdaRequest request){
        this.client.newCall(request.getRequest()).enqueue(request.getResponse());
    }
}
