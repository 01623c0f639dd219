/*
 * Holds one process-wide instance that keeps the game's init and exit notifiers. Setters return
 * the instance so calls chain, as GameExample does. Each getter returns null until its setter has
 * run.
 */
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

/**
 * 保存游戏设置的通知接口
 */
public class QuickSDK {

	private static final QuickSDK INSTANCE = new QuickSDK();

	private InitNotifier initNotifier;
	private ExitNotifier exitNotifier;

	public static QuickSDK getInstance() {
		return INSTANCE;
	}

	public QuickSDK setInitNotifier(InitNotifier initNotifier) {
		this.initNotifier = initNotifier;
		return this;
	}

	public InitNotifier getInitNotifier() {
		return initNotifier;
	}

	public QuickSDK setExitNotifier(ExitNotifier exitNotifier) {
		this.exitNotifier = exitNotifier;
		return this;
	}

	public ExitNotifier getExitNotifier() {
		return exitNotifier;
	}
}
