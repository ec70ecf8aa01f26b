/*
 * Holds one invitation, with a nested Params holder for the session details. Every field in both
 * classes has a plain getter and setter, and nothing checks, converts or copies the values. A
 * reader gets the session from getParams and then its fields.
 */
package com.pelveno.biz.model;

/**
 * An edit invitation, from the notification list or pushed. params tells which session of which
 * app the sender invites to.
 */
public class EditNotification {

    private String id;

    private long fromUserId;

    private String message;

    private long createTime;

    /**
     * Null until setParams runs, so check it before reading the session fields.
     */
    private Params params;

    public String getId() {
        return id;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public String getMessage() {
        return message;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Params getParams() {
        return params;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * appId is the app's identify string, as an edit session takes it; nickName is the sender's.
     */
    public static class Params {

        /**
         * A String, unlike the long AppDesc.appId, so compare it with AppDesc.getAppIdentify and
         * not with getAppId.
         */
        private String appId;

        /**
         * A primitive long, so it reads 0 when never set, the same as a real id of 0.
         */
        private long sessionId;

        private String nickName;

        private String appName;

        public String getAppId() {
            return appId;
        }

        public long getSessionId() {
            return sessionId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }
    }
}
