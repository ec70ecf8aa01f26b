/*
 * Declares operations on recently edited files: fetching the list, and saving or deleting a
 * temporary version or a file by id. Each is answered by the matching EventHandler callback given
 * to init.
 */
package com.pelveno.biz.api;

import android.content.Context;

import com.pelveno.biz.model.EditFileInfo;

import java.util.List;

public interface XTFileService {
	public void init(Context context, EventHandler eventHandler);

	public void getRecentEditFiles();
	public void saveTmpFile(long id);
	public void deleteTmpFile(long id);
	public void deleteFile(long id);


	public static interface EventHandler{
		public void onGetRecentEditFiles(List<EditFileInfo> edits, boolean success, String message);
		public void onSaveTmpFile(boolean success, String message);
		public void onDeleteTmpFile(boolean success, String message);
		public void onDeleteFile(boolean success, String message);
	}
}
