/*
 * Wraps a parsed server reply; Connect passes a JSONObject as the data.
 */
package com.quicksdk.net;

/**
 * 接口返回结果
 */
public class ApiResult {

	private Object data;

	public ApiResult(Object data) {
		this.data = data;
	}

	/**
	 * @return 返回内容的JSON对象
	 */
	public Object getData() {
		return data;
	}
}
