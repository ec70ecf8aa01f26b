package com.pelveno.lamda;

import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

public class LamdaJSONObjectResponse extends LamdaResponse<JSONObject> {

    protected LamdaJSONObjectResponse(LamdaCallback<JSONObject> callback) {
        super(callback);
    }

    @Override
    void handleFailure(IOException e) {
    }

    @Override
    Result handleResponse(final Response response) {
        Result result = null;

        // An IOException or a body that is not JSON leaves result null, which LamdaResponse reports
        // as "parse response error" instead of calling onComplete.
        try {
            result = new Result(true, JSON.parseObject(response.body().string()), null);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
