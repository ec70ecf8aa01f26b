/*
 * Holds a NotificationInfo, a PostInfo and priority and purpose strings as independent mutable
 * properties. Every field starts null, and nothing here links the notification to the post.
 */
package com.pelveno.biz.model.dto;

import com.pelveno.biz.model.NotificationInfo;
import com.pelveno.biz.model.PostInfo;

public class ReceiveNewPostDto {

    private NotificationInfo notification;
    private PostInfo post;
    /**
     * Plain String with no allowed values checked here, so any text, including null, is stored.
     */
    private String priority;
    private String purpose;

    public NotificationInfo getNotification() {
        return notification;
    }

    public PostInfo getPost() {
        return post;
    }

    public String getPriority() {
        return priority;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setNotification(NotificationInfo notification) {
        this.notification = notification;
    }

    public void setPost(PostInfo post) {
        this.post = post;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
