/*
 * Plug-in entry points taking loose arguments; the second form also takes a callback.
 */
package com.quicksdk.plugin;

import com.quicksdk.BaseCallBack;

/**
 * 插件接口
 */
public interface IPlugin {

	void callPlugin(Object... object);

	void callPlugin(BaseCallBack paramBaseCallBack, Object... object) throws Exception;
}
