package com.pelveno.lamda;

import android.content.Context;

import b.aj;
import b.d;

import java.io.File;

public class OkHttpDownloader {

    private aj client;

    public OkHttpDownloader(Context context, aj client){
        // Context variants put the cache in "lamda-cache" under the app cache dir. Without
        // maxSize, its size comes from Utils.calculateDiskCacheSize (50–500 MB).
        this(client, Utils.createDefaultCacheDir(context));
    }

    public OkHttpDownloader(Context context, aj client, long maxSize){
        this(client, Utils.createDefaultCacheDir(context), maxSize);
    }

    /**
     * Only this constructor keeps the client as passed, with no cache directory given.
     */
    public OkHttpDownloader(aj client){
        this.client = client;
    }

    public OkHttpDownloader(aj client, File cacheDir){
        this(client, cacheDir, Utils.calculateDiskCacheSize(cacheDir));
    }

    public OkHttpDownloader(aj client, File cacheDir, long maxSize){
        this(client.y().a(new d(cacheDir, maxSize)).a());
    }


    public void load(LamdaRequest request){
        this.client.a(request.getRequest()).a(request.getResponse());
    }
}
