/*
 * Relays the outcome of deleting a file's temporary version to the owning service's
 * onDeleteTmpFile handler. The JSON reply is mapped onto ResponseDto, and its success flag decides
 * the result. The server message is passed on only with a rejected reply.
 */
package com.pelveno.biz.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.model.dto.ResponseDto;
import com.pelveno.lamda.LamdaCallback;

class DeleteTmpFileCallback implements LamdaCallback<JSONObject> {

    private final XTFileServiceImpl service;

    DeleteTmpFileCallback(XTFileServiceImpl service) {
        this.service = service;
    }

    @Override
    public void onComplete(boolean success, JSONObject response) {
        if (success) {
            ResponseDto responseDto = JSON.parseObject(response.toString(), ResponseDto.class);
            Boolean resSuccess = responseDto.getSuccess();
            if (resSuccess != null && resSuccess) {
                service.eventHandler.onDeleteTmpFile(true, null);
            } else {
                service.eventHandler.onDeleteTmpFile(false, responseDto.getMessage());
            }
        } else {
            // success false means the request itself did not complete, so there is no reply body
            // to take a message from.
            service.eventHandler.onDeleteTmpFile(false, null);
        }
    }

    @Override
    public void onError(String msg) {
        service.eventHandler.onDeleteTmpFile(false, msg);
    }

    @Override
    public void onProgress(int written, int total) {

    }
}
