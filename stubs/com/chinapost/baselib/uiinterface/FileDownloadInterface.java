// Stand-in for the base platform library interface FileDownloadInterface: the progress
// callbacks of a file download, implemented by the screen that shows the progress.
package com.chinapost.baselib.uiinterface;

/**
 * 文件下载进度回调
 */
public interface FileDownloadInterface {

	/**
	 * 开始下载
	 */
	void start();

	/**
	 * 下载进度
	 *
	 * @param downloadedSize 已下载的字节数
	 */
	void update(int downloadedSize);

	/**
	 * 下载结束
	 */
	void stop();
}
