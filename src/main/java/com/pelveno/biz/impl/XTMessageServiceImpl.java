/*
 * Issues the notification HTTP requests: fetch a page of recent notifications, mark one read, and
 * mark all read. Each carries the cached user token and is sent through Lamda with this service's
 * context. Replies arrive asynchronously at one reused callback per operation, which reports on
 * eventHandler. Only the fetch callback updates state; it refills the notifications list and also
 * hands that list to the handler.
 */
package com.pelveno.biz.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.api.XTMessageService;
import com.pelveno.biz.model.EditNotification;
import com.pelveno.cache.AccountCache;
import com.pelveno.lamda.Lamda;
import com.pelveno.lamda.LamdaCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息服务
 */

public class XTMessageServiceImpl extends XTService<XTMessageService.EventHandler> implements XTMessageService {

    /**
     * Holds the last successfully fetched page. Each success replaces it rather than appending, so
     * fetching page 2 discards page 1.
     */
    List<EditNotification> notifications = new ArrayList<>();

    public XTMessageServiceImpl(){
        super();
    }

    public XTMessageServiceImpl(Context context, EventHandler eventHandler) {
        super(context, eventHandler);
    }

    @Override
    public void init(Context context, EventHandler eventHandler) {
        super.init(context, eventHandler);
    }

    /**
     * 获取最近某页消息通知
     *
     * @param pageNum  page number
     * @param pageSize number of data per page
     */
    @Override
    public void getRecentNotification(int pageNum, int pageSize) {
        checkNull();
        String url = "https://api.service.example/uz-notify/api/notification/recent/list";
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AccountCache.Instance().getUserToken());
        // Page number and size are not checked here and go as string parameters; pageNum 1 and
        // pageSize 20 are sent as 1 and 20.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));

        try {
            // An IOException from start() reaches the handler as a failure.
            Lamda.with(context).sendGetRequestJson(url, params, getRecentNotifiCallback).start();
        } catch (IOException e) {
            e.printStackTrace();
            eventHandler.onGetRecentNotification(null, false, e.toString());
        }
    }

    /**
     * 忽略特定消息
     */
    @Override
    public void ignoreSingleNotification(EditNotification editNotification) {
        checkNull();
        // getId is called before the try block, so a null editNotification throws here instead of
        // reaching the handler.
        String url = String.format("https://api.service.example/uz-notify/api/notification/%s", editNotification.getId());

        Map<String, String> params = new HashMap<>();
        params.put("access_token", AccountCache.Instance().getUserToken());

        // The body marks the notification read with a boolean isRead.
        JSONObject data = JSONObject.parseObject("{\"isRead\": true}");

        try {
            Lamda.with(context).sendPutRequestWithJson(url, params, data, ignoreSingleNotificationCallBack).start();
        } catch (IOException e) {
            e.printStackTrace();
            eventHandler.onIgnoreSingleNotification(false, e.toString());
        }
    }

    /**
     * 忽略全部消息
     */
    @Override
    public void ignoreAllNotification() {
        checkNull();
        String url = "https://api.service.example/uz-notify/api/notification/status/all";
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AccountCache.Instance().getUserToken());

        // fastjson's lenient parser accepts the unquoted key, so this yields isRead with the
        // string value true.
        JSONObject data = JSONObject.parseObject("{isRead: \"true\"}");

        try {
            Lamda.with(context).sendPutRequestWithJson(url, params, data, ignoreAllNotificationCallBack).start();
        } catch (IOException e) {
            e.printStackTrace();
            eventHandler.onIgnoreAllNotification(false, e.toString());
        }
    }

    /**
     * The callbacks are bound to this instance in field initializers, so they exist before any
     * request method can run.
     */
    private LamdaCallback<JSONObject> getRecentNotifiCallback = new RecentNotificationCallback(this);

    private LamdaCallback<JSONObject> ignoreSingleNotificationCallBack = new IgnoreSingleNotificationCallback(this);

    private LamdaCallback<JSONObject> ignoreAllNotificationCallBack = new IgnoreAllNotificationCallback(this);
}
