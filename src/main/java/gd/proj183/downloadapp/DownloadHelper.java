/*
 * Copies a URLConnection's stream into a .tmp file next to the target and renames it into place
 * only after the stream ends. An existing file is therefore replaced only by a complete download.
 * The static isPause flag, set from elsewhere, stops the copy loop. It is reset on entry, so a
 * pause set before the call has no effect.
 */
package gd.proj183.downloadapp;

import com.chinapost.baselib.uiinterface.FileDownloadInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * 应用安装包下载
 */
public class DownloadHelper {

	/**
	 * 下载中断标志。用户中断下载时置为 true，下载循环随即停止；每次开始下载时复位。
	 */
	public static volatile boolean isPause = false;

	/**
	 * 从连接下载文件，边下载边通过 listener 报告进度：开始时 start()，每读一段 update(已下载字节数)，
	 * 结束或中断时 stop()。
	 * 
	 * @param listener
	 *            进度回调
	 * @param conn
	 *            文件连接
	 * @param outputDir
	 *            存放目录（SD卡）；为 null 时存到 innerDir
	 * @param innerDir
	 *            内部存放目录
	 * @param fileName
	 *            文件名
	 * @param overwrite
	 *            已有同名文件时是否重新下载；为 false 时直接返回已有文件
	 * @return 文件的完整路径
	 * @throws IOException
	 */
	public static String downloadFile(FileDownloadInterface listener, URLConnection conn,
			String outputDir, String innerDir, String fileName, boolean overwrite)
			throws IOException {
		isPause = false;
		File dir = new File(outputDir != null ? outputDir : innerDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		// With overwrite false, an existing file is returned without opening the connection or
		// calling the listener.
		if (file.exists() && !overwrite) {
			return file.getAbsolutePath();
		}

		File tmpFile = new File(dir, fileName + ".tmp");
		boolean completed = false;
		listener.start();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = conn.getInputStream();
			out = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[4096];
			int downloadedSize = 0;
			int len = 0;
			while (!isPause && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downloadedSize += len;
				listener.update(downloadedSize);
			}
			out.flush();
			// len is -1 only at end of stream. A pause leaves the last chunk length, so completed
			// is false.
			completed = len == -1;
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			// stop() sits in finally, so it fires on success, on pause and on an exception.
			listener.stop();
		}
		if (!completed) {
			tmpFile.delete();
			// After a pause the partial .tmp file is deleted, and the target path is still
			// returned.
			return file.getAbsolutePath();
		}
		// The target is deleted first because File.renameTo may fail when the destination exists.
		file.delete();
		if (!tmpFile.renameTo(file)) {
			throw new IOException("rename failed: " + file.getAbsolutePath());
		}
		return file.getAbsolutePath();
	}
}
