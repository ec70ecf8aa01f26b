/*
 * Holds one group's details as mutable properties with plain getters and setters and no
 * constructor logic. Every String field starts null, the long fields start at 0 and disabled
 * starts false until set.
 */
package com.pelveno.biz.model.account;

public class GroupInfo {

    private String avatarUrl;

    /**
     * Stored as a raw long with no conversion; an unset value reads as 0.
     */
    private long createTime;
    private long creatorId;
    private String descn;
    /**
     * Read through isDisabled rather than a get-prefixed getter, the JavaBean form for a primitive
     * boolean.
     */
    private boolean disabled;
    /**
     * Primitive id, so 0 stands for unset.
     */
    private long id;
    /**
     * Stored as given; nothing here counts members or keeps this value in line with any member
     * list.
     */
    private long memberCount;
    private String name;
    private long rootFileId;
    private String tenantCode;
    private String type;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public String getDescn() {
        return descn;
    }

    public long getId() {
        return id;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
    }

    public long getRootFileId() {
        return rootFileId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getType() {
        return type;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public void setDescn(String descn) {
        this.descn = descn;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRootFileId(long rootFileId) {
        this.rootFileId = rootFileId;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
