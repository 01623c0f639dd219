/*
 * Sends a form POST to the configured server URL with the given path appended, then parses the
 * reply body as one JSON object. Param order follows the map's iteration order, and the request is
 * only as complete as AppConfig's server URL when called.
 */
package com.quicksdk.net;

import android.content.Context;

import com.a.a.a.RedirectingClient;
import com.a.a.a.Request;
import com.a.a.a.RequestParams;
import com.a.a.a.Response;
import com.quicksdk.utility.AppConfig;

import java.util.Map;

import org.json.JSONObject;

/**
 * 与SDK服务器通信
 */
public class Connect {

	private static final Connect INSTANCE = new Connect();

	public static Connect getInstance() {
		return INSTANCE;
	}

	/**
	 * 以表单POST参数到服务器地址 + path，并解析返回的JSON
	 */
	public ApiResult extramsNetApi(Context context, String path, Map<String, Object> params) throws Exception {
		RequestParams requestParams = new RequestParams();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			// String.valueOf turns every value into text, so a null value is sent as the text
			// "null".
			requestParams.add(param.getKey(), String.valueOf(param.getValue()));
		}
		Request request = new Request.RequestBuilder()
				.setUrl(AppConfig.getInstance().getServerUrl() + path)
				.usePost()
				.setParams(requestParams)
				.build();
		Response response = new RedirectingClient().setRequest(request).execute();
		// JSONObject's constructor throws JSONException if the body is not a JSON object, and that
		// exception leaves this method.
		return new ApiResult(new JSONObject(response.getBodyAsString()));
	}
}
