/*
 * Plain holder for one edited file's fields: each of the five private fields has a getter and a
 * setter with no checks, so any value, including a null name or list, passes through unchanged.
 */
package com.pelveno.biz.model;

import java.util.List;

/**
 * A recently edited file. artifactInfos lists its stored copies (see EditArtifactInfo).
 */
public class EditFileInfo {

    private long resourceId;

    private String name;

    /**
     * Held as a float, so a version given as 1.10 comes back as 1.1.
     */
    private float resourceVersion;

    private long modifyTime;

    /**
     * Null until setArtifactInfos runs; the getter returns this same list, not a copy, so changes
     * made through it show here too.
     */
    private List<EditArtifactInfo> artifactInfos;

    public long getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public float getResourceVersion() {
        return resourceVersion;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public List<EditArtifactInfo> getArtifactInfos() {
        return artifactInfos;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourceVersion(float resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setArtifactInfos(List<EditArtifactInfo> artifactInfos) {
        this.artifactInfos = artifactInfos;
    }
}
