/*
 * Adapts one channel's game SDK to the QuickSDK adapter interface, turning its init and exit
 * outcomes into calls on the notifiers QuickSDK holds. One shared instance is reached through
 * getInstance. init registers a logout listener that only logs and then reports success. exit
 * hands the activity to the channel SDK and maps its four exit callbacks to success or failure.
 * Every report checks the notifier for null first, so reporting before one is registered only
 * logs.
 */
package com.quicksdk.apiadapter.game3373;

import android.app.Activity;
import android.util.Log;

import com.c3733.sdk.ExitCallBackListener;
import com.c3733.sdk.GameSDK;
import com.c3733.sdk.TinyPlatLogoutNotifyListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
	
	/**
	 * Never changed in this class, so isShowExitDialog always answers true.
	 */
	private boolean showExitDialog = true;
	
	/**
	 * Holder class: the instance is built when getInstance first touches it, and JVM class
	 * initialisation makes that creation happen once even across threads.
	 */
	private static class AdapterHolder {
		static final SdkAdapter INSTANCE = new SdkAdapter();
	}

	private static String LOG_TAG = ActivityAdapter.LOG_TAG;

	public static SdkAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}


	/**
	 * Renders the stack trace into a string so the whole trace goes out in one error log entry
	 * between begin and end markers.
	 */
	public static void printThrowableInfo(Throwable t) {
		Log.e(LOG_TAG, "====printThrowableInfo begin====");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		Log.e(LOG_TAG, sw.toString());
		Log.e(LOG_TAG, "====printThrowableInfo end====");
	}

	@Override
	public void init(Activity activity) {
		Log.d(LOG_TAG, "init1");

		try {
			//注册登出回调
			GameSDK.defaultSDK().registerOnLogoutNotifyListener(new TinyPlatLogoutNotifyListener() {
				@Override
				public void onLogoutSuccess() {
					Log.e("onLogoutSuccess","CallBackonLogoutSuccess");
				}

				@Override
				public void onLogoutFailed() {
					Log.e("onLogoutFailed","CallBackonLogoutFailed");
				}
			});
			// Reached only if registering the listener did not throw; a throwing registration
			// reports init failure instead.
			initSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	@Override
	public void exit(Activity activity) {
		Log.d(LOG_TAG, "exit");
		try {
			// onSuccess and onExit both count as a completed exit. onCancel and onFailure report
			// failure with text built as "message, code=N".
			GameSDK.defaultSDK().exit(activity, new ExitCallBackListener() {
				@Override
				public void onSuccess(int platformCode, String message) {
					Log.d(LOG_TAG, "onSuccess:  platformCode: " + platformCode + " msg: " + message);
					exitSuccessed();
				}

				@Override
				public void onCancel(int platformCode, String message) {
					String result = message + ", code=" + platformCode;
					Log.d(LOG_TAG, "onCancel:  platformCode: " + platformCode + " msg: " + result);
					exitFailed(result);
				}

				@Override
				public void onFailure(int platformCode, String message) {
					String result = message + ", code=" + platformCode;
					Log.d(LOG_TAG, "onFailure:  platformCode: " + platformCode + " msg: " + result);
					exitFailed(result);
				}

				@Override
				public void onExit(int platformCode, String message) {
					String result = message + ", code=" + platformCode;
					Log.d(LOG_TAG, "onFailure:  platformCode: " + platformCode + " msg: " + result);
					exitSuccessed();
				}

			});
		} catch (Exception e) {
			// Covers exceptions thrown by the exit call itself, not failures the channel reports
			// through the callbacks.
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	@Override
	public void checkUpdate(Activity activity) {
	}

	/**
	 * 函数: 初始化成功回调
	 */
	public void initSuccessed() {
		Log.d(LOG_TAG, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	/**
	 * 函数: 初始化失败回调
	 */
	public void initFailed(String msg) {
		Log.e(LOG_TAG, "init failed:" + msg);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			// A null message is sent as an empty string, while the Throwable overload passes
			// getMessage as it is.
			QuickSDK.getInstance().getInitNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}

	/**
	 * 函数: 初始化失败回调
	 */
	public void initFailed(Throwable e) {
		Log.e(LOG_TAG, "init failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
		}
	}

	/**
	 * 函数: 退出游戏成功回调
	 */
	public void exitSuccessed() {
		Log.d(LOG_TAG, "exit successed");
		if(QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	/**
	 * 函数: 退出游戏失败回调
	 */
	public void exitFailed(String msg) {
		Log.e(LOG_TAG, "exit failed :" + msg);
		if(QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(msg == null ? "" : msg, "");
		}
	}

	/**
	 * 函数: 退出游戏失败回调
	 */
	public void exitFailed(Throwable e) {
		Log.e(LOG_TAG, "exit failed");
		printThrowableInfo(e);
		if(QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
		}
	}

	@Override
	public String getChannelSdkVersion() {
		return "368";
	}

	@Override
	public String getSdkSubVersion() {
		return "15";
	}
	@Override
	public boolean isShowExitDialog() {
		return showExitDialog;
	}
}
