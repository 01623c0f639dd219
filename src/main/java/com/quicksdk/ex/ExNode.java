/*
 * Steps at which an error can be reported: init and exit.
 */
package com.quicksdk.ex;

/**
 * 出错的环节
 */
public enum ExNode {
	INIT, EXIT
}
