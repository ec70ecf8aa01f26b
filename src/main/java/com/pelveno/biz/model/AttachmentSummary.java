package com.pelveno.biz.model;

/**
 * An attachment as SendPostDto sends it. No member is read yet.
 */
public class AttachmentSummary {
}
