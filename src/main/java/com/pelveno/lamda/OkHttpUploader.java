/*
 * Enqueues each request on one shared OkHttpClient; results arrive asynchronously at the request's
 * response callback.
 */
package com.pelveno.lamda;

import okhttp3.OkHttpClient;

public class OkHttpUploader {
    private final OkHttpClient client;

    public OkHttpUploader(OkHttpClient client){
        this.client = client;
    }

    public void load(LamdaRequest request){
        this.client.newCall(request.getRequest()).enqueue(request.getResponse());
    }
}
