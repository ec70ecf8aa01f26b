/*
 * Declares login and phone/password token retrieval, answered through the EventHandler, plus
 * direct getters for the current account and its access token.
 */
package com.pelveno.biz.api;

import android.content.Context;

import com.pelveno.biz.model.account.Account;
import com.pelveno.biz.model.account.AccountToken;

public interface XTUserService {
	public void init(Context context, EventHandler eventHandler);

	public void startLogin();
	public void startGetToken(String phone, String password);

	public Account getUserInfo();
	public String getAccessToken();

	public static interface EventHandler{
		public void onLogin(Account account, boolean success, String message);
		public void onGetToken(AccountToken token, boolean success, String message);
	}


}
