/*
 * Carries three String identifiers as plain properties, each null until its setter is called; no
 * field is checked, parsed or required here.
 */
package com.pelveno.biz.model.dto;

public class DeleteFileDto {

    private String groupId;

    private String logicFileId;

    private String shareId;

    public String getGroupId() {
        return groupId;
    }

    public String getLogicFileId() {
        return logicFileId;
    }

    public String getShareId() {
        return shareId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLogicFileId(String logicFileId) {
        this.logicFileId = logicFileId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
