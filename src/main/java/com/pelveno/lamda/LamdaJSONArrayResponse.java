package com.pelveno.lamda;

import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONArray;

import java.io.IOException;

public class LamdaJSONArrayResponse extends LamdaResponse<JSONArray> {

    protected LamdaJSONArrayResponse(LamdaCallback<JSONArray> callback) {
        super(callback);
    }

    @Override
    void handleFailure(IOException e) {
    }

    @Override
    Result handleResponse(final Response response) {
        Result result = null;

        // An IOException or a body that is not JSON leaves result null, which LamdaResponse
        // reports as "parse response error".
        try {
            result = new Result(true, JSON.parseArray(response.body().string()), null);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
