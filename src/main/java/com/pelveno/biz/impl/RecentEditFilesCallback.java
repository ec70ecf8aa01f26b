/*
 * Handles the recent-files reply. On success it parses the data field into EditFileInfo records,
 * replaces the file service's recentFiles cache with them, and hands the parsed list to
 * onGetRecentEditFiles. Every failure reports a null list and leaves the cache as it was.
 */
package com.pelveno.biz.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.model.EditFileInfo;
import com.pelveno.biz.model.dto.ResponseDto;
import com.pelveno.lamda.LamdaCallback;

import java.util.List;

class RecentEditFilesCallback implements LamdaCallback<JSONObject> {

    private final XTFileServiceImpl service;

    RecentEditFilesCallback(XTFileServiceImpl service) {
        this.service = service;
    }

    @Override
    public void onComplete(boolean success, JSONObject response) {
        if (success) {
            ResponseDto responseDto = JSON.parseObject(response.toString(), ResponseDto.class);
            Boolean resSuccess = responseDto.getSuccess();
            if (resSuccess != null && resSuccess) {
                List<EditFileInfo> list = JSON.parseArray(responseDto.getData(), EditFileInfo.class);
                // Clearing before the null check means a successful reply that yields no list
                // still empties the cache; the handler then receives null rather than the empty
                // cache.
                service.recentFiles.clear();
                if (list != null) {
                    service.recentFiles.addAll(list);
                }
                service.eventHandler.onGetRecentEditFiles(list, true, null);
            } else {
                service.eventHandler.onGetRecentEditFiles(null, false, responseDto.getMessage());
            }
        } else {
            service.eventHandler.onGetRecentEditFiles(null, false, null);
        }
    }

    @Override
    public void onError(String msg) {
        service.eventHandler.onGetRecentEditFiles(null, false, msg);
    }

    @Override
    public void onProgress(int written, int total) {

    }
}
