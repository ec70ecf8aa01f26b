/*
 * Implements the editing service over HTTP. Each public request builds its parameters, starts a
 * JSON request, and lets one of the callback fields parse the reply and call the handler. Most
 * requests carry the user's token from AccountCache, while the proxy lookup uses a device token
 * that getProxyInfo fetches first. State carries across calls: getAppGroupList fills appGroups,
 * and getAppList then attaches apps to those groups and fills the extension mapping that
 * getAppIdFromFileName reads. Because of this, the group list must be loaded before the app list.
 */
package com.pelveno.biz.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.api.XTEditService;
import com.pelveno.biz.api.XTRestAPI;
import com.pelveno.biz.model.AppDesc;
import com.pelveno.biz.model.AppGroup;
import com.pelveno.biz.model.ProxyInfo;
import com.pelveno.biz.model.account.AccountToken;
import com.pelveno.biz.model.dto.ResponseDto;
import com.pelveno.cache.AccountCache;
import com.pelveno.lamda.Lamda;
import com.pelveno.lamda.LamdaCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XTEditServiceImpl extends XTService<XTEditService.EventHandler> implements XTEditService {

	/**
	 * Groups from the last successful getAppGroupList. getAppList attaches apps to these in place
	 * and hands this same list to the handler.
	 */
	List<AppGroup> appGroups = new ArrayList<>();
	/**
	 * Maps an extension, without its dot, to an app id. Each successful getAppList adds to it and
	 * nothing clears it, so when two apps share an extension, the later one overwrites the
	 * earlier.
	 */
	Map<String, String> fileExtensionAppIdMapping = new HashMap<>();
	/**
	 * Set from the device-token reply and sent as the access token by getProxyIpAndPort. It is
	 * null until that reply arrives.
	 */
	String device_token;

	public XTEditServiceImpl() {
	}

	public XTEditServiceImpl(Context context, EventHandler eventHandler) {
		super(context, eventHandler);
	}

	/**
	 * Second step of getProxyInfo, called from getDeviceTokenCallback after device_token is set.
	 * It sends the device token, not the user token.
	 */
	final void getProxyIpAndPort(){
		checkNull();
		Map<String, String> params = new HashMap<>();
		params.put("access_token", device_token);
		params.put("clientId", "YOUR_CLIENT_ID");

		// If a request cannot be started, the handler hears of it as a failure with the
		// IOException's text. This holds for every request in this class.
		try {
			Lamda.with(context)
					.sendGetRequestJson(XTRestAPI.HOST + XTRestAPI.GET_PROXY, params, startSessionCallback)
					.start();
		} catch (IOException e) {
			e.printStackTrace();
			eventHandler.onGetProxy(null, false, e.toString());
		}
	}

	@Override
	public void getAppGroupList() {
		checkNull();
		Map<String, String> params = new HashMap<>();
		params.put("access_token", AccountCache.Instance().getUserToken());
		// Fixed parentPath for the classification lookup. The reply's childList becomes appGroups.
		params.put("parentPath", "/-1/2");

		try {
			Lamda.with(context).sendGetRequestJson(XTRestAPI.HOST + XTRestAPI.APP_GROUP_LIST,
							params, onGetAppGroupList).start();
		} catch (IOException e) {
			e.printStackTrace();
			eventHandler.onGetAppGroupList(false, e.toString());
		}
	}

	@Override
	public String getAppIdFromFileName(String fileName){
		String appId = "";
		if(fileName != null && fileName.length() > 0) {
			int dotIndex = fileName.lastIndexOf('.');
			// For example, "report.docx" has its dot at index 6, which is below 10, so "docx" is
			// looked up. "notes." ends with the dot and returns "". Lookups are case-sensitive.
			if(dotIndex > -1 && dotIndex < fileName.length() - 1)
				appId = fileExtensionAppIdMapping.get(fileName.substring(dotIndex + 1));
		}
		return appId;
	}

	@Override
	public void getAppList() {
		checkNull();
		Map<String, String> params = new HashMap<>();
		params.put("access_token", AccountCache.Instance().getUserToken());

		try {
			Lamda.with(context).sendGetRequestJson(XTRestAPI.HOST + XTRestAPI.APP_LIST, params, getAppListCallback)
					.start();
		} catch (IOException e) {
			e.printStackTrace();
			eventHandler.onGetAppList(null, false, e.toString());
		}
	}

	@Override
	public void getCorrelatedSessionId(long sessionId) {
		checkNull();
		// The "%s" prefix takes HOST and the path's own %s takes the id, so sessionId 42 gives
		// HOST + /uz-participant/api/session/42.
		String url = String.format("%s" + XTRestAPI.GET_CORRELATEDSESSIONID, XTRestAPI.HOST, sessionId);
		Map<String, String> params = new HashMap<>();
		params.put("access_token", AccountCache.Instance().getUserToken());

		try {
			Lamda.with(context).sendGetRequestJson(url, params, onGetCorrelatedSessionId).start();
		} catch (IOException e) {
			e.printStackTrace();
			// -1 stands for "no session id" on every failure path of this request.
			eventHandler.onCorrelatedSessionId(-1L, null, false, e.toString());
		}
	}

	// Requests a device token first; the proxy settings are fetched once the token arrives.
	@Override
	public void getProxyInfo() {
		checkNull();

		Map<String, String> params = new HashMap<>();
		// Client credentials rather than a user token. The reply is parsed as an AccountToken.
		params.put("client_id", "YOUR_CLIENT_ID");
		params.put("client_secret", "YOUR_CLIENT_SECRET");
		params.put("grant_type", "thirdParty");
		params.put("type", "Client");

		try {
			Lamda.with(context)
					.sendPostRequestJson(XTRestAPI.HOST + XTRestAPI.DEVICE_TOKEN, params, getDeviceTokenCallback)
					.start();
		} catch (IOException e) {
			e.printStackTrace();
			// This failure is reported through onGetEditToken, not onGetProxy, because the proxy
			// request never starts.
			eventHandler.onGetEditToken(null, false, e.toString());
		}
	}


	@Override
	public void init(Context context, EventHandler eventHandler) {
		super.init(context, eventHandler);
	}

	@Override
	public void participantJoinSession(long sessionId) {
		checkNull();
		String url = String.format("%s" + XTRestAPI.PARTICIPANT_JOIN, XTRestAPI.HOST, sessionId);
		Map<String, String> params = new HashMap<>();
		params.put("access_token", AccountCache.Instance().getUserToken());
		// Reads the user's id from AccountCache, so a user must already be cached there.
		params.put("userId", String.valueOf(AccountCache.Instance().getUserInfo().getId()));


		try {
			Lamda.with(context).sendPutRequestWithJson(url, params, null, onParticipantJoinSession).start();
		} catch (IOException e) {
			e.printStackTrace();
			eventHandler.onParticipantJoinSession(false, e.toString());
		}
	}

	/**
	 * Parses a ResponseDto whose data holds an object with a childList array, and on success
	 * replaces the contents of appGroups with it.
	 */
	private LamdaCallback<JSONObject> onGetAppGroupList = new LamdaCallback<JSONObject>() {
		@Override
		public void onProgress(int current, int total) {

		}

		@Override
		public void onComplete(boolean succeeded, JSONObject response) {
			if(succeeded){
				ResponseDto responseDto = JSONObject.parseObject(response.toString(), ResponseDto.class);
				// The envelope's data is itself a JSON string, so it is parsed a second time.
				JSONObject json = JSONObject.parseObject(responseDto.getData());
				Boolean success = responseDto.getSuccess();
				if(json != null) {
					JSONArray childList = json.getJSONArray("childList");
					if (success != null && success) {
						List<AppGroup> groups = JSONArray.parseArray(childList.toString(), AppGroup.class);
						// Cleared and refilled rather than reassigned, so this stays the same list
						// object that getAppList hands out.
						appGroups.clear();
						appGroups.addAll(groups);
						eventHandler.onGetAppGroupList(true, null);
					} else {
						eventHandler.onGetAppGroupList(false, responseDto.getMessage());
					}
				} else {
					// A rejection without a data object still reports the server's message.
					eventHandler.onGetAppGroupList(false, responseDto.getMessage());
				}
			}else{
				// When the request completes without success, the handler gets a null message;
				// onError passes the library's message instead.
				eventHandler.onGetAppGroupList(false, null);
			}
		}

		@Override
		public void onError(String message) {
			eventHandler.onGetAppGroupList(false, message);
		}
	};

	private LamdaCallback<JSONObject> getAppListCallback = new LamdaCallback<JSONObject>() {
		@Override
		public void onProgress(int current, int total) {

		}

		@Override
		public void onComplete(boolean succeeded, JSONObject response) {
			if(succeeded){
				ResponseDto responseDto = JSONObject.parseObject(response.toString(), ResponseDto.class);
				Boolean success = responseDto.getSuccess();
				if(success != null && success){
					// Without groups loaded first, the reply is reported as a success with no list
					// and the "appGroup null" message, and the extension mapping stays untouched.
					if(appGroups == null || appGroups.size() <= 0)
						eventHandler.onGetAppList(null, true, "appGroup null");
					else{
						List<AppDesc> apps = JSONArray.parseArray(responseDto.getData(), AppDesc.class);
						// Each reply rebuilds the groups' apps, so a repeated getAppList adds no
						// duplicates.
						for(AppGroup group : appGroups)
							group.setChildList(null);
						for(AppDesc app : apps){
							// An app can list several extensions, and every one of them maps to
							// its id.
							for(String extension : app.getExtensions())
								fileExtensionAppIdMapping.put(extension, app.getAppIdentify());

							// An app joins every group whose id matches one of its classification
							// ids, so it can appear in several groups. Ids that match no group are
							// ignored.
							for(long classificationID : app.getClassificationList()){
								for(AppGroup group : appGroups){
									if(group.getId() == classificationID){
										if(group.getChildList() == null)
											group.setChildList(new ArrayList<AppDesc>());
										group.getChildList().add(app);
									}
								}
							}

						}
						// Sorts in place by ascending index. With indexes 3 and 1, the comparator
						// gives 3 - 1 = 2, so the group with index 1 comes first.
						Collections.sort(appGroups, new Comparator<AppGroup>() {
							@Override
							public int compare(AppGroup appGroup, AppGroup appGroup2) {
								return appGroup.getIndex() - appGroup2.getIndex();
							}
						});

						// Groups that matched no app are still included, with a null child list.
						eventHandler.onGetAppList(appGroups, true, null);
					}
				}else{
					eventHandler.onGetAppList(null, false, responseDto.getMessage());
				}
			}else{
				eventHandler.onGetAppList(null, false, null);
			}
		}

		@Override
		public void onError(String message) {
			eventHandler.onGetAppList(null, false, message);
		}
	};

	/**
	 * Device-token step of getProxyInfo. It stores the token and starts the proxy request before
	 * calling onGetEditToken.
	 */
	private LamdaCallback<JSONObject> getDeviceTokenCallback = new LamdaCallback<JSONObject>() {
		@Override
		public void onProgress(int current, int total) {

		}

		@Override
		public void onComplete(boolean succeeded, JSONObject response) {
			if(succeeded){
				AccountToken accountToken = JSONObject.parseObject(response.toString(), AccountToken.class);
				device_token = accountToken.getAccess_Token();
				getProxyIpAndPort();
				eventHandler.onGetEditToken(device_token, true, null);
			}else{
				eventHandler.onGetEditToken(null, false, null);
			}
		}

		@Override
		public void onError(String message) {
			eventHandler.onGetEditToken(null, false, message);
		}
	};

	/**
	 * The whole reply body is parsed as ProxyInfo, with no ResponseDto envelope.
	 */
	private LamdaCallback<JSONObject> startSessionCallback = new LamdaCallback<JSONObject>() {
		@Override
		public void onProgress(int current, int total) {

		}

		@Override
		public void onComplete(boolean succeeded, JSONObject response) {
			if(succeeded){
				ProxyInfo proxyInfo = JSONObject.parseObject(response.toString(), ProxyInfo.class);
				eventHandler.onGetProxy(proxyInfo, true, null);
			}else{
				eventHandler.onGetProxy(null, false, null);
			}
		}

		@Override
		public void onError(String message) {
			eventHandler.onGetProxy(null, false, message);
		}
	};

	private LamdaCallback<JSONObject> onGetCorrelatedSessionId = new LamdaCallback<JSONObject>() {
		@Override
		public void onProgress(int current, int total) {

		}

		@Override
		public void onComplete(boolean succeeded, JSONObject response) {
			if(succeeded){
				ResponseDto responseDto = JSONObject.parseObject(response.toString(), ResponseDto.class);
				Boolean success = responseDto.getSuccess();
				if(success != null && success){
					// The reported sessionId is read from the reply, not taken from the request.
					JSONObject json = JSONObject.parseObject(responseDto.getData());
					long sessionId = json.getLong("sessionId");
					String correlatedSessionId = json.getString("correlatedSessionId");
					eventHandler.onCorrelatedSessionId(sessionId, correlatedSessionId, true, null);
				}else{
					eventHandler.onCorrelatedSessionId(-1L, null, false, responseDto.getMessage());
				}
			}else{
				eventHandler.onCorrelatedSessionId(-1L, null, false, null);
			}
		}

		@Override
		public void onError(String message) {
			eventHandler.onCorrelatedSessionId(-1L, null, false, message);
		}
	};

	private LamdaCallback<JSONObject> onParticipantJoinSession = new LamdaCallback<JSONObject>() {
		@Override
		public void onProgress(int current, int total) {

		}

		@Override
		public void onComplete(boolean succeeded, JSONObject response) {
			if(succeeded){
				ResponseDto responseDto = JSONObject.parseObject(response.toString(), ResponseDto.class);
				Boolean success = responseDto.getSuccess();
				// Only the envelope's success flag and message are used; any data in the reply is
				// ignored.
				if(success != null && success){
					eventHandler.onParticipantJoinSession(true, null);
				}else{
					eventHandler.onParticipantJoinSession(false, responseDto.getMessage());
				}
			}else{
				eventHandler.onParticipantJoinSession(false, null);
			}
		}

		@Override
		public void onError(String message) {
			eventHandler.onParticipantJoinSession(false, message);
		}
	};

}
