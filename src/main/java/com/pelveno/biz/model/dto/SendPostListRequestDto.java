/*
 * Holds post-list request filters as mutable properties. The Boolean filters and the Strings start
 * null, while lastPostId, a primitive long, starts at 0.
 */
package com.pelveno.biz.model.dto;

public class SendPostListRequestDto {

    private Boolean isFavorite;
    /**
     * Unlike the two Boolean filters, this is a String, so its value is text and no true/false
     * conversion happens here.
     */
    private String isFromGroup;
    private Boolean isUnread;
    /**
     * Primitive, so it cannot be null, and an unset value is 0.
     */
    private long lastPostId;
    private String postStatus;
    private String postType;

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public String getIsFromGroup() {
        return isFromGroup;
    }

    public Boolean getIsUnread() {
        return isUnread;
    }

    public long getLastPostId() {
        return lastPostId;
    }

    public String getPostStatus() {
        return postStatus;
    }

    public String getPostType() {
        return postType;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsFromGroup(String isFromGroup) {
        this.isFromGroup = isFromGroup;
    }

    public void setIsUnread(Boolean isUnread) {
        this.isUnread = isUnread;
    }

    public void setLastPostId(long lastPostId) {
        this.lastPostId = lastPostId;
    }

    public void setPostStatus(String postStatus) {
        this.postStatus = postStatus;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }
}
