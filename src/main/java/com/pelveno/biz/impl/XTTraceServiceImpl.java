/*
 * Sends an error report for an editing session to a trace endpoint as a GET request and passes the
 * outcome to the event handler. sendErrorReport builds the query from the cached account and
 * token, and the shared callback maps the response onto onSendErrorReport.
 */
package com.pelveno.biz.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.api.XTTraceService;
import com.pelveno.biz.model.dto.ResponseDto;
import com.pelveno.cache.AccountCache;
import com.pelveno.lamda.Lamda;
import com.pelveno.lamda.LamdaCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class XTTraceServiceImpl extends XTService<XTTraceService.EventHandler> implements XTTraceService {

	/**
	 * A report counts as sent only when the request succeeds and the ResponseDto carries a
	 * non-null true success flag. A false or missing flag passes the server message, and a failed
	 * request passes null.
	 */
	private LamdaCallback<JSONObject> sendErrorReportCallback = new LamdaCallback<JSONObject>() {

		@Override
		public void onComplete(boolean isSucceed, JSONObject json) {
			if (isSucceed) {
				ResponseDto responseDto = JSON.parseObject(json.toString(), ResponseDto.class);
				Boolean success = responseDto.getSuccess();
				if (success != null && success) {
					eventHandler.onSendErrorReport(true, null);
				} else {
					eventHandler.onSendErrorReport(false, responseDto.getMessage());
				}
			} else {
				eventHandler.onSendErrorReport(false, null);
			}
		}

		@Override
		public void onProgress(int downloaded, int total) {
		}

		@Override
		public void onError(String message) {
			eventHandler.onSendErrorReport(false, message);
		}
	};

	public XTTraceServiceImpl() {
	}

	public XTTraceServiceImpl(Context context, EventHandler eventHandler) {
		super(context, eventHandler);
	}

	@Override
	public void init(Context context, EventHandler eventHandler) {
		super.init(context, eventHandler);
	}

	@Override
	public void sendErrorReport(String editingSessionId, int errorCode) {
		// checkNull only logs, so the request still goes ahead when the context or handler is
		// null.
		checkNull();

		Map<String, String> parameters = new HashMap<>();
		parameters.put("action", "app:error");
		// Both values are packed into one string; for example, session abc and code 7 give
		// editingSessionnId=abc,errorCode=7.
		parameters.put("extraData", "editingSessionnId=" + editingSessionId + ",errorCode=" + errorCode);
		// A cached account is required, since getUserInfo() is dereferenced directly.
		parameters.put("userId", String.valueOf(AccountCache.Instance().getUserInfo().getId()));
		parameters.put("access_token", AccountCache.Instance().getUserToken());

		try {
			Lamda.with(context)
					.sendGetRequestJson("https://service.example/trace-service/api/trace/userAction", parameters, sendErrorReportCallback)
					.start();
		} catch (IOException e) {
			// An IOException from start() is reported to eventHandler as a failure.
			e.printStackTrace();
			eventHandler.onSendErrorReport(false, e.toString());
		}
	}
}
