package com.pelveno.biz.impl;

import a.a.b.b_2;
import a.a.b.z;
import a.a.c.a_2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelveno.biz.api.XTPushService;
import com.pelveno.biz.model.CommentInfo;
import com.pelveno.biz.model.EditNotification;
import com.pelveno.biz.model.NotificationInfo;
import com.pelveno.biz.model.PostInfo;
import com.pelveno.biz.model.account.Account;
import com.pelveno.biz.model.annot.Annotation;
import com.pelveno.cache.AccountCache;
import com.pelveno.logger.XTLog;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.a.c_2;

/**
 * Relays server socket events to registered listeners. Each listener kind has its own list; the
 * single annotation listener is held in its own field.
 */
public class XTPushServiceImpl extends XTService<XTPushService.EventHandler> implements XTPushService {
	private static final String TAG = "XTPushService";

	private static final String CLOUD_URL = "https://service.example";

	private static final String SOCKET_EVENT_USER_ENTER = "user_enter";
	private static final String SOCKET_EVENT_USER_EXIT = "user_exit";
	private static final String SOCKET_EVENT_USER_KICKOUT = "kickout";
	private static final String SOCKET_EVENT_NOTIFICATOIN = "notification"; // 新发布，评论，系统推送
	private static final String SOCKET_EVENT_RELOAD_FILE_LIST = "reload_file_list"; // 重新加载文件列表
	private static final String SOCKET_EVENT_ANNOTATION_CHANGE = "annotation_change";
	private static final String SOCKET_EVENT_GROUPS_UPDATE = "groups_update";

	/**
	 * Listeners must not add or remove a listener of their own kind inside a callback. The
	 * dispatch loops iterate these ArrayLists with for-each, and a change during iteration throws
	 * ConcurrentModificationException.
	 */
	private ArrayList<NewCommentListener> newCommentListeners = new ArrayList<>();
	private ArrayList<NewNotificationListener> newNotificationListeners = new ArrayList<>();
	private ArrayList<NewPostListener> newPostListeners = new ArrayList<>();
	private ArrayList<NewEditNotificationListener> newEditNotificationListeners = new ArrayList<>();
	private ArrayList<NewFileListener> newFileListeners = new ArrayList<>();
	/**
	 * Only one annotation listener is held, and setting a new one replaces the old. Annotation
	 * events that arrive while it is null are logged and dropped.
	 */
	private NewAnnotationListener newAnnotationListener;
	z socket;

	public XTPushServiceImpl() {
		super();
	}

	public XTPushServiceImpl(Context context, EventHandler eventHandler) {
		super(context, eventHandler);
	}

	private a_2.a_3 onConnect = new a_2.a_3() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onConnect");

