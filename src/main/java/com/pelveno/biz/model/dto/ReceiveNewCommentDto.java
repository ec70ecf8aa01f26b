/*
 * Pairs a CommentInfo with priority and purpose strings, the same two string properties that
 * ReceiveNewPostDto and ReceiveSocketIOMessageDto declare on their own; all three fields start
 * null.
 */
package com.pelveno.biz.model.dto;

import com.pelveno.biz.model.CommentInfo;

public class ReceiveNewCommentDto {

    private CommentInfo comment;

    private String priority;

    private String purpose;

    public CommentInfo getComment() {
        return comment;
    }

    public String getPriority() {
        return priority;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setComment(CommentInfo comment) {
        this.comment = comment;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
