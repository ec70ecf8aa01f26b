/*
 * Holds one account's profile as mutable properties, each read and written through a getter and
 * setter pair with no checks or conversion. The constructor is the only place with logic: it gives
 * topGroups an empty list, so the list starts non-null while every other reference field starts
 * null and the long and int fields start at zero.
 */
package com.pelveno.biz.model.account;

import java.util.ArrayList;
import java.util.List;

public class Account {

    private String avatarUrl;

    private long contactsId;

    private String currentGroupRole;

    private String depId;

    private String deptName;

    private String email;

    /**
     * Primitive, so an id that was never set reads as 0 rather than null.
     */
    private long id;

    /**
     * Boxed Boolean, so it has three states: null until setIsBanned is called (or when null is
     * passed), then true or false. Unboxing a null result into a boolean throws
     * NullPointerException.
     */
    private Boolean isBanned;

    private int level;

    private String managerId;

    private String managerName;

    private String mobileNo;

    private String nickName;

    private String positionName;

    private String registerName;

    private String returnUrl;

    private long rootFileId;

    private String status;

    private String tenantCode;

    /**
     * The constructor fills this with an empty ArrayList, so callers can add to it without a null
     * check unless setTopGroups later stores null.
     */
    private List<GroupSimpleInfo> topGroups;

    private String voiceFolderId;

    public Account() {
        topGroups = new ArrayList<>();
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getContactsId() {
        return contactsId;
    }

    public String getCurrentGroupRole() {
        return currentGroupRole;
    }

    public String getDepId() {
        return depId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    public Boolean getIsBanned() {
        return isBanned;
    }

    public int getLevel() {
        return level;
    }

    public String getManagerId() {
        return managerId;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getRegisterName() {
        return registerName;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public long getRootFileId() {
        return rootFileId;
    }

    public String getStatus() {
        return status;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this account's groups.
     */
    public List<GroupSimpleInfo> getTopGroups() {
        return topGroups;
    }

    public String getVoiceFolderId() {
        return voiceFolderId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public void setCurrentGroupRole(String currentGroupRole) {
        this.currentGroupRole = currentGroupRole;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsBanned(Boolean isBanned) {
        this.isBanned = isBanned;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setRegisterName(String registerName) {
        this.registerName = registerName;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setRootFileId(long rootFileId) {
        this.rootFileId = rootFileId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    /**
     * Replaces the list reference outright and drops the constructor's empty list. Later changes
     * to the caller's list show through getTopGroups because the same object is kept.
     */
    public void setTopGroups(List<GroupSimpleInfo> topGroups) {
        this.topGroups = topGroups;
    }

    public void setVoiceFolderId(String voiceFolderId) {
        this.voiceFolderId = voiceFolderId;
    }

}
