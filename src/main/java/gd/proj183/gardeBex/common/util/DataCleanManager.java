/*
 * Deletes local app data: cleanFiles recursively empties the internal files directory but keeps
 * the directory itself, and cleanDatabases deletes each database the context lists.
 */
package gd.proj183.gardeBex.common.util;

import android.content.Context;

import java.io.File;

/**
 * 清除应用的本地数据
 */
public class DataCleanManager {

	/** 删除 files 目录下的全部内容 **/
	public static void cleanFiles(Context context) {
		deleteChildren(context.getFilesDir());
	}

	/** 删除 databases 目录下的全部数据库 **/
	public static void cleanDatabases(Context context) {
		for (String name : context.databaseList()) {
			context.deleteDatabase(name);
		}
	}

	/**
	 * Deletion is depth-first, so children go before their parent, because File.delete removes
	 * only empty directories; a plain file or a null directory gives no listing, which ends the
	 * recursion.
	 */
	private static void deleteChildren(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteChildren(file);
			file.delete();
		}
	}
}
