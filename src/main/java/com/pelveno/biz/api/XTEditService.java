/*
 * Declares the editing service. Each request method returns nothing and reports through the
 * EventHandler passed to init, with a success flag and a message. getAppIdFromFileName alone
 * answers directly.
 */
package com.pelveno.biz.api;

import android.content.Context;

import com.pelveno.biz.model.AppGroup;
import com.pelveno.biz.model.ProxyInfo;

import java.util.List;

public interface XTEditService {
	public void init(Context context, EventHandler eventHandler);
	public void getProxyInfo();
	public void getCorrelatedSessionId(long sessionId);
	public void participantJoinSession(long sessionId);

	public void getAppList();
	public void getAppGroupList();
	public String getAppIdFromFileName(String fileName);


	public static interface EventHandler{
		public void onCorrelatedSessionId(long sessionId, String correaltedSessionId, boolean success, String message);
		public void onGetProxy(ProxyInfo proxyInfo, boolean success, String message);
		public void onParticipantJoinSession(boolean success, String message);
		public void onGetAppList(List<AppGroup> appGroups, boolean success, String message);
		public void onGetAppGroupList(boolean success, String message);
		/**
		 * Fired by the getProxyInfo flow, which fetches a token before the proxy settings. No
		 * request method here is named after it.
		 */
		public void onGetEditToken(String token, boolean success, String message);
	}
}
