/*
 * Keeps the signed-in account and its token in two layers: an in-memory AccountCacheImpl and the
 * private "Settings" shared preferences, where the account is stored as its raw JSON string.
 * Setters write preferences first and then memory, while getters try memory and fall back to
 * preferences, parsing the JSON on demand. initContext has to run before any persistence, because
 * without a context preference writes are skipped and preference reads return an empty string.
 */
package com.pelveno.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.pelveno.biz.model.account.Account;

public class AccountCache {

	private static final String USER_INFO = "user_account";

	private static final String TOKEN_KEY = "token";

	/**
	 * Created lazily under the class lock in Instance() and reused afterwards.
	 */
	private static AccountCache instance = null;

	private AccountCache() {
		impl = new AccountCacheImpl();
	}

	public static synchronized AccountCache Instance() {
		if (instance == null) {
			instance = new AccountCache();
		}
		return instance;
	}

	/**
	 * Uses a synchronous commit, so the value is on disk before setUserInfo goes on to parse it.
	 */
	private void cacheUserInfo(String info) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("Settings",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(USER_INFO, info);
			editor.commit();
		}
	}

	private void cacheUserToken(String token) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("Settings",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(TOKEN_KEY, token);
			editor.commit();
		}
	}

	/**
	 * Returns an empty string without a context; with one, returns null when nothing is stored.
	 */
	private String getCachedUserInfo() {
		return context == null ? "" : context.getSharedPreferences("Settings",
				Context.MODE_PRIVATE).getString(USER_INFO, null);
	}

	private String getCachedUserToken() {
		return context == null ? "" : context.getSharedPreferences("Settings",
				Context.MODE_PRIVATE).getString(TOKEN_KEY, "");
	}

	/**
	 * Clears both preference keys and then the in-memory copy, so later reads find no stored value
	 * in either layer.
	 */
	public void clear() {
		clearCachedUserToken();
		clearCachedUserInfo();
		impl.clear();
	}

	public void clearCachedUserInfo() {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("Settings",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(USER_INFO);
			editor.commit();
		}
	}

	public void clearCachedUserToken() {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("Settings",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(TOKEN_KEY);
			editor.commit();
		}
	}

	/**
	 * A preference hit is parsed but not stored back into impl, so each call made while memory is
	 * empty parses the JSON again.
	 */
	public Account getUserInfo() {
		Account account = impl.getUserInfo();
		if (account == null) {
			String cached_user_account = getCachedUserInfo();
			if (cached_user_account != null && cached_user_account.length() > 0) {
				account = JSON.parseObject(cached_user_account, Account.class);
			}
		}
		return account;
	}

	public String getUserToken() {
		String token = impl.getUserToken();
		if (token == null) {
			token = getCachedUserToken();
		}
		return token;
	}

	public void initContext(Context ctx) {
		context = ctx;
	}

	public void setUserInfo(String info) {
		cacheUserInfo(info);
		Account account = JSON.parseObject(info, Account.class);
		impl.setUserInfo(account);
	}

	public void setUserToken(String token) {
		cacheUserToken(token);
		impl.setUserToken(token);
	}

	private Context context;

	private AccountCacheImpl impl = null;
}
