/*
 * Holds one notification as plain mutable fields with getters and setters; postId is a long that
 * stays 0 and read stays false until their setters are called, and nothing here validates any
 * value.
 */
package com.pelveno.biz.model;

public class NotificationInfo {
	private long postId;
	private boolean read;
	private String type;
	private String content;
    private String returnUrl;
	public String getContent() {
		return content;
	}

	public long getPostId() {
		return postId;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public String getType() {
		return type;
	}

	public boolean isRead() {
		return read;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setType(String type) {
		this.type = type;
	}

}
