/*
 * Stand-in for the base platform library's web-service settings (outside code that can't be had):
 * holds the gateway address that ServiceInvoker talks to.
 */
package com.chinapost.baselib.webservice;

public class WebServiceUtils {

	private static String url;

	/** 设置网关地址 **/
	public static void init(String gatewayUrl) {
		url = gatewayUrl;
	}

	public static String getUrl() {
		return url;
	}
}
