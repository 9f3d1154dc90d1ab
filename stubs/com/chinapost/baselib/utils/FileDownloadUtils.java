// Stand-in for the base platform library class FileDownloadUtils: opens the connection a file
// is downloaded from.
package com.chinapost.baselib.utils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 文件下载工具
 */
public class FileDownloadUtils {

	/**
	 * 打开到 url 的连接（尚未连接，调用方可再设超时）
	 */
	public static URLConnection getConnection(String url) throws IOException {
		return new URL(url).openConnection();
	}
}
