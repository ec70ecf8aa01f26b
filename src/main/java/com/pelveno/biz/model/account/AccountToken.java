package com.pelveno.biz.model.account;

/**
 * Token reply of the oauth endpoints. fastjson matches the reply's access_token to these
 * accessors, ignoring case and underscores.
 */
public class AccountToken {

    private String access_token;

    public String getAccess_Token() {
        return access_token;
    }

    public void setAccess_Token(String access_token) {
        this.access_token = access_token;
    }
}
