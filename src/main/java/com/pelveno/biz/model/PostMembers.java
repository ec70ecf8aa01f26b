/*
 * Holds one member of a post: id, email, nickname, avatar URL and an owner flag, as plain mutable
 * fields. Nothing checks the values, so the id stays 0 and owner stays false until their setters
 * run.
 */
package com.pelveno.biz.model;

public class PostMembers {
    private String email;
    private long id;
    private boolean owner;
    private String userAvatarUrl;
    private String userNickName;

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getUserNickName() {
        return userNickName;
    }

    /**
     * Reads the owner field; the getter keeps the is- prefix for this boolean.
     */
    public boolean isOwner() {
        return owner;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }
}
