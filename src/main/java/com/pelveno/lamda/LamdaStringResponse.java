/*
 * Hands the whole response body to the callback as a String; an IOException while reading leaves
 * the result null, which LamdaResponse reports as a parse error.
 */
package com.pelveno.lamda;

import okhttp3.Response;

import java.io.IOException;

public class LamdaStringResponse extends LamdaResponse<String> {

    protected LamdaStringResponse(LamdaCallback<String> callback) {
        super(callback);
    }

    @Override
    void handleFailure(IOException e) {
    }

    @Override
    Result handleResponse(final Response response) {
        Result result = null;

        try {
            result = new Result(true, response.body().string(), null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
