/*
 * Holds search parameters as mutable properties with plain getters and setters; no defaults are
 * set, so each field starts null.
 */
package com.pelveno.biz.model.dto;

import java.util.List;

public class SearchRequestDto {

    /**
     * This boxed Boolean and the Long offset allow null to mean not supplied; unboxing either
     * while it is null throws NullPointerException.
     */
    private Boolean isFuzzySearch;

    private Long offset;

    private String queryString;

    private List<String> typeList;

    public Boolean getIsFuzzySearch() {
        return isFuzzySearch;
    }

    public Long getOffset() {
        return offset;
    }

    public String getQueryString() {
        return queryString;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<String> getTypeList() {
        return typeList;
    }

    public void setIsFuzzySearch(Boolean isFuzzySearch) {
        this.isFuzzySearch = isFuzzySearch;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setTypeList(List<String> typeList) {
        this.typeList = typeList;
    }
}
