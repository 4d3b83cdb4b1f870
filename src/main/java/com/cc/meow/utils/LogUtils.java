/*
 * Writes error-level logs; showErrorMessage uses the LogUtils tag and String.valueOf, so a null
 * message is logged as the text null.
 */
package com.cc.meow.utils;

import android.util.Log;

/**
 * 功能：日志<br>
 */
public class LogUtils {

	private static final String TAG = "LogUtils";

	public static void showErrorMessage(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
