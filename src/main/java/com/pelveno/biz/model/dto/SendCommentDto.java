/*
 * Holds comment text and a list of Target entries as mutable properties. The list is not
 * initialised, so getAtTargets returns null until it is set.
 */
package com.pelveno.biz.model.dto;

import com.pelveno.biz.model.Target;

import java.util.List;

public class SendCommentDto {

    private List<Target> atTargets;

    private String content;


    public List<Target> getAtTargets() {
        return atTargets;
    }

    public String getContent() {
        return content;
    }

    public void setAtTargets(List<Target> atTargets) {
        this.atTargets = atTargets;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
