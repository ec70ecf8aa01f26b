/*
 * Reports the result of saving a file's temporary version through onSaveTmpFile on the file
 * service's handler. A completed reply counts as success only when its parsed success flag is
 * true; otherwise the server message is passed. An incomplete request passes null, and onError
 * passes its own text.
 */
package com.pelveno.biz.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.model.dto.ResponseDto;
import com.pelveno.lamda.LamdaCallback;

class SaveTmpFileCallback implements LamdaCallback<JSONObject> {

    private final XTFileServiceImpl service;

    SaveTmpFileCallback(XTFileServiceImpl service) {
        this.service = service;
    }
    @Override
    public void onComplete(boolean success, JSONObject response) {
        if (success){
            ResponseDto responseDto = JSON.parseObject(response.toString(), ResponseDto.class);
            Boolean resSuccess = responseDto.getSuccess();
            if (resSuccess != null && resSuccess){
                service.eventHandler.onSaveTmpFile(true, null);
            } else {
                service.eventHandler.onSaveTmpFile(false, responseDto.getMessage());
            }
        } else {
            service.eventHandler.onSaveTmpFile(false, null);
        }
    }

    @Override
    public void onProgress(int written, int total) {

    }

    @Override
    public void onError(String msg) {
        service.eventHandler.onSaveTmpFile(false, msg);
    }
}
