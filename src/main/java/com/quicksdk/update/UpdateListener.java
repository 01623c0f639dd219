/*
 * Callbacks for parsed update info and each download stage: start, progress, error, complete,
 * cancel, dismiss.
 */
package com.quicksdk.update;

import com.quicksdk.entity.UpdateInfo;

/**
 * 接收更新信息和下载APK过程中的消息
 */
public interface UpdateListener {

	void onUpdateInfo(UpdateInfo updateInfo);

	void onDownloadStart();

	void onProgress();

	void onError();

	void onComplete();

	void onCancelled();

	void onDismiss();
}
