/*
 * Checks whether a URL answers a HEAD request with HTTP 200, with five-second connect and read
 * limits.
 */
package com.gardeBex.frame.logic.net;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具
 */
public class NetTool {

	/** 连接超时，毫秒 **/
	private static final int TIMEOUT = 5000;

	/**
	 * 判断地址是否可访问：HEAD 请求返回 200 时为 true，地址有误或连接失败时为 false
	 */
	public static boolean isHttpStatusOk(String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("HEAD");
			// getResponseCode sends the request. Any status other than 200 gives false.
			int code = conn.getResponseCode();
			conn.disconnect();
			return code == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			return false;
		}
	}
}
