/*
 * Callback the game implements to hear whether init succeeded or failed, with message and trace.
 */
package com.quicksdk.notifier;

/**
 * 游戏实现的初始化结果通知
 */
public interface InitNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
