/*
 * Plain in-memory holder for one token and one Account, reached only through protected accessors
 * that AccountCache in the same package calls.
 */
package com.pelveno.cache;

import com.pelveno.biz.model.account.Account;

public class AccountCacheImpl {
	public AccountCacheImpl() {
	}

	protected void clear() {
		userToken = null;
		userInfo = null;
	}

	protected Account getUserInfo() {
		return userInfo;
	}

	protected String getUserToken() {
		return userToken;
	}

	protected void setUserInfo(Account info) {
		userInfo = info;
	}

	protected void setUserToken(String token) {
		userToken = token;
	}

	private String userToken = null;

	private Account userInfo = null;
}
