/*
 * Holds the parts of a post to send, text fields plus lists of AttachmentSummary and Target
 * entries, as mutable properties with no constructor logic; every field starts null.
 */
package com.pelveno.biz.model.dto;

import com.pelveno.biz.model.AttachmentSummary;
import com.pelveno.biz.model.Target;

import java.util.List;

public class SendPostDto {

    /**
     * Never initialised here, so getAttachments returns null rather than an empty list until
     * setAttachments is called. The stored list itself is returned, not a copy.
     */
    private List<AttachmentSummary> attachments;

    private String content;

    private List<Target> postTargets;

    private String postType;

    /**
     * Plain String; no allowed values are checked here.
     */
    private String shareAuthority;

    private String title;

    public List<AttachmentSummary> getAttachments() {
        return attachments;
    }

    public String getContent() {
        return content;
    }

    public List<Target> getPostTargets() {
        return postTargets;
    }

    public String getPostType() {
        return postType;
    }

    public String getShareAuthority() {
        return shareAuthority;
    }

    public String getTitle() {
        return title;
    }

    public void setAttachments(List<AttachmentSummary> attachments) {
        this.attachments = attachments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPostTargets(List<Target> postTargets) {
        this.postTargets = postTargets;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setShareAuthority(String shareAuthority) {
        this.shareAuthority = shareAuthority;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
