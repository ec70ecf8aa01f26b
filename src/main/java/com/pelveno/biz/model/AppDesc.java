package com.pelveno.biz.model;

import java.util.List;

/**
 * One app of the app center. appId names its icon, appIdentify is what an edit session opens, and
 * extensions are the file types it edits.
 */
public class AppDesc {

    private long appId;

    private String appName;

    private String appIdentify;

    private List<String> extensions;

    /**
     * Ids of the AppGroups this app belongs to.
     */
    private List<Long> classificationList;

    public long getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIdentify() {
        return appIdentify;
    }

    public List<String> getExtensions() {
        return extensions;
    }

    public List<Long> getClassificationList() {
        return classificationList;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIdentify(String appIdentify) {
        this.appIdentify = appIdentify;
    }

    public void setExtensions(List<String> extensions) {
        this.extensions = extensions;
    }

    public void setClassificationList(List<Long> classificationList) {
        this.classificationList = classificationList;
    }
}
