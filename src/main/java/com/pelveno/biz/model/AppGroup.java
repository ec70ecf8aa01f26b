package com.pelveno.biz.model;

import java.util.List;

/**
 * One app group of the classification tree. childList is not in the group reply: getAppList fills
 * it with the apps whose classificationList holds this group's id.
 */
public class AppGroup {

    private long id;

    private String name;

    /**
     * Sort key; groups are shown in ascending index order.
     */
    private int index;

    private List<AppDesc> childList;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public List<AppDesc> getChildList() {
        return childList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setChildList(List<AppDesc> childList) {
        this.childList = childList;
    }
}
