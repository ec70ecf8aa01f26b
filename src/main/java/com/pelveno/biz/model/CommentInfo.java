package com.pelveno.biz.model;

import java.io.Serializable;

/**
 * No member is read yet. Serializable because PostDetail, which is Serializable, holds a list of
 * these.
 */
public class CommentInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
