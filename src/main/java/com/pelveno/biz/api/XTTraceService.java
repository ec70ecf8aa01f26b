/*
 * Declares error reporting: it sends an editing session's error code and answers through
 * onSendErrorReport.
 */
package com.pelveno.biz.api;

import android.content.Context;

public interface XTTraceService {
	public void init(Context context, EventHandler eventHandler);
	public void sendErrorReport(String editingSessionId, int errorCode);


	public static interface EventHandler{
		public void onSendErrorReport(boolean success, String message);
	}
}
