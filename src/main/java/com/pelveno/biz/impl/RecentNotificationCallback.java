/*
 * Handles the recent-notifications reply by parsing its data field into EditNotification objects
 * and refilling the message service's notifications list with them. On success the handler
 * receives that service-owned list itself, so its contents change on the next successful refresh.
 * Every failure path hands null and leaves the list unchanged.
 */
package com.pelveno.biz.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.model.EditNotification;
import com.pelveno.biz.model.dto.ResponseDto;
import com.pelveno.lamda.LamdaCallback;

import java.util.List;

class RecentNotificationCallback implements LamdaCallback<JSONObject> {
    private final XTMessageServiceImpl service;

    RecentNotificationCallback(XTMessageServiceImpl service) {
        this.service = service;
    }

    @Override
    public void onComplete(boolean success, JSONObject response) {
        if (success) {
            ResponseDto responseDto = JSON.parseObject(response.toString(), ResponseDto.class);
            Boolean resSuccess = responseDto.getSuccess();
            if (resSuccess != null && resSuccess) {
                List<EditNotification> notificationList = JSON.parseArray(responseDto.getData(), EditNotification.class);
                service.notifications.clear();
                if (notificationList != null) {
                    service.notifications.addAll(notificationList);
                }
                // Passing the cache rather than notificationList means the handler gets an empty
                // list, not null, when the reply yields no data.
                service.eventHandler.onGetRecentNotification(service.notifications, true, null);
            } else {
                service.eventHandler.onGetRecentNotification(null, false, responseDto.getMessage());
            }
        } else {
            service.eventHandler.onGetRecentNotification(null, false, null);
        }
    }

    @Override
    public void onError(String msg) {
        service.eventHandler.onGetRecentNotification(null, false, msg);
    }

    @Override
    public void onProgress(int written, int total) {

    }
}
