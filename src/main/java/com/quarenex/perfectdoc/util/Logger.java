/*
 * Wraps android.util.Log so that a message is written only while PDApplication.enabled is true,
 * with a null message turned into an empty string. Methods come with and without an explicit tag
 * and throwable. The forms without a tag use the TAG constant, logInfo uses the fixed tag
 * "PDInfo", and logTrace uses its own fixed tag.
 */
package com.quarenex.perfectdoc.util;

import android.util.Log;

import com.quarenex.perfectdoc.PDApplication;

/**
 * 自定义的log printer，用来控制是否把日志输出到控制台
 *
 */
public class Logger {

	public static final String TAG = "PerfectDoc";
	
	/**
	 * The flags below are computed from this value once, when the class loads, so changing
	 * logLevel later does not update them. With 0 all flags are false; a value of 3 would set
	 * info, warn and error.
	 */
	public static int logLevel = 0;
	public static boolean verboseEnabled = logLevel > 4;
	public static boolean debugEnabled = logLevel > 3;
	public static boolean infoEnabled = logLevel > 2;
	public static boolean warnEnabled = logLevel > 1;
	public static boolean errorEnabled = logLevel > 0;

	/**
	 * The TAG parameter shadows the class constant, so the caller's tag is used.
	 */
	public static void logVerbose(String TAG, String message) {
		if (PDApplication.enabled) {
			Log.v(TAG, message != null ? message : "");
		}
	}
	
	public static void logVerbose(String TAG, String message, Throwable thr) {
		if (PDApplication.enabled) {
			Log.v(TAG, message != null ? message : "", thr);
		}
	}
	
	public static void logVerbose(String message) {
		if (PDApplication.enabled) {
			Log.v(TAG, message != null ? message : "");
		}
	}

	public static void logVerbose(String message, Throwable throwable) {
		if (PDApplication.enabled)
			Log.v(TAG, message != null ? message : "", throwable);
	}

	public static void logDebug(String TAG, String message) {
		if (PDApplication.enabled) {
			Log.d(TAG, message != null ? message : "");
		}
	}
	
	public static void logInfo(String message){
		if (PDApplication.enabled){
			// Uses its own tag, not TAG.
			Log.i("PDInfo", message != null ? message : "");
		}
	}
	
	public static void logDebug(String TAG, String message, Throwable thr) {
		if (PDApplication.enabled) {
			Log.d(TAG, message != null ? message : "", thr);
		}
	}

	public static void logDebug(String message) {
		if (PDApplication.enabled) {
			Log.d(TAG, message != null ? message : "");
		}
	}

	public static void logDebug(String message, Throwable throwable) {
		if (PDApplication.enabled)
			Log.d(TAG, message != null ? message : "", throwable);
	}
	
	public static void logError(String TAG, String message) {
		
		if (PDApplication.enabled) {
			Log.e(TAG, message != null ? message : "");
		}
		
	}
	
	public static void logError(String TAG, String message, Throwable e) {
		
		if (PDApplication.enabled) {
			Log.e(TAG, message != null ? message : "",e);
		}
		
	}

	public static void logError(String message) {
		if (PDApplication.enabled) {
			Log.e(TAG, message != null ? message : "");
		}
	}

	public static void logError(String message, Throwable throwable) {
		if (PDApplication.enabled) {
			Log.e(TAG, message != null ? message : "", throwable);
		}
	}
	
	/**
	 * Uses TAG = "banana".
	 * @param message
	 */
	public static void logTrace(String message){
		if (PDApplication.enabled)
			Log.d("banana", message != null ? message : "");
	}

	
}
