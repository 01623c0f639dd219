/*
 * Callback the game implements to hear whether exit succeeded or failed, with message and trace.
 */
package com.quicksdk.notifier;

/**
 * 游戏实现的退出结果通知
 */
public interface ExitNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
