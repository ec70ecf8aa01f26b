/*
 * Declares a push channel. connect and disconnect control it, and listeners hear of new files,
 * notifications, edit notifications, posts and comments. Those five listener kinds come in
 * add/remove pairs, while annotations take a listener through set and reset. Every annotation
 * event carries the index of the page it concerns.
 */
package com.pelveno.biz.api;

import com.pelveno.biz.model.CommentInfo;
import com.pelveno.biz.model.EditNotification;
import com.pelveno.biz.model.NotificationInfo;
import com.pelveno.biz.model.PostInfo;
import com.pelveno.biz.model.annot.Annotation;

public interface XTPushService {
	public void connect();
	public void disconnect();

	public void addNewFileListener(NewFileListener newFileListener);
	public void addNewEditNotificationListener(NewEditNotificationListener newEditNotificationListener);
	public void addNewNotificationListener(NewNotificationListener newNotificationListener);
	public void addNewPostListener(NewPostListener newPostListener);
	public void addNewCommentListener(NewCommentListener newCommentListener);

	void removeNewFileListener(NewFileListener newFileListener);
	void removeNewEditNotificationListener(NewEditNotificationListener newEditNotificationListener);
	void removeNewNotificationListener(NewNotificationListener newNotificationListener);
	void removeNewPostListener(NewPostListener newPostListener);
	void removeNewCommentListener(NewCommentListener newCommentListener);

	public void setAnnotationListener(NewAnnotationListener newAnnotationListener);
	/**
	 * Takes no argument, unlike the remove methods, so the caller does not name which annotation
	 * listener it drops.
	 */
	public void resetAnnotationListener();


	public static interface NewFileListener{
		/**
		 * Carries no data; a listener learns only that a new file arrived and must fetch any
		 * details itself.
		 */
		public void onNewFileReceived();
	}

	public static interface NewNotificationListener{
		public void onNewNotificationReceived(NotificationInfo newNotification);
	}

	public static interface NewEditNotificationListener{
		public void onNewEditNotificationReceived(EditNotification editNotification);
	}

	public static interface NewPostListener{
		public void onNewPostReceived(PostInfo newPost);
	}

	public static interface NewCommentListener{
		public void onNewCommentReceived(CommentInfo newComment);
	}

	public static interface NewAnnotationListener{
		/**
		 * Removal reports only the annotation id and page, not the annotation itself.
		 */
		public void onAnnotationRemoved(long annotId, int pageIndex);
		public void onAnnotationChanged(Annotation newAnnotation, int pageIndex);
		public void onNewAnnotationReceived(Annotation newAnnotation, int pageIndex);
	}


	/**
	 * No method of this interface accepts this handler.
	 */
	public static interface EventHandler{
		public void onConnect();
		public void onDisconnect();
	}
}
