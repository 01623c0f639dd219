/*
 * Logs a throwable's full stack trace as one error-level log line.
 */
package com.quicksdk.ex;

import android.util.Log;

/**
 * 异常工具
 */
public final class ExUtils {

	private static final String LOG_TAG = "BaseLib Ex";

	private ExUtils() {
	}

	public static void printThrowableInfo(Throwable t) {
		Log.e(LOG_TAG, Log.getStackTraceString(t));
	}
}
