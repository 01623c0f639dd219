/*
 * One process-wide holder of the product code and server URL. Connect appends a request path to
 * the server URL, and UpdateTest expects downloads saved under a folder named by the product code.
 */
package com.quicksdk.utility;

/**
 * 游戏设置的配置：产品编码和服务器地址
 */
public class AppConfig {

	private static final AppConfig INSTANCE = new AppConfig();

	private String productCode;
	/** 服务器地址，如 http://host:port */
	private String serverUrl;

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
