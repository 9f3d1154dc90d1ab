/*
 * Provides file-system helpers: existence checks, reading a text file's first line or whole text,
 * writing text or bytes, deleting files and directory trees, and extracting a ZIP archive into a
 * directory. Most static helpers begin with checkFilePath. The instance methods DeleteFolder and
 * deleteDirectory recurse down to deleteFile. The writers and unZip call creadDir so that parent
 * directories exist. Most public methods catch I/O exceptions and return false, null or the text
 * gathered so far.
 */
package gd.proj183.gardeBex.common.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 本类提供文件和文件夹的各类操作，包括创建删除文件和删除文件夹，对文件的读写操作，
 * 也支持解压ZIP文件包
 */
public class ZipFileUtility {

	private static String TAG = "ZipFileUtility";

	/**
	 * 删除文件或文件夹
	 * @param sPath 要删除的路径
	 * @return  true:文件/夹存在并删除成功;false:文件/夹不存在或删除失败
	 */
	public boolean DeleteFolder(String sPath) {
		boolean flag = false;
		File file = new File(sPath);
		// 判断目录或文件是否存在
		if (!file.exists()) { // 不存在返回 false
			return flag;
		} else {
			// 判断是否为文件
			if (file.isFile()) { // 为文件时调用删除文件方法
				return deleteFile(sPath);
			} else { // 为目录时调用删除目录方法
				return deleteDirectory(sPath);
			}
		}
	}

	/**
	 * 删除目录（文件夹）以及目录下的文件
	 */
	public boolean deleteDirectory(String sPath) {
		boolean flag = false;
		// Appends a separator when it is absent, so "a/b" becomes "a/b/".
		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		// Starts true so that an empty directory skips the loop and goes straight to deleting
		// itself.
		flag = true;
		File[] files = dirFile.listFiles();
		// Deletes children depth-first because File.delete fails on a non-empty directory. The
		// first failure stops the loop and leaves the remaining entries in place.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean checkFilePath(String path) {
		File file = new File(path);
		return file.exists();
	}


