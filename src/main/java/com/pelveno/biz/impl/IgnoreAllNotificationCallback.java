/*
 * Maps the reply to a mark-all-notifications-read request onto a single onIgnoreAllNotification
 * call on the message service's handler. Only a reply whose parsed success flag is true reports
 * success. A rejected reply carries the server message, an incomplete request carries null, and
 * onError carries its own message.
 */
package com.pelveno.biz.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.model.dto.ResponseDto;
import com.pelveno.lamda.LamdaCallback;

class IgnoreAllNotificationCallback implements LamdaCallback<JSONObject> {

    private final XTMessageServiceImpl service;

    IgnoreAllNotificationCallback(XTMessageServiceImpl service) {
        this.service = service;
    }

    @Override
    public void onComplete(boolean success, JSONObject response) {
        if (success){
            ResponseDto responseDto = JSON.parseObject(response.toString(), ResponseDto.class);
            Boolean resSuccess = responseDto.getSuccess();
            if (resSuccess != null && resSuccess){
                service.eventHandler.onIgnoreAllNotification(true, null);
            } else {
                service.eventHandler.onIgnoreAllNotification(false, responseDto.getMessage());
            }
        } else {
            service.eventHandler.onIgnoreAllNotification(false, null);
        }
    }

    /**
     * Progress has no use for this request and is dropped.
     */
    @Override
    public void onProgress(int written, int total) {

    }

    @Override
    public void onError(String msg) {
        service.eventHandler.onIgnoreAllNotification(false, msg);
    }
}
