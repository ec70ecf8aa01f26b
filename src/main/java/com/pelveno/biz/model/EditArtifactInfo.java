package com.pelveno.biz.model;

/**
 * One stored copy of a file: type 1 is the temporary copy, type 2 the saved one.
 */
public class EditArtifactInfo {

    private long artifactId;

    private int type;

    public long getArtifactId() {
        return artifactId;
    }

    public int getType() {
        return type;
    }

    public void setArtifactId(long artifactId) {
        this.artifactId = artifactId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
