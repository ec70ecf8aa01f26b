/*
 * Logs to Android logcat and appends lines to XT/Logs/XTlog.txt on external storage. The static
 * block creates that file and attaches a console handler and a UTF-8 stream handler to the root
 * java.util.logging logger, so records from java.util.logging loggers also reach the file. Of the
 * public logging methods, only f writes to the file itself, opening it in append mode for each
 * message. pauseLogging stops file writes and detaches the stream handler; resumeLogging empties
 * the file and starts writing again. Both hold the same lock as the writer.
 */
package com.pelveno.logger;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

public class XTLog {
	/**
	 * Per-level switches; when one is false, the matching method does nothing.
	 */
	private static final boolean BOOTSTRAP_LOG_I_ENABLE = true;
	private static final boolean BOOTSTRAP_LOG_D_ENABLE = true;
	private static final boolean BOOTSTRAP_LOG_V_ENABLE = true; 
	private static final boolean BOOTSTRAP_LOG_E_ENABLE = true;
	private static final boolean BOOTSTRAP_LOG_W_ENABLE = true;
	private static final boolean BOOTSTRAP_LOG_SOCKET_IO = true;
	private static final boolean BOOTSTRAP_LOG_F_ENABLE = true;
	private static final File file;
	/**
	 * The stream handler attached to the root logger; removeStreamHandler sets it back to null.
	 */
	private static StreamHandler sh = null;
	/**
	 * Guards isUploading, out and the file across addLogToFile, pauseLogging and resumeLogging.
	 */
	private static Object lock = new Object();
	/**
	 * Set by pauseLogging and cleared by resumeLogging; while it is true, f still logs to logcat
	 * but skips the file.
	 */
	private static boolean isUploading = false;
	private static BufferedWriter out = null;

	static {
		// Runs once, on first use of XTLog, so the file and handlers exist before any message is
		// written.
		String Path = Environment.getExternalStorageDirectory().toString();
		File filePath = new File(Path, "/XT/Logs");
		if (!filePath.exists()) {
			filePath.mkdirs(); // 创建目录
		}
		file = new File(filePath,"XTlog.txt");
		// 生成一个文件。如果文件存在(通过手机找一遍，不存在时创建)
		try {
			if(!file.exists()){
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		addConsoleHandler();
		addStreamHandler();
	}

	private static void addConsoleHandler() {
		ConsoleHandler consoleHandler = new ConsoleHandler();
		consoleHandler.setLevel(Level.FINE);
		Logger.getLogger("").addHandler(consoleHandler);
		Logger.getLogger("").setLevel(Level.FINE);
	}

	@SuppressLint("SimpleDateFormat")
	private static void addLogToFile(String message) {
		// Each call opens, writes and closes its own writer under the lock, so lines from
		// different threads don't interleave and nothing stays open between calls.
		synchronized (lock) {
			// 如果没有暂停上传日志
			if (!isUploading) {
				try {
					// 向文件尾添加日志
					out = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream(file, true)));
					Date now = new Date();
					// The prefix is local time in the yyyy-MM-dd-HH:mm:ss pattern, followed by a
					// space.
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd-HH:mm:ss");
					String timeString = format.format(now);
					out.write(timeString + " ");
					out.write(message + "\n"); // 结尾加上换行符
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.close();
							out = null;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	private static void addStreamHandler() {
		try {
			if (sh == null) {
				// Opened in append mode so existing lines are kept; with the root level at FINE,
				// FINE and higher records reach this handler.
				sh = new StreamHandler(new FileOutputStream(file, true),
						new SimpleFormatter());
				sh.setLevel(Level.FINE);
				sh.setEncoding("UTF-8");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (sh != null) {
			Logger.getLogger("").addHandler(sh);
		}
		Logger.getLogger("").setLevel(Level.FINE);
	}

	private static void removeStreamHandler() {
		if (sh != null) {
			// Flushing before close gets buffered records into the file, and detaching stops the
			// root logger from writing through a closed stream.
			sh.flush();
			sh.close();
			Logger.getLogger("").removeHandler(sh);
			sh = null;
		}
	}

	public static void d(String tag, String msg) {
		if (BOOTSTRAP_LOG_D_ENABLE){
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (BOOTSTRAP_LOG_D_ENABLE){
			Log.d(tag, msg, tr);
		}
	}

	public static void e(String tag, String msg) {
		if (BOOTSTRAP_LOG_E_ENABLE){
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (BOOTSTRAP_LOG_E_ENABLE){
			Log.e(tag, msg, tr);
		}
	}
	
	public static void f(String tag, String msg) {
		// Also echoes the message to logcat at debug level; the file line is "tag,message".
		d(tag, msg, null);
		addLogToFile(tag+","+msg);
	}

	public static void i(String tag, String msg) {
		if (BOOTSTRAP_LOG_I_ENABLE){
			Log.i(tag, msg);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (BOOTSTRAP_LOG_I_ENABLE){
			Log.i(tag, msg, tr);
		}
	}

	public static void v(String tag, String msg) {
		if (BOOTSTRAP_LOG_V_ENABLE){
			Log.v(tag, msg);
		}
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (BOOTSTRAP_LOG_V_ENABLE){
			Log.v(tag, msg, tr);
		}
	}

	public static void w(String tag, String msg) {
		if (BOOTSTRAP_LOG_W_ENABLE){
			Log.w(tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (BOOTSTRAP_LOG_W_ENABLE){
			Log.w(tag, msg, tr);
		}
	}
	public static void resumeLogging() {
		synchronized (lock) {
			isUploading = false;
			// A handler still attached is released first. Deleting and recreating empties the log.
			// The stream handler is attached afterwards, so it writes into the new file, not the
			// deleted one.
			removeStreamHandler();
			if (file.exists()) {
				file.delete();
			}
			try {
				file.createNewFile();
				addStreamHandler();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public static void pauseLogging() {
		synchronized (lock) {
			// Taken under the lock, so a write already in progress in addLogToFile finishes before
			// file logging stops.
			isUploading = true;
			removeStreamHandler();
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


}
