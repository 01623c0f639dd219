/*
 * Turns update messages into calls on an UpdateListener, on the thread whose looper this Handler
 * uses; unknown codes are ignored.
 */
package com.quicksdk.update;

import android.os.Handler;
import android.os.Message;

import com.quicksdk.entity.UpdateInfo;

/**
 * 接收下载APK过程中的消息，并转发到UpdateListener
 */
public final class UpdateHandler extends Handler {

	public static final int MSG_UPDATE_INFO = 1;
	/** 开始下载APK应用 */
	public static final int MSG_DOWNLOAD_START = 2;
	/** 下载进度更新 */
	public static final int MSG_PROGRESS = 3;
	public static final int MSG_ERROR = 4;
	public static final int MSG_COMPLETE = 5;
	/** 下载已取消 */
	public static final int MSG_CANCELLED = 6;
	public static final int MSG_DISMISS = 7;
	/** 更新标记标记为必须更新 */
	public static final String MUST_UPDATE_FLAG = "1";
	private UpdateListener listener;
	/**
	 * One instance is reused for every update-info message, so the listener receives the same
	 * object with its fields overwritten.
	 */
	private UpdateInfo updateInfo;
	
	public UpdateHandler(UpdateListener listener) {
		this.listener = listener;
		updateInfo = new UpdateInfo();
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_UPDATE_INFO:
			parseUpdateInfo(msg);
			listener.onUpdateInfo(updateInfo);
			break;
		case MSG_DOWNLOAD_START:
			listener.onDownloadStart();
			break;
		case MSG_PROGRESS:
			listener.onProgress();
			break;
		case MSG_ERROR:
			// The error text sent as obj is not passed on; onError takes no arguments.
			listener.onError();
			break;
		case MSG_COMPLETE:
			listener.onComplete();
			break;
		case MSG_CANCELLED:
			listener.onCancelled();
			break;
		case MSG_DISMISS:
			listener.onDismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * 封装游戏更新信息
	 * @param msg
	 */
	private void parseUpdateInfo(Message msg) {
		// versionCode must be a decimal string; null or non-numeric text makes parseInt throw out
		// of handleMessage.
		updateInfo.setVersionCode(Integer.parseInt(msg.getData().getString("versionCode")));
		updateInfo.setVersionUrl(msg.getData().getString("versionUrl"));
		String isMust = msg.getData().getString("isMust");
		// Only the exact string "1" marks a forced update; null or any other value means optional.
		updateInfo.setMustUpdate(MUST_UPDATE_FLAG.equals(isMust));
		updateInfo.setUpdateTime(msg.getData().getString("updateTime"));
		updateInfo.setVersionName(msg.getData().getString("versionName"));
	}
	
}
