package com.prinorex.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends PrinorexApi's requests through one shared AsyncHttpClient. The handler gets its replies
 * on the thread that created it.
 */
public class AsyncHttpHelp {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}
}
