/*
 * Static helpers that turn each account or update call into a URL under BASE_URL plus request
 * parameters, then hand both to AsyncHttpHelp with the caller's response handler. Code-sending
 * calls use GET, while register, password changes and login use POST; results arrive only through
 * the handler.
 */
package com.prinorex.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 接口处理类
 * 
 * 
 */
public class PrinorexApi {
	private static final String API_VERSION = "/api/v1";

	public static final String HTTP = "https://";
	/**
	 * Resolved once at class load from the prinorex.server system property, falling back to a
	 * built-in host:port; every URL below is derived from it, so setting the property later has no
	 * effect.
	 */
	public static final String IP = System.getProperty("prinorex.server", "203.0.113.10:8080");
	public static final String HOST = IP + "/hx";
	public static final String BASE_URL = HTTP + HOST + API_VERSION;
	public static final String VERSION = HTTP + HOST + "/app_version/new/android";// 版本地址

	/**
	 * 发送验证码
	 * 
	 * @param phone
	 * @param handler
	 */
	public static void sendSms(String phone, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// The phone number travels under the short key p here and in the other phone-based calls.
		params.put("p", phone);
		String url = BASE_URL + "/login/sendSms";
		AsyncHttpHelp.get(url, params, handler);
	}

	/**
	 * 发送找回密码验证码
	 * 
	 * @param phone
	 * @param handler
	 */
	public static void sendFindSms(String phone,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("p", phone);
		String url = BASE_URL + "/login/sendFindSms";
		AsyncHttpHelp.get(url, params, handler);
	}

	/**
	 * 注册
	 * 
	 * @param phone
	 * @param password
	 * @param validateCode
	 * @param handler
	 */
	public static void register(String phone, String password,
			String validateCode, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("p", phone);
		params.put("password", password);
		params.put("validateCode", validateCode);
		String url = BASE_URL + "/login/register";
		AsyncHttpHelp.post(url, params, handler);
	}

	/**
	 * 找回密码
	 * 
	 * @param phone
	 * @param password
	 * @param validateCode
	 * @param handler
	 */
	public static void findUserPassword(String phone, String password,
			String validateCode, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("p", phone);
		params.put("password", password);
		params.put("validateCode", validateCode);
		String url = BASE_URL + "/login/findUserPassword";
		AsyncHttpHelp.post(url, params, handler);
	}

	/**
	 * 修改密码
	 * 
	 * @param phone
	 * @param password
	 * @param newPassword
	 * @param handler
	 */
	public static void updatePassword(String phone, String password,
			String newPassword, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("p", phone);
		params.put("password", password);
		params.put("newPassword", newPassword);
		String url = BASE_URL + "/login/updatePassword";
		AsyncHttpHelp.post(url, params, handler);
	}

	/**
	 * 登录
	 * 
	 * @param name
	 * @param password
	 * @param handler
	 */
	public static void login(String name, String password,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Login names the account with loginName rather than p.
		params.put("loginName", name);
		params.put("password", password);
		String url = BASE_URL + "/login/login";
		AsyncHttpHelp.post(url, params, handler);
	}
	
	/**
	 * 检测版本更新信息<br>
	 * 地址:https://ip:port/hx/app_version/new/android
	 * 
	 * @param handler
	 */
	public static void getUpdateInfo(AsyncHttpResponseHandler handler) {
		// Uses the get overload without parameters, since the version URL needs no arguments.
		AsyncHttpHelp.get(VERSION, handler);
	}
}
