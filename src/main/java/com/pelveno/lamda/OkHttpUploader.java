package com.pelveno.lamda;

import b.aj;

public class OkHttpUploader {
    private final aj client;

    public OkHttpUploader(aj client){
        this.client = client;
    }

    /**
     * Accepts any LamdaRequest, with the client fixed at construction.
     */
    public void load(LamdaRequest request){
        this.client.a(request.getRequest()).a(request.getResponse());
    }
}
