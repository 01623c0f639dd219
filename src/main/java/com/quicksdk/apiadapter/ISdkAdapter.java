/*
 * Calls a channel adapter must answer: init, exit and update checks on an activity, plus version
 * queries.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

/**
 * 渠道适配接口
 */
public interface ISdkAdapter {

	void init(Activity activity);

	void exit(Activity activity);

	void checkUpdate(Activity activity);

	String getChannelSdkVersion();

	String getSdkSubVersion();

	boolean isShowExitDialog();
}
