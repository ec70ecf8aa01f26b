package com.pelveno.biz.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.api.XTRestAPI;
import com.pelveno.biz.api.XTUserService;
import com.pelveno.biz.model.account.Account;
import com.pelveno.biz.model.account.AccountToken;
import com.pelveno.biz.model.dto.ResponseDto;
import com.pelveno.cache.AccountCache;
import com.pelveno.lamda.Lamda;
import com.pelveno.lamda.LamdaCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in in two steps: startGetToken trades phone and password for a user token, then startLogin
 * fetches the account with it. Both results are kept in AccountCache.
 */
public class XTUserServiceImpl extends XTService<XTUserService.EventHandler> implements XTUserService {

	/**
	 * XTServiceFactory.create builds this with the default constructor, then calls init. Also gives
	 * AccountCache the context, so user and token reach its preferences.
	 */
	@Override
	public void init(Context context, EventHandler eventHandler) {
		super.init(context, eventHandler);
		AccountCache.Instance().initContext(context);
	}

	/**
	 * Password grant with the phone number as user name, sent as a form.
	 */
	@Override
	public void startGetToken(String phone, String password) {
		checkNull();
		Map<String, String> params = new HashMap<>();
		params.put("client_id", "YOUR_CLIENT_ID");
		params.put("client_secret", "YOUR_CLIENT_SECRET");
		params.put("grant_type", "password");
		params.put("username", phone);
		params.put("password", password);

		// An IOException from start() reaches the handler as a failure, as in the other services.
		try {
			Lamda.with(context).sendPostRequestJson(XTRestAPI.HOST + XTRestAPI.GET_TOKEN, params, getTokenCallback)
					.start();
		} catch (IOException e) {
			e.printStackTrace();
			eventHandler.onGetToken(null, false, e.toString());
		}
	}

	/**
	 * Uses the token kept by startGetToken.
	 */
	@Override
	public void startLogin() {
		checkNull();
		Map<String, String> params = new HashMap<>();
		params.put("access_token", AccountCache.Instance().getUserToken());

		try {
			Lamda.with(context).sendGetRequestJson(XTRestAPI.HOST + XTRestAPI.USER_LOGIN, params, loginCallback)
					.start();
		} catch (IOException e) {
			e.printStackTrace();
			eventHandler.onLogin(null, false, e.toString());
		}
	}

	@Override
	public Account getUserInfo() {
		return AccountCache.Instance().getUserInfo();
	}

	@Override
	public String getAccessToken() {
		return AccountCache.Instance().getUserToken();
	}

	private LamdaCallback<JSONObject> getTokenCallback = new LamdaCallback<JSONObject>() {
		@Override
		public void onProgress(int current, int total) {

		}

		@Override
		public void onComplete(boolean succeeded, JSONObject response) {
			AccountToken token = succeeded && response != null ? JSONObject.parseObject(response.toString(), AccountToken.class) : null;
			if (token != null && token.getAccess_Token() != null && token.getAccess_Token().length() > 0) {
				AccountCache.Instance().setUserToken(token.getAccess_Token());
				eventHandler.onGetToken(token, true, null);
			} else {
				// An oauth reply without a token may say why in error_description.
				String message = response == null ? null : response.getString("error_description");
				eventHandler.onGetToken(null, false, message == null ? "no access_token" : message);
			}
		}

		@Override
		public void onError(String message) {
			eventHandler.onGetToken(null, false, message);
		}
	};

	private LamdaCallback<JSONObject> loginCallback = new LamdaCallback<JSONObject>() {
		@Override
		public void onProgress(int current, int total) {

		}

		@Override
		public void onComplete(boolean succeeded, JSONObject response) {
			if (succeeded) {
				ResponseDto responseDto = JSONObject.parseObject(response.toString(), ResponseDto.class);
				Boolean success = responseDto.getSuccess();
				// The account counts only with success true and a data object.
				if (success != null && success && responseDto.getData() != null) {
					AccountCache.Instance().setUserInfo(responseDto.getData());
					eventHandler.onLogin(AccountCache.Instance().getUserInfo(), true, null);
				} else {
					eventHandler.onLogin(null, false, responseDto.getMessage());
				}
			} else {
				eventHandler.onLogin(null, false, null);
			}
		}

		@Override
		public void onError(String message) {
			eventHandler.onLogin(null, false, message);
		}
	};
}
