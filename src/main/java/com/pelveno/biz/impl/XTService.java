/*
 * Base for services that hold an Android Context and a typed event handler; init stores both, and
 * checkNull only prints a stack trace when either one is null.
 */
package com.pelveno.biz.impl;

import android.content.Context;

public class XTService<T> {
	protected Context context;
	protected T eventHandler;

	protected XTService() {
	}

	protected XTService(Context context, T eventHandler) {
		init(context, eventHandler);
	}

	protected void checkNull() {
		if (context == null || eventHandler == null) {
			try {
				throw new Exception("non-null parameteres required");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void init(Context context, T eventHandler) {
		this.context = context;
		this.eventHandler = eventHandler;
		checkNull();
	}
}
