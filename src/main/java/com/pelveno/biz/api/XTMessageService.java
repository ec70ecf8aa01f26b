/*
 * Declares notification operations: a paged fetch of recent notifications and dismissing all of
 * them or one. Each is reported back through the EventHandler given to init with a success flag
 * and a message.
 */
package com.pelveno.biz.api;

import android.content.Context;

import com.pelveno.biz.model.EditNotification;

import java.util.List;

public interface XTMessageService {
	public void init(Context context, EventHandler eventHandler);

	public void getRecentNotification(int pageIndex, int pageSize);
	public void ignoreAllNotification();
	public void ignoreSingleNotification(EditNotification notification);

	public static interface EventHandler{
		public void onGetRecentNotification(List<EditNotification> notificationInfos, boolean success, String message);
		public void onIgnoreAllNotification(boolean success, String message);
		public void onIgnoreSingleNotification(boolean success, String message);
	}
}
