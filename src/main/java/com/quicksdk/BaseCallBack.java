package com.quicksdk;

/**
 * 插件回调
 */
public interface BaseCallBack {
}
