/*
 * Holds the fixed tag string for the channel adapter's log lines.
 */
package com.quicksdk.apiadapter.game3373;

/**
 * 渠道适配的日志标签
 */
public class ActivityAdapter {

	public static final String LOG_TAG = "channel.3733";
}
