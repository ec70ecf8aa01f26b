package com.pelveno.lamda;

import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

public class LamdaUploadResponse extends LamdaResponse<JSONObject> {

    public LamdaUploadResponse(LamdaCallback<JSONObject> originCallback) {
        super(originCallback);
    }

    @Override
    Result handleResponse(Response response) {
        String result = "";
        Result finalResult = null;

        try {
            // Returns null instead of a Result when reading the body throws IOException or the body
            // is not JSON. On success the parsed JSON is wrapped with the flag true.
            result = response.body().string();
            finalResult = new Result(true, JSON.parseObject(result), null);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return finalResult;
    }

    @Override
    void handleFailure(IOException e) {

    }

}