	/**
	 * Returns the first line without its terminator, or null when the file is missing, empty or
	 * throws while being read.
	 */
	public static String readFileFristLine(String path) {
		String result = null;
		if (checkFilePath(path)) {
			try {
				FileInputStream fileInputStream = new FileInputStream(path);
				InputStreamReader inputStreamReader = new InputStreamReader(
						fileInputStream);
				BufferedReader reader = new BufferedReader(inputStreamReader);
				result  = reader.readLine();
				inputStreamReader.close();
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * 读取文件全部内容
	 * @param path 要读取的文件路径
	 * @return 文件内容，文件不存在时为null
	 */
	public static String readFile(String path) {
		String result = null;
		if (checkFilePath(path)) {
			StringBuffer StrBuffer = null;
			try {
				StrBuffer = new StringBuffer();
				FileInputStream fileInputStream = new FileInputStream(path);
				InputStreamReader inputStreamReader = new InputStreamReader(
						fileInputStream);
				BufferedReader reader = new BufferedReader(inputStreamReader);
				String inputLine = null;
				while ((inputLine = reader.readLine()) != null) {
					StrBuffer.append(inputLine);
				}
				inputStreamReader.close();
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If opening or reading throws, this returns whatever was appended so far, possibly
			// "", and not null.
			result = StrBuffer.toString();
		}
		return result;
	}

	/**
	 * 写文件
	 * @param path 要写文件的路径
	 * @param strings 写入的String
	 * @return true:写成功 false:错误
	 */
	public static boolean wirteFile(String path, String strings) {
		boolean result = false;
		if (!checkFilePath(path)) {
			byte[] buff = strings.getBytes();
			result = wirteFile(path, buff);
		}
		return result;
	}

	/**
	 * 写文件
	 * @param path 要写入的路径
	 * @param buff 写入的二进制值
	 * @return true:写成功 false:错误
	 */
	public static boolean wirteFile(String path, byte[] buff) {
		boolean result = false;
		if (!checkFilePath(path)) {
			creadDir(path);
		}
		// Try-with-resources closes the stream even when the write throws.
		try (FileOutputStream outStream1 = new FileOutputStream(new File(path))) {
			outStream1.write(buff);
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除文件
	 * @param path 要删除的文件路径
	 * @return true:删除成功 false:删除错误
	 */
	public static boolean deleteFile(String path) {
		// Also returns false for a non-empty directory, because File.delete refuses it.
		boolean result = false;
		if (checkFilePath(path)) {
			File file = new File(path);
			result = file.delete();
		}
		return result;
	}

	/**
	 * 解压文件
	 * @param zipFileName 要解压的zip文件路径
	 * @param tofilePath 要解压的zip文件存放路径
	 * @return true:解压成功 false:解压错误
	 */
	public static boolean unZip(String zipFileName, String tofilePath) {
		boolean result = false;
		if (!checkFilePath(zipFileName)) {
			Log.e(TAG, "==========zip file name error==========");
		} else {
			if (!checkFilePath(tofilePath)) {
				Log.e(TAG, "==========zip path error==w========");
				// creadDir creates only the parent of tofilePath. The target directory itself
				// appears through the per-entry mkdirs calls below.
				creadDir(tofilePath);
			}
			File srcFile = new File(zipFileName);
			File baseDir = new File(tofilePath + "/");
			try (ZipFile zipFile = new ZipFile(srcFile)) {
				Enumeration<?> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					File loadFile = new File(tofilePath + "/" + entry.getName());
					// Each entry is checked before anything is written. A name such as "../x"
					// resolves outside baseDir, and the IOException is caught below, so unZip
					// returns false and keeps any entries it has already extracted.
					if (!isInsideDir(baseDir, loadFile)) {
						throw new IOException("zip entry outside target dir: " + entry.getName());
					}
					if (entry.isDirectory()) {
						loadFile.mkdirs();
					} else {
						// Parents are created here because an archive may list files without
						// separate directory entries.
						if (!loadFile.getParentFile().exists()) {
							loadFile.getParentFile().mkdirs();
						}
						Log.e(TAG, "loadFile.getPath() = " + loadFile.getPath());
						try (OutputStream os = new FileOutputStream(loadFile)) {
							writeZip(os, zipFile, entry);
						}
					}
				}
				// Reached only when every entry has been extracted.
				result = true;
			} catch (IOException e) {
				e.getStackTrace();
			}
		}
		return result;
	}

	/**
	 * 判断文件是否位于指定目录之内
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		// Canonical paths resolve ".", ".." and symbolic links, so the comparison is made on real
		// locations.
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// The trailing separator keeps "/out" from matching "/outside/x" as a prefix.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		// The second clause accepts the base directory itself, for example an entry named "./".
		return target.startsWith(base) || (target + File.separator).equals(base);
	}

	/**
	 * 读源二进制转成文件二进制写入
	 * @param os 文件二进制流
	 * @param zipFile 
	 * @param entry
	 * @throws IOException
	 */
	private static void writeZip(OutputStream os, ZipFile zipFile,
			ZipEntry entry) throws IOException {
		// Copies in 1024-byte chunks until read returns -1. The caller opens and closes os.
		byte[] buf = new byte[1024];
		try (InputStream is = zipFile.getInputStream(entry)) {
			int count;
			while (true) {
				count = is.read(buf);
				if (count <= 0) {
					Log.e(TAG, "==========writeZip 3文件应执行3次==========");
					break;
				}
				os.write(buf, 0, count);
			}
		}
	}

	/**
	 * 创建文件的上级目录
	 * @param path 要创建文件的路径
	 */
	public static void creadDir(String path) {
		// Creates the missing parent directories of path, but never path itself.
		File loadFile = new File(path);
		if (!loadFile.exists()) {
			String ParentPath = loadFile.getParent();
			File isFloadFile = new File(ParentPath);
			isFloadFile.mkdirs();
		}
	}
}