			// Announces the cached account under user_enter as soon as the connection comes up.
			// onReconnect repeats the announcement, but only when an account is cached.
			socket.a(SOCKET_EVENT_USER_ENTER, JSON.toJSON(AccountCache.Instance().getUserInfo()), "[0]");
		}
	};

	private a_2.a_3 onConnectError = new a_2.a_3() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onConnectError");
		}
	};

	private a_2.a_3 onConnectTimeout = new a_2.a_3() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onConnectTimeout");
		}
	};

	private a_2.a_3 onDisconnect = new a_2.a_3() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onDisconnect");
		}
	};

	private a_2.a_3 onError = new a_2.a_3() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onError");
		}
	};

	private a_2.a_3 onMessage = new a_2.a_3() {

		@Override
		public void call(Object... args) {
		}
	};

	private a_2.a_3 onNotificatoin = new a_2.a_3() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onNotificatoin");

			// The payload arrives either as a String or as the socket client's c_2 object. Both are
			// turned into a JSON string so one parser handles them; any other type is logged and
			// dropped. At least one argument is expected.
			if (args[0] instanceof String) {
				handleNotificationReceived((String) args[0]);
			} else if (args[0] instanceof c_2) {
				handleNotificationReceived(args[0].toString());
			} else {
				XTLog.d(TAG, "onNotificatoin, invalid response");
			}
		}
	};

	private a_2.a_3 onReLoadFileList = new a_2.a_3() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onReLoadFileList");

			// Besides a String, a c_2 payload is accepted and turned into text with toString().
			if (args[0] instanceof String) {
				handleReloadFileListReceived((String) args[0]);
			} else if (args[0] instanceof c_2) {
				handleReloadFileListReceived(args[0].toString());
			} else {
				XTLog.d(TAG, "onReLoadFileList, invalid response");
			}
		}
	};

	private a_2.a_3 onReconnect = new a_2.a_3() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onReconnect");

			Account userInfo = AccountCache.Instance().getUserInfo();

			// Only announce the user again when the account cache holds one
			if (userInfo != null) {
				socket.a(SOCKET_EVENT_USER_ENTER, JSON.toJSON(userInfo), "[0]");
			}
		}
	};

	private a_2.a_3 onReconnectAttempt = new a_2.a_3() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onReconnectAttempt");
		}
	};

	private a_2.a_3 onReconnectError = new a_2.a_3() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onReconnectError");
		}
	};

	private a_2.a_3 onReconnectFailed = new a_2.a_3() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onReconnectFailed");
		}
	};

	private a_2.a_3 onReconnecting = new a_2.a_3() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onReconnecting");
		}
	};

	private a_2.a_3 onUserEnter = new a_2.a_3() {

		@Override
		public void call(Object... args) {
		}
	};

	private a_2.a_3 onUserExit = new a_2.a_3() {

		@Override
		public void call(Object... args) {
		}
	};

	private a_2.a_3 onUserKickOut = new a_2.a_3() {

		@Override
		public void call(Object... args) {
		}
	};

	private a_2.a_3 onAnnotationChange = new a_2.a_3() {
		@Override
		public void call(Object... args) {
			// Same normalisation as onNotificatoin: a String or a c_2 becomes a JSON string, and
			// anything else is logged and dropped.
			if (args[0] instanceof String) {
				handleAnnotationChanged((String) args[0]);
			} else if (args[0] instanceof c_2) {
				handleAnnotationChanged(args[0].toString());
			} else {
				XTLog.d(TAG, "onAnnotationChange, invalid response");
			}
		}
	};

	/**
	 * The message carries type (create, remove or update, matched ignoring case) and pageNum.
	 * create and update also carry vo, the annotation JSON; remove carries id instead. getIntValue
	 * and getLongValue yield 0 for a missing field. For example,
	 * {"type":"remove","id":42,"pageNum":3} leads to onAnnotationRemoved(42, 3).
	 */
	final void handleAnnotationChanged(String message) {
		JSONObject json = JSON.parseObject(message);

		String type = json.getString("type");
		if (type.equalsIgnoreCase("create")) {
			Annotation annotation = JSON.parseObject(json.getString("vo"), Annotation.class);
			int pageNum = json.getIntValue("pageNum");

			if (newAnnotationListener != null) {
				newAnnotationListener.onNewAnnotationReceived(annotation, pageNum);
			} else {
				XTLog.w(TAG, "there is no annotation changed listener");
			}
		} else if (type.equalsIgnoreCase("remove")) {
			int pageNum = json.getIntValue("pageNum");
			long id = json.getLongValue("id");

			if (newAnnotationListener != null) {
				newAnnotationListener.onAnnotationRemoved(id, pageNum);
			} else {
				XTLog.w(TAG, "there is no annotation changed listener");
			}
		} else if (type.equalsIgnoreCase("update")) {
			Annotation annotation = JSON.parseObject(json.getString("vo"), Annotation.class);
			int pageNum = json.getIntValue("pageNum");

			if (newAnnotationListener != null) {
				newAnnotationListener.onAnnotationChanged(annotation, pageNum);
			} else {
				XTLog.w(TAG, "there is no annotation changed listener");
			}
		} else {
			XTLog.w(TAG, "invalid type: " + type);
		}
	}

	/**
	 * A malformed URL is rethrown unchecked, so connect() fails at once instead of carrying on
	 * with no socket.
	 */
	private void init(String url) {
		try {
			b_2.a_2 opt = new b_2.a_2();
			String TRANSPORE_WEBSOCKET = "websocket";
			opt.i = new String[]{TRANSPORE_WEBSOCKET};
			opt.a = true;
			opt.d = 5;
			socket = b_2.a(url, opt);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}

		// Every handler bound here is passed again, under the same event name and the same field,
		// to socket.c in reset(). Adding or dropping an event must be done in both lists.
		socket.a("connect", onConnect);
		socket.a("connect_error", onConnectError);
		socket.a("connect_timeout", onConnectTimeout);
		socket.a("disconnect", onDisconnect);
		socket.a("error", onError);
		socket.a("message", onMessage);
		socket.a("reconnect", onReconnect);
		socket.a("reconnect_attempt", onReconnectAttempt);
		socket.a("reconnect_error", onReconnectError);
		socket.a("reconnect_failed", onReconnectFailed);
		socket.a("reconnecting", onReconnecting);

		socket.a(SOCKET_EVENT_USER_ENTER, onUserEnter);
		socket.a(SOCKET_EVENT_USER_EXIT, onUserExit);
		socket.a(SOCKET_EVENT_USER_KICKOUT, onUserKickOut);
		socket.a(SOCKET_EVENT_NOTIFICATOIN, onNotificatoin);
		socket.a(SOCKET_EVENT_RELOAD_FILE_LIST, onReLoadFileList);
		socket.a(SOCKET_EVENT_ANNOTATION_CHANGE, onAnnotationChange);
	}

	@Override
	public void addNewCommentListener(NewCommentListener newCommentListener) {
		if (newCommentListener != null) {
			if (!newCommentListeners.contains(newCommentListener)) {
				newCommentListeners.add(newCommentListener);
			}
		}
	}

	@Override
	public void addNewEditNotificationListener(NewEditNotificationListener newNotificationListener) {
		if (newNotificationListener != null) {
			if (!newEditNotificationListeners.contains(newNotificationListener)) {
				newEditNotificationListeners.add(newNotificationListener);
			}
		}
	}

	@Override
	public void addNewFileListener(NewFileListener newFileListener) {
		if (newFileListener != null) {
			if (!newFileListeners.contains(newFileListener)) {
				newFileListeners.add(newFileListener);
			}
		}
	}

	@Override
	public void addNewNotificationListener(NewNotificationListener newNotificationListener) {
		if (newNotificationListener != null) {
			if (!newNotificationListeners.contains(newNotificationListener)) {
				newNotificationListeners.add(newNotificationListener);
			}
		}
	}

	@Override
	public void addNewPostListener(NewPostListener newPostListener) {
		if (newPostListener != null) {
			if (!newPostListeners.contains(newPostListener)) {
				newPostListeners.add(newPostListener);
			}
		}
	}

	@Override
	public void connect() {
		// Each call builds a new socket through init and binds the handlers to it before
		// socket.b() is called.
		init(CLOUD_URL);
		if (socket != null) {
			socket.b();
		}
	}

	@Override
	public void disconnect() {
		// reset() runs first, while socket still refers to the instance the handlers were bound
		// to.
		reset();

		if (socket != null) {
			socket.d();
		}
	}

	/**
	 * Any non-null appId marks an edit event, and the whole message is then parsed as an
	 * EditNotification. Otherwise purpose chooses the branch, compared case-sensitively, and each
	 * branch reads the nested field it needs. For example,
	 * {"purpose":"newComment","comment":{...}} gives one CommentInfo to every comment listener. An
	 * unknown purpose is logged.
	 */
	public void handleNotificationReceived(String message) {
		XTLog.d(TAG, "handleNotificationReceived, message: " + message);

		JSONObject json = JSON.parseObject(message);

		boolean isEditEvent = json.getString("appId") != null;

		if (isEditEvent) {
			EditNotification editNotification = JSON.parseObject(message, EditNotification.class);
			for (NewEditNotificationListener listener : newEditNotificationListeners) {
				listener.onNewEditNotificationReceived(editNotification);
			}
		} else {
			String purpose = json.getString("purpose");
			if (purpose.equals("newPost")) {
				PostInfo post = JSON.parseObject(json.getString("post"), PostInfo.class);
				for (NewPostListener listener : newPostListeners) {
					listener.onNewPostReceived(post);
				}
			} else if (purpose.equals("newComment")) {
				CommentInfo comment = JSON.parseObject(json.getString("comment"), CommentInfo.class);
				for (NewCommentListener listener : newCommentListeners) {
					listener.onNewCommentReceived(comment);
				}
			} else if (purpose.equals("newNotification")) {
				NotificationInfo notification = JSON.parseObject(json.getString("notification"),
						NotificationInfo.class);
				for (NewNotificationListener listener : newNotificationListeners) {
					listener.onNewNotificationReceived(notification);
				}
			} else {
				XTLog.w(TAG, "invalid purpose: " + purpose);
			}
		}
	}

	/**
	 * Only status "3" notifies the file listeners, and any other value is ignored. The status must
	 * be present, because a switch on a null String throws NullPointerException.
	 */
	public void handleReloadFileListReceived(String message) {
		XTLog.d(TAG, "reload file list received, message: " + message);
		JSONObject json = JSON.parseObject(message);

		switch (json.getString("status")) {
			case "3":
				for (NewFileListener listener : newFileListeners) {
					listener.onNewFileReceived();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void init(Context context, EventHandler eventHandler) {
		super.init(context, eventHandler);
	}

	@Override
	public void removeNewCommentListener(NewCommentListener newCommentListener) {
		if (newCommentListener != null) {
			newCommentListeners.remove(newCommentListener);
		}
	}

	@Override
	public void removeNewEditNotificationListener(NewEditNotificationListener newNotificationListener) {
		if (newNotificationListener != null) {
			newEditNotificationListeners.remove(newNotificationListener);
		}
	}

	@Override
	public void removeNewFileListener(NewFileListener newFileListener) {
		if (newFileListener != null) {
			newFileListeners.remove(newFileListener);
		}
	}

	@Override
	public void removeNewNotificationListener(NewNotificationListener newNotificationListener) {
		if (newNotificationListener != null) {
			newNotificationListeners.remove(newNotificationListener);
		}
	}

	@Override
	public void removeNewPostListener(NewPostListener newPostListener) {
		if (newPostListener != null) {
			newPostListeners.remove(newPostListener);
		}
	}

	/**
	 * The socket itself is kept, so a later connect() replaces it with a new one.
	 */
	public void reset() {
		// Nothing registered yet when connect() has not been called
		if (socket == null) {
			return;
		}

		socket.c("connect", onConnect);
		socket.c("connect_error", onConnectError);
		socket.c("connect_timeout", onConnectTimeout);
		socket.c("disconnect", onDisconnect);
		socket.c("error", onError);
		socket.c("message", onMessage);
		socket.c("reconnect", onReconnect);
		socket.c("reconnect_attempt", onReconnectAttempt);
		socket.c("reconnect_error", onReconnectError);
		socket.c("reconnect_failed", onReconnectFailed);
		socket.c("reconnecting", onReconnecting);

		socket.c(SOCKET_EVENT_USER_ENTER, onUserEnter);
		socket.c(SOCKET_EVENT_USER_EXIT, onUserExit);
		socket.c(SOCKET_EVENT_USER_KICKOUT, onUserKickOut);
		socket.c(SOCKET_EVENT_NOTIFICATOIN, onNotificatoin);
		socket.c(SOCKET_EVENT_RELOAD_FILE_LIST, onReLoadFileList);
		socket.c(SOCKET_EVENT_ANNOTATION_CHANGE, onAnnotationChange);
	}

	@Override
	public void resetAnnotationListener() {
		newAnnotationListener = null;
	}

	@Override
	public void setAnnotationListener(NewAnnotationListener listener) {
		newAnnotationListener = listener;
	}
}
