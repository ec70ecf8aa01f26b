package com.pelveno.biz.model.account;

/**
 * One of Account's top groups. No member is read yet; fastjson skips the reply's fields.
 */
public class GroupSimpleInfo {
}
