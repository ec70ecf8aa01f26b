/*
 * Holds comment-list request values in primitive fields, so any property never set reads as 0 or
 * false rather than null.
 */
package com.pelveno.biz.model.dto;

public class SendCommentListRequestDto {

    private long firstCommentId;
    private long lastCommentId;
    /**
     * A primitive boolean, exposed through isPageUp rather than a get-prefixed getter; it defaults
     * to false.
     */
    private boolean pageUp;
    private long postId;

    public long getFirstCommentId() {
        return firstCommentId;
    }

    public long getLastCommentId() {
        return lastCommentId;
    }

    public long getPostId() {
        return postId;
    }

    public boolean isPageUp() {
        return pageUp;
    }

    public void setFirstCommentId(long firstCommentId) {
        this.firstCommentId = firstCommentId;
    }

    public void setLastCommentId(long lastCommentId) {
        this.lastCommentId = lastCommentId;
    }

    public void setPageUp(boolean pageUp) {
        this.pageUp = pageUp;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }
}
