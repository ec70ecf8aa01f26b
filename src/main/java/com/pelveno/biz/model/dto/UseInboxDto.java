/*
 * Holds inbox counts, an empty flag and a list of PostInfo as mutable properties. The constructor
 * gives posts an empty list; the counts start at 0 and empty starts null, and each is set by its
 * own setter.
 */
package com.pelveno.biz.model.dto;

import com.pelveno.biz.model.PostInfo;

import java.util.ArrayList;
import java.util.List;

public class UseInboxDto {

    /**
     * Boxed Boolean set only through setEmpty. Nothing here derives it from posts, so its value
     * does not follow the list's contents by itself and may be null.
     */
    private Boolean empty;

    /**
     * Each count is an int stored as given; none is computed from posts, and a value never set
     * reads 0.
     */
    private int numOfDraftPosts;

    private int numOfFavoritePosts;

    private int numOfNewGroupPosts;

    private int numOfNewPosts;

    private int numOfNewUsePosts;

    private int numOfReceivedPosts;

    private List<PostInfo> posts;

    public UseInboxDto() {
        posts = new ArrayList<>();
    }

    public Boolean getEmpty() {
        return empty;
    }

    public int getNumOfDraftPosts() {
        return numOfDraftPosts;
    }

    public int getNumOfFavoritePosts() {
        return numOfFavoritePosts;
    }

    public int getNumOfNewGroupPosts() {
        return numOfNewGroupPosts;
    }

    public int getNumOfNewPosts() {
        return numOfNewPosts;
    }

    public int getNumOfNewUsePosts() {
        return numOfNewUsePosts;
    }

    public int getNumOfReceivedPosts() {
        return numOfReceivedPosts;
    }

    public List<PostInfo> getPosts() {
        return posts;
    }

    public void setEmpty(Boolean empty) {
        this.empty = empty;
    }

    public void setNumOfDraftPosts(int numOfDraftPosts) {
        this.numOfDraftPosts = numOfDraftPosts;
    }

    public void setNumOfFavoritePosts(int numOfFavoritePosts) {
        this.numOfFavoritePosts = numOfFavoritePosts;
    }

    public void setNumOfNewGroupPosts(int numOfNewGroupPosts) {
        this.numOfNewGroupPosts = numOfNewGroupPosts;
    }

    public void setNumOfNewPosts(int numOfNewPosts) {
        this.numOfNewPosts = numOfNewPosts;
    }

    public void setNumOfNewUsePosts(int numOfNewUsePosts) {
        this.numOfNewUsePosts = numOfNewUsePosts;
    }

    public void setNumOfReceivedPosts(int numOfReceivedPosts) {
        this.numOfReceivedPosts = numOfReceivedPosts;
    }

    /**
     * Replaces the constructor's empty list with the given reference, which may be null.
     */
    public void setPosts(List<PostInfo> posts) {
        this.posts = posts;
    }
}
