/*
 * Keeps a Socket.IO connection to a fixed server and turns its push events into calls on
 * registered listeners. connect() builds a fresh socket through init, binds every handler and
 * connects; on connect and on reconnect the cached account is sent as a user_enter event.
 * Notification, reload_file_list and annotation_change payloads are turned into JSON text, parsed
 * with fastjson and routed: notifications to the edit, post, comment or notification lists,
 * reloads to the file listeners, and annotation changes to the single annotation listener.
 * disconnect() detaches the handlers through reset() before closing, and the listener lists are
 * filled and emptied only through the add and remove methods.
 */
package com.pelveno.biz.impl;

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

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class XTPushServiceImpl extends XTService<XTPushService.EventHandler> implements XTPushService {
	private static final String TAG = "XTPushService";

	/**
	 * Server that init is given on every connect().
	 */
	private static final String CLOUD_URL = "https://service.example";

	private static final String SOCKET_EVENT_USER_ENTER = "user_enter";
	private static final String SOCKET_EVENT_USER_EXIT = "user_exit";
	private static final String SOCKET_EVENT_USER_KICKOUT = "kickout";
	private static final String SOCKET_EVENT_NOTIFICATOIN = "notification"; // 新发布，评论，系统推送
	private static final String SOCKET_EVENT_RELOAD_FILE_LIST = "reload_file_list"; // 重新加载文件列表
	private static final String SOCKET_EVENT_ANNOTATION_CHANGE = "annotation_change";
	private static final String SOCKET_EVENT_GROUPS_UPDATE = "groups_update";

	/**
	 * One list per push kind; the add methods keep null and duplicate entries out, and the handle
	 * methods call the entries in the order they were added.
	 */
	private ArrayList<NewCommentListener> newCommentListeners = new ArrayList<>();
	private ArrayList<NewNotificationListener> newNotificationListeners = new ArrayList<>();
	private ArrayList<NewPostListener> newPostListeners = new ArrayList<>();
	private ArrayList<NewEditNotificationListener> newEditNotificationListeners = new ArrayList<>();
	private ArrayList<NewFileListener> newFileListeners = new ArrayList<>();
	/**
	 * Only one annotation listener is held at a time; annotation events that arrive while it is
	 * null are logged and dropped.
	 */
	private NewAnnotationListener newAnnotationListener;
	/**
	 * Replaced by each connect() and null until the first one, which is why reset() and
	 * disconnect() check it.
	 */
	Socket socket;

	public XTPushServiceImpl() {
		super();
	}

	public XTPushServiceImpl(Context context, EventHandler eventHandler) {
		super(context, eventHandler);
	}

	/**
	 * Announces the user as soon as the socket connects, sending the cached account converted by
	 * fastjson together with a fixed second argument.
	 */
	private Emitter.Listener onConnect = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onConnect");

			socket.emit(SOCKET_EVENT_USER_ENTER, JSON.toJSON(AccountCache.Instance().getUserInfo()), "[0]");
		}
	};

	/**
	 * This handler and the similar ones for timeout, disconnect, error and the reconnect stages
	 * only write a debug log line.
	 */
	private Emitter.Listener onConnectError = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onConnectError");
		}
	};

	private Emitter.Listener onConnectTimeout = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onConnectTimeout");
		}
	};

	private Emitter.Listener onDisconnect = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onDisconnect");
		}
	};

	private Emitter.Listener onError = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onError");
		}
	};

	/**
	 * Bound to the generic message event with an empty body, so such messages are received and
	 * ignored.
	 */
	private Emitter.Listener onMessage = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
		}
	};

	private Emitter.Listener onNotificatoin = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onNotificatoin");

			// The payload arrives either as a String or as the socket client's org.json.JSONObject.
			// Both are turned into a JSON string so one parser handles them; any other type is logged
			// and dropped. At least one argument is expected.
			if (args[0] instanceof String) {
				handleNotificationReceived((String) args[0]);
			} else if (args[0] instanceof org.json.JSONObject) {
				handleNotificationReceived(args[0].toString());
			} else {
				XTLog.d(TAG, "onNotificatoin, invalid response");
			}
		}
	};

	private Emitter.Listener onReLoadFileList = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onReLoadFileList");

			// Besides a String, an org.json.JSONObject payload is accepted and turned into text with
			// toString().
			if (args[0] instanceof String) {
				handleReloadFileListReceived((String) args[0]);
			} else if (args[0] instanceof org.json.JSONObject) {
				handleReloadFileListReceived(args[0].toString());
			} else {
				XTLog.d(TAG, "onReLoadFileList, invalid response");
			}
		}
	};

	/**
	 * Fires after the client reconnects by itself, within the five attempts set in init, so the
	 * user is announced again without a new connect() call.
	 */
	private Emitter.Listener onReconnect = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onReconnect");

			Account userInfo = AccountCache.Instance().getUserInfo();

			// Only announce the user again when the account cache holds one
			if (userInfo != null) {
				socket.emit(SOCKET_EVENT_USER_ENTER, JSON.toJSON(userInfo), "[0]");
			}
		}
	};

	private Emitter.Listener onReconnectAttempt = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onReconnectAttempt");
		}
	};

	private Emitter.Listener onReconnectError = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onReconnectError");
		}
	};

	private Emitter.Listener onReconnectFailed = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onReconnectFailed");
		}
	};

	private Emitter.Listener onReconnecting = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			XTLog.d(TAG, "onReconnecting");
		}
	};

	/**
	 * The user_enter, user_exit and kickout handlers have empty bodies, so events under those
	 * names from the server are accepted and ignored.
	 */
	private Emitter.Listener onUserEnter = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
		}
	};

	private Emitter.Listener onUserExit = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
		}
	};

	private Emitter.Listener onUserKickOut = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
		}
	};

	private Emitter.Listener onAnnotationChange = new Emitter.Listener() {
		@Override
		public void call(Object... args) {
			// Same normalisation as onNotificatoin: a String or an org.json.JSONObject becomes a JSON
			// string, and anything else is logged and dropped.
			if (args[0] instanceof String) {
				handleAnnotationChanged((String) args[0]);
			} else if (args[0] instanceof org.json.JSONObject) {
				handleAnnotationChanged(args[0].toString());
			} else {
				XTLog.d(TAG, "onAnnotationChange, invalid response");
			}
		}
	};

	/**
	 * Dispatches on the type field, compared ignoring case, which must be present since
	 * equalsIgnoreCase is called on it. create and update parse the vo field into an Annotation,
	 * while remove reads only the long id. Each passes pageNum, which getIntValue returns as 0
	 * when it is absent. Example: {"type":"REMOVE","id":42,"pageNum":3} calls
	 * onAnnotationRemoved(42, 3).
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
	 * Builds a new socket without connecting it. websocket is the only transport, forceNew keeps
	 * it from sharing a manager with earlier sockets, and reconnection stops after five attempts.
	 * A malformed URL is rethrown as an unchecked exception.
	 */
	private void init(String url) {
		try {
			IO.Options opt = new IO.Options();
			String TRANSPORE_WEBSOCKET = "websocket";
			opt.transports = new String[]{TRANSPORE_WEBSOCKET};
			opt.forceNew = true;
			opt.reconnectionAttempts = 5;
			socket = IO.socket(url, opt);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}

		// Every handler bound here is passed again, under the same event name and the same field,
		// to socket.off in reset(). Adding or dropping an event must be done in both lists.
		socket.on("connect", onConnect);
		socket.on("connect_error", onConnectError);
		socket.on("connect_timeout", onConnectTimeout);
		socket.on("disconnect", onDisconnect);
		socket.on("error", onError);
		socket.on("message", onMessage);
		socket.on("reconnect", onReconnect);
		socket.on("reconnect_attempt", onReconnectAttempt);
		socket.on("reconnect_error", onReconnectError);
		socket.on("reconnect_failed", onReconnectFailed);
		socket.on("reconnecting", onReconnecting);

		socket.on(SOCKET_EVENT_USER_ENTER, onUserEnter);
		socket.on(SOCKET_EVENT_USER_EXIT, onUserExit);
		socket.on(SOCKET_EVENT_USER_KICKOUT, onUserKickOut);
		socket.on(SOCKET_EVENT_NOTIFICATOIN, onNotificatoin);
		socket.on(SOCKET_EVENT_RELOAD_FILE_LIST, onReLoadFileList);
		socket.on(SOCKET_EVENT_ANNOTATION_CHANGE, onAnnotationChange);
	}

	/**
	 * A null listener, or one already in the list by equals, is ignored, so adding it twice still
	 * gives one callback per event; the other add methods follow the same rule.
	 */
	@Override
	public void addNewCommentListener(NewCommentListener newCommentListener) {
		if (newCommentListener != null) {
			if (!newCommentListeners.contains(newCommentListener)) {
				newCommentListeners.add(newCommentListener);
			}
		}
	}

	@Override
	public void addNewEditNotificationListener(NewEditNotificationListener newEditNotificationListener) {
		if (newEditNotificationListener != null) {
			if (!newEditNotificationListeners.contains(newEditNotificationListener)) {
				newEditNotificationListeners.add(newEditNotificationListener);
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
		// socket.connect() is called.
		init(CLOUD_URL);
		if (socket != null) {
			socket.connect();
		}
	}

	@Override
	public void disconnect() {
		// Handlers are detached before the socket closes, so onDisconnect does not log this
		// disconnect and no later push event reaches the listeners.
		reset();

		if (socket != null) {
			socket.disconnect();
		}
	}

	/**
	 * Routes a notification by its shape. Any non-null appId string makes it an edit notification,
	 * parsed from the whole message. Otherwise purpose selects newPost, newComment or
	 * newNotification, and the nested field of the same name is parsed. Example:
	 * {"purpose":"newComment","comment":{...}} gives one CommentInfo to every NewCommentListener.
	 * Without appId, purpose must be present because equals is called on it, and an unknown
	 * purpose is only logged.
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
	 * Only a status string of exactly "3" notifies the file listeners, which get no payload; any
	 * other status is ignored. status must be present, since switching on a null String throws
	 * NullPointerException.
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

	/**
	 * Only forwards to XTService.init; the socket is created later by connect().
	 */
	@Override
	public void init(Context context, EventHandler eventHandler) {
		super.init(context, eventHandler);
	}

	/**
	 * Removing a listener that is not in the list leaves the list unchanged, and null is ignored;
	 * the other remove methods work the same way.
	 */
	@Override
	public void removeNewCommentListener(NewCommentListener newCommentListener) {
		if (newCommentListener != null) {
			newCommentListeners.remove(newCommentListener);
		}
	}

	@Override
	public void removeNewEditNotificationListener(NewEditNotificationListener newEditNotificationListener) {
		if (newEditNotificationListener != null) {
			newEditNotificationListeners.remove(newEditNotificationListener);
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
	 * Detaches each handler that init bound but leaves the connection open; disconnect() calls it
	 * before closing.
	 */
	public void reset() {
		// Nothing registered yet when connect() has not been called
		if (socket == null) {
			return;
		}

		socket.off("connect", onConnect);
		socket.off("connect_error", onConnectError);
		socket.off("connect_timeout", onConnectTimeout);
		socket.off("disconnect", onDisconnect);
		socket.off("error", onError);
		socket.off("message", onMessage);
		socket.off("reconnect", onReconnect);
		socket.off("reconnect_attempt", onReconnectAttempt);
		socket.off("reconnect_error", onReconnectError);
		socket.off("reconnect_failed", onReconnectFailed);
		socket.off("reconnecting", onReconnecting);

		socket.off(SOCKET_EVENT_USER_ENTER, onUserEnter);
		socket.off(SOCKET_EVENT_USER_EXIT, onUserExit);
		socket.off(SOCKET_EVENT_USER_KICKOUT, onUserKickOut);
		socket.off(SOCKET_EVENT_NOTIFICATOIN, onNotificatoin);
		socket.off(SOCKET_EVENT_RELOAD_FILE_LIST, onReLoadFileList);
		socket.off(SOCKET_EVENT_ANNOTATION_CHANGE, onAnnotationChange);
	}

	@Override
	public void resetAnnotationListener() {
		newAnnotationListener = null;
	}

	@Override
	public void setAnnotationListener(NewAnnotationListener listener) {
		// Replaces any earlier listener; passing null has the same effect as
		// resetAnnotationListener.
		newAnnotationListener = listener;
	}
}
