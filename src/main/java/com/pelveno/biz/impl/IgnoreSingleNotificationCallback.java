/*
 * Reports whether marking one notification read succeeded. It parses the JSON reply into
 * ResponseDto and calls onIgnoreSingleNotification on the message service's handler once per
 * completion or error.
 */
package com.pelveno.biz.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.model.dto.ResponseDto;
import com.pelveno.lamda.LamdaCallback;

class IgnoreSingleNotificationCallback implements LamdaCallback<JSONObject> {

    private final XTMessageServiceImpl service;

    IgnoreSingleNotificationCallback(XTMessageServiceImpl service) {
        this.service = service;
    }

    @Override
    public void onComplete(boolean success, JSONObject response) {
        if (success){
            ResponseDto responseDto = JSON.parseObject(response.toString(), ResponseDto.class);
            Boolean resSuccess = responseDto.getSuccess();
            // Boolean true is required; a reply without a success field is treated like an
            // explicit false and passes the server message on.
            if (resSuccess != null && resSuccess){
                service.eventHandler.onIgnoreSingleNotification(true, null);
            } else {
                service.eventHandler.onIgnoreSingleNotification(false, responseDto.getMessage());
            }
        } else {
            service.eventHandler.onIgnoreSingleNotification(false, null);
        }
    }

    @Override
    public void onError(String msg) {
        service.eventHandler.onIgnoreSingleNotification(false, msg);

    }

    @Override
    public void onProgress(int written, int total) {

    }
}
