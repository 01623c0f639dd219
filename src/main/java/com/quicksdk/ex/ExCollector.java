/*
 * Logs an error at error level with the step it failed in, under a fixed tag.
 */
package com.quicksdk.ex;

import android.util.Log;

/**
 * 收集并记录异常
 */
public final class ExCollector {

	private static final String LOG_TAG = "BaseLib Ex";

	private ExCollector() {
	}

	public static void reportError(Throwable t, ExNode node) {
		Log.e(LOG_TAG, "error at " + node, t);
	}
}
