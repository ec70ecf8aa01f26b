/*
 * Carries the full state of a single post: its text, author details, timestamps, event scheduling
 * values, counters, flags and nested lists of related objects. It implements Serializable, so Java
 * serialization writes the whole object graph, lists included. An instance starts from the default
 * constructor with every long at 0, every boolean false and every reference null, and the setters
 * fill it one field at a time with no validation, so any combination of values is accepted.
 * Getters return stored references directly, so a list taken from getComments and then modified
 * changes this object too.
 */
package com.pelveno.biz.model;

import java.io.Serializable;
import java.util.List;

public class PostDetail implements Serializable {

    /**
     * Fixing this id keeps previously serialized streams readable after fields are added; changing
     * it makes old streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2713593512124489684L;

    private long adminId;
    /**
     * Default serialization writes these list elements too, so each element must itself be
     * serializable or writing the post fails with NotSerializableException.
     */
    private List<Attachment> attachments;
    private List<CommentInfo> comments;

    private String content;

    /**
     * createTime and lastUpdateDate are longs, while effectiveDate and eventStartDate are Strings;
     * this class converts none of them, so each keeps whatever form the setter received.
     */
    private long createTime;

    private boolean currentUserLike;

    private String effectiveDate;

    private long eventDuration;
    private String eventStartDate;

    /**
     * Kept as a plain long and never interpreted here; any conversion belongs to the caller.
     */
    private long eventTimezone;
    private boolean favorite;
    private String fromUserName;

    private long lastUpdateDate;

    /**
     * These counters are stored exactly as given; nothing ties numOfUnreadComments to the size of
     * the comments list, so the two can disagree.
     */
    private long numOfSharingFile;
    private long numOfUnreadComments;
    private long numOfUsersLike;

    private long postId;

    /**
     * Like the other lists, this stays null until its setter is called, so callers iterating it
     * must handle null.
     */
    private List<PostMembers> postMembers;

    private String postStatus;

    private List<Target> postTargets;

    private String postType;

    private String purpose;
    private String returnUrl;

    private String sessionId;
    /**
     * A field missing from an older serialized stream comes back at its default, false here.
     */
    private boolean setTop;
    private String shareAuthority;
    private String shareUserName;
    private String sharingFileName;
    private String task;
    private String title;
    private String titleMap;
    private String userAvatarUrl;

    private String userNickName;

    public long getAdminId() {
        return adminId;
    }

    /**
     * Returns the stored list or null if it was never set; no empty list is substituted.
     */
    public List<Attachment> getAttachments() {
        return attachments;
    }

    public List<CommentInfo> getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public long getEventDuration() {
        return eventDuration;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public long getEventTimezone() {
        return eventTimezone;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public long getLastUpdateDate() {
        return lastUpdateDate;
    }

    public long getNumOfSharingFile() {
        return numOfSharingFile;
    }

    public long getNumOfUnreadComments() {
        return numOfUnreadComments;
    }

    public long getNumOfUsersLike() {
        return numOfUsersLike;
    }

    public long getPostId() {
        return postId;
    }

    public List<PostMembers> getPostMembers() {
        return postMembers;
    }

    public String getPostStatus() {
        return postStatus;
    }

    public List<Target> getPostTargets() {
        return postTargets;
    }

    public String getPostType() {
        return postType;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getShareAuthority() {
        return shareAuthority;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public String getSharingFileName() {
        return sharingFileName;
    }

    public String getTask() {
        return task;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleMap() {
        return titleMap;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getUserNickName() {
        return userNickName;
    }

    /**
     * The boolean getters use the is- prefix, so isSetTop reads the setTop field.
     */
    public boolean isCurrentUserLike() {
        return currentUserLike;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isSetTop() {
        return setTop;
    }

    /**
     * Setters overwrite the field with no checks, so 0 or a negative id is kept as is.
     */
    public void setAdminId(long adminId) {
        this.adminId = adminId;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setComments(List<CommentInfo> comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrentUserLike(boolean currentUserLike) {
        this.currentUserLike = currentUserLike;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setEventDuration(long eventDuration) {
        this.eventDuration = eventDuration;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public void setEventTimezone(long eventTimezone) {
        this.eventTimezone = eventTimezone;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setLastUpdateDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setNumOfSharingFile(long numOfSharingFile) {
        this.numOfSharingFile = numOfSharingFile;
    }

    public void setNumOfUnreadComments(long numOfUnreadComments) {
        this.numOfUnreadComments = numOfUnreadComments;
    }

    public void setNumOfUsersLike(long numOfUsersLike) {
        this.numOfUsersLike = numOfUsersLike;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * here.
     */
    public void setPostMembers(List<PostMembers> postMembers) {
        this.postMembers = postMembers;
    }

    public void setPostStatus(String postStatus) {
        this.postStatus = postStatus;
    }

    public void setPostTargets(List<Target> postTargets) {
        this.postTargets = postTargets;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The doubled name comes from the setter prefix plus the property name setTop.
     */
    public void setSetTop(boolean setTop) {
        this.setTop = setTop;
    }

    public void setShareAuthority(String shareAuthority) {
        this.shareAuthority = shareAuthority;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }

    public void setSharingFileName(String sharingFileName) {
        this.sharingFileName = sharingFileName;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleMap(String titleMap) {
        this.titleMap = titleMap;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    /**
     * Null is accepted here and returned unchanged by getUserNickName.
     */
    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

}
