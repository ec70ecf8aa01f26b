/*
 * Holds the summary of one post for list display: title, author, status, timestamps and several
 * flags. The flags are Boolean wrappers so that a missing value can stay null, and each flag
 * getter folds null to false, so callers that unbox the result never get a NullPointerException.
 * The long and int fields are primitives and default to 0 when never set.
 */
package com.pelveno.biz.model;

public class PostInfo {

	private String lastCommentTip;
	private String title;
	private String titleMap;
	private String userNickName;
	private Boolean like;// 判断登录用户是否喜欢此信签
	private String postStatus;
	private Boolean setTop;
	private long lastUpdateDate;
	private Boolean read;// 是否已读
	private String userAvatarUrl;
	private String postType;
	private int numOfUnread;
	private long postId;
	/**
	 * hasAttachment, fromGroup and favorite, like like, setTop and read, are read only through the
	 * null-to-false getters below.
	 */
	private Boolean hasAttachment;
	private Boolean fromGroup;
	private Boolean favorite;
	private String purpose;
	public Boolean getFavorite() {
		// Example: after setFavorite(null) this returns false, the same as after
		// setFavorite(false), so the getters cannot tell an unset flag from a false one.
		return favorite==null? false: favorite;
	}

	public Boolean getFromGroup() {
		return fromGroup==null? false: fromGroup;
	}

	public Boolean getHasAttachment() {
		return hasAttachment==null? false: hasAttachment;
	}

	public String getLastCommentTip() {
		return lastCommentTip;
	}

	/**
	 * lastUpdateDate is a primitive long, so a post whose date was never set reads as 0.
	 */
	public long getLastUpdateDate() {
		return lastUpdateDate;
	}

	public Boolean getLike() {
		return like==null? false: like;
	}

	/**
	 * numOfUnread is an int, unlike the long counters and ids elsewhere in this class.
	 */
	public int getNumOfUnread() {
		return numOfUnread;
	}

	public long getPostId() {
		return postId;
	}

	public String getPostStatus() {
		return postStatus;
	}

	public String getPostType() {
		return postType;
	}

	public String getPurpose() {
		return purpose;
	}

	public Boolean getRead() {
		return read==null? false: read;
	}

	/**
	 * Returns false both when setTop is false and when it was never set.
	 */
	public Boolean getSetTop() {
		return setTop==null? false: setTop;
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
	 * The flag setters accept null; reading back then yields false, not null.
	 */
	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}

	public void setFromGroup(Boolean fromGroup) {
		this.fromGroup = fromGroup;
	}

	public void setHasAttachment(Boolean hasAttachment) {
		this.hasAttachment = hasAttachment;
	}

	public void setLastCommentTip(String lastCommentTip) {
		this.lastCommentTip = lastCommentTip;
	}

	public void setLastUpdateDate(long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public void setLike(Boolean like) {
		this.like = like;
	}

	public void setNumOfUnread(int numOfUnread) {
		this.numOfUnread = numOfUnread;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public void setPostStatus(String postStatus) {
		this.postStatus = postStatus;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public void setRead(Boolean read) {
		this.read = read;
	}

	public void setSetTop(Boolean setTop) {
		this.setTop = setTop;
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

	public void setUserNickName(String userNickName) {
		// Null is stored and returned unchanged; only the Boolean flags get a default.
		this.userNickName = userNickName;
	}

}
