/*
 * Wraps an Annotation together with an Account and identifying strings as plain mutable
 * properties. Each setter stores its value and each getter returns it unchanged.
 */
package com.pelveno.biz.model.dto;

import com.pelveno.biz.model.account.Account;
import com.pelveno.biz.model.annot.Annotation;

public class AnnotationInfo {

    private String fileId;

    private long id;

    /**
     * Primitive int, so it reads 0 when unset. Annotation keeps its own Integer pageNum, and
     * nothing here copies one into the other.
     */
    private int pageNum;

    private String type;

    /**
     * The Account in user and the String in userId are set separately, so nothing here keeps them
     * referring to the same account.
     */
    private Account user;

    private String userId;

    private String version;

    private Annotation vo;

    public String getFileId() {
        return fileId;
    }

    public long getId() {
        return id;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getType() {
        return type;
    }

    public Account getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public Annotation getVo() {
        return vo;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(Account user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVo(Annotation vo) {
        this.vo = vo;
    }

}
