/*
 * Turns the reply to a file-delete request into one call of onDeleteFile on the owning service's
 * event handler. A request that did not complete reports false with no message. A reply whose
 * success flag is missing or false reports false with the server message. onError forwards its own
 * text, and progress is ignored.
 */
package com.pelveno.biz.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.model.dto.ResponseDto;
import com.pelveno.lamda.LamdaCallback;

class DeleteFileCallback implements LamdaCallback<JSONObject> {

    private final XTFileServiceImpl service;

    DeleteFileCallback(XTFileServiceImpl service) {
        this.service = service;
    }

    @Override
    public void onComplete(boolean success, JSONObject response) {
        if (success) {
            ResponseDto responseDto = JSON.parseObject(response.toString(), ResponseDto.class);
            Boolean resSuccess = responseDto.getSuccess();
            // A null success flag counts as failure, so only an explicit true reports success.
            if (resSuccess != null && resSuccess) {
                service.eventHandler.onDeleteFile(true, null);
            } else {
                service.eventHandler.onDeleteFile(false, responseDto.getMessage());
            }
        } else {
            service.eventHandler.onDeleteFile(false, null);
        }
    }

    @Override
    public void onError(String msg) {
        service.eventHandler.onDeleteFile(false, msg);
    }

    @Override
    public void onProgress(int written, int total) {

    }
}
