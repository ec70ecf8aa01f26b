/*
 * Issues the file HTTP requests: list recent edits, delete a file, delete its temporary version,
 * and save the temporary version. Each request carries the cached user token and is sent through
 * Lamda with this service's context. Results arrive asynchronously at one reused callback object
 * per operation, which parses the reply and calls the matching method on eventHandler. Of these
 * callbacks only the recent-list one writes state, replacing recentFiles; the others only report
 * success or failure.
 */
package com.pelveno.biz.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.api.XTFileService;
import com.pelveno.biz.model.EditFileInfo;
import com.pelveno.cache.AccountCache;
import com.pelveno.lamda.Lamda;
import com.pelveno.lamda.LamdaCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件服务
 */

public class XTFileServiceImpl extends XTService<XTFileService.EventHandler> implements XTFileService {

    /**
     * Cache of the last successful recent-files reply, filled by RecentEditFilesCallback. It is
     * package-private so that callback can replace its contents.
     */
    List<EditFileInfo> recentFiles = new ArrayList<>();

    public XTFileServiceImpl() {

    }

    public XTFileServiceImpl(Context context, EventHandler eventHandler) {
        super(context, eventHandler);
    }

    @Override
    public void init(Context context, EventHandler eventHandler) {
        super.init(context, eventHandler);
    }

    /**
     * 获取最近编辑的文件列表
     */
    @Override
    public void getRecentEditFiles() {
        // Runs the base class check before the request is built, as every request method here
        // does.
        checkNull();
        String url = "https://api.service.example/uz-resourcemgr/api/file/recent/list";
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AccountCache.Instance().getUserToken());
        try {
            // An IOException from start() reaches the handler as a failure, as in every request
            // here.
            Lamda.with(context).sendGetRequestJson(url, params, getRecentEditFilesCallback).start();
        } catch (IOException e) {
            e.printStackTrace();
            eventHandler.onGetRecentEditFiles(null, false, e.toString());
        }
    }

    /**
     * 删除文件
     */
    @Override
    public void deleteFile(long fileId) {
        checkNull();
        // fileId is formatted into the path, so 42 gives a path ending in file/42, and the request
        // goes out as a DELETE.
        String url = String.format("https://api.service.example/uz-resourcemgr/api/file/%s", String.valueOf(fileId));
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AccountCache.Instance().getUserToken());
        try {
            Lamda.with(context).sendDeleteRequestJson(url, params, deleteFileCallback).start();
        } catch (IOException e) {
            e.printStackTrace();
            eventHandler.onDeleteFile(false, e.toString());
        }
    }

    /**
     * 删除临时文件
     */
    @Override
    public void deleteTmpFile(long fileId) {
        checkNull();
        // Same id formatting as deleteFile, with version/temp appended, so 42 gives
        // file/42/version/temp.
        String url = String.format("https://api.service.example/uz-resourcemgr/api/file/%s/version/temp", String.valueOf(fileId));
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AccountCache.Instance().getUserToken());
        try {
            Lamda.with(context).sendDeleteRequestJson(url, params, deleteTmpFileCallback).start();
        } catch (IOException e) {
            e.printStackTrace();
            eventHandler.onDeleteTmpFile(false, e.toString());
        }
    }

    /**
     * 保存临时文件
     */
    @Override
    public void saveTmpFile(long fileId) {
        checkNull();
        String url = String.format("https://api.service.example/uz-resourcemgr/api/file/%s/version/temp/saveas", String.valueOf(fileId));
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AccountCache.Instance().getUserToken());
        try {
            // Sent as a PUT with no JSON body; the token parameter and the id in the path are all
            // the server receives.
            Lamda.with(context).sendPutRequestWithJson(url, params, null, saveTmpFileCallback).start();
        } catch (IOException e) {
            e.printStackTrace();
            eventHandler.onSaveTmpFile(false, e.toString());
        }
    }

    /**
     * Each callback is built once per service instance and reused. Overlapping requests of the
     * same kind therefore report through the same handler method with nothing to tell them apart.
     * The handler is read from the service when the reply arrives, not when the request was sent.
     */
    private LamdaCallback<JSONObject> getRecentEditFilesCallback = new RecentEditFilesCallback(this);

    private LamdaCallback<JSONObject> deleteFileCallback = new DeleteFileCallback(this);

    private LamdaCallback<JSONObject> deleteTmpFileCallback = new DeleteTmpFileCallback(this);

    private LamdaCallback<JSONObject> saveTmpFileCallback = new SaveTmpFileCallback(this);

}
