/*
 * Holds a file's metadata (name, type, a directory flag, several id strings and a list of
 * authority strings) and passes it between Android components as a Parcel. writeToParcel flattens
 * the fields in a fixed order, and the package-private Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two must always be changed together. The
 * public no-argument constructor and the setters build an instance field by field instead.
 */
package com.pelveno.biz.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FileInfoSummary implements Parcelable {

    /**
     * The platform calls this to rebuild instances: createFromParcel hands the parcel to the
     * reading constructor, and newArray returns an array of null slots of the requested size, e.g.
     * 3 gives three nulls.
     */
    public static final Parcelable.Creator<FileInfoSummary> CREATOR = new Parcelable.Creator<FileInfoSummary>() {
        @Override
        public FileInfoSummary createFromParcel(Parcel source) {
            return new FileInfoSummary(source);
        }

        @Override
        public FileInfoSummary[] newArray(int size) {
            return new FileInfoSummary[size];
        }
    };
    private List<String> authority;
    private String fileName;
    private String fileType;
    private String groupId;
    private boolean isDir;
    private String logicFileId;
    private String shareId;
    private String userId;

    FileInfoSummary(Parcel parcel) {
        // The list is created here before readStringList fills it, so authority is never null
        // after unparcelling, even if it was null when written.
        ArrayList<String> mAuthority = new ArrayList<String>();
        parcel.readStringList(mAuthority);
        this.authority = mAuthority;
        this.fileName = parcel.readString();
        this.fileType = parcel.readString();
        this.groupId = parcel.readString();
        // The boolean travels as one byte: writeToParcel stores 1 or 0, and any non-zero byte
        // reads back as true.
        this.isDir = parcel.readByte() != 0 ? true : false;
        this.logicFileId = parcel.readString();
        this.shareId = parcel.readString();
        this.userId = parcel.readString();
    }

    public FileInfoSummary() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<String> getAuthority() {
        return authority;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean getIsDir() {
        return isDir;
    }

    public String getLogicFileId() {
        return logicFileId;
    }

    public String getShareId() {
        return shareId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAuthority(List<String> authority) {
        this.authority = authority;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIsDir(boolean isDir) {
        this.isDir = isDir;
    }

    public void setLogicFileId(String logicFileId) {
        this.logicFileId = logicFileId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the constructor's reads exactly: list, three strings, the flag
        // byte, then three strings; swapping two writes would silently put values into the wrong
        // fields.
        dest.writeStringList(authority);
        dest.writeString(this.fileName);
        dest.writeString(this.fileType);
        dest.writeString(this.groupId);
        dest.writeByte((byte) (isDir ? 1 : 0));
        dest.writeString(this.logicFileId);
        dest.writeString(this.shareId);
        dest.writeString(this.userId);
    }
}
