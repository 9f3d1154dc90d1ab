/*
 * State lives in mEntries and mCacheByteSize, and every change keeps the two in step. put writes
 * the file, drops any old entry and then trims. get reads through the access-ordered map, which
 * moves the entry to the most-recent end. trimToSize deletes from the eldest end. get and put are
 * synchronized on the instance, and instances come only from openCache.
 */
package com.gd.proj183.routdata.common.utils.pulltorefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片的磁盘缓存：每张图片以 PNG 存成缓存目录下的一个文件，文件名由键（图片地址）算出。
 * 总大小超过上限时，最久未用的文件先被删除。打开时目录里已有的缓存文件按修改时间计入。
 */
public class DiskLruCache {
	private static final String CACHE_FILENAME_PREFIX = "cache_";
	private final File mCacheDir;
	/**
	 * Byte limit. The total exceeds it only between a write and the trim that follows.
	 */
	private final long mMaxCacheByteSize;
	/**
	 * Sum of the sizes recorded in mEntries, not a fresh measure of the files on disk.
	 */
	private long mCacheByteSize = 0;
	/** 文件名 -> 文件大小，按访问顺序排列，最久未用的在前 */
	private final LinkedHashMap<String, Long> mEntries = new LinkedHashMap<String, Long>(32, 0.75f, true);

	/**
	 * Files are sorted oldest first before insertion, so insertion order matches age and files
	 * left from an earlier run are evicted oldest first. Only regular files with the cache_ prefix
	 * are counted, so other files in the directory are left alone.
	 */
	private DiskLruCache(File cacheDir, long maxByteSize) {
		mCacheDir = cacheDir;
		mMaxCacheByteSize = maxByteSize;
		File[] files = cacheDir.listFiles();
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					return Long.compare(f1.lastModified(), f2.lastModified());
				}
			});
			for (File file : files) {
				if (file.isFile() && file.getName().startsWith(CACHE_FILENAME_PREFIX)) {
					mEntries.put(file.getName(), file.length());
					mCacheByteSize += file.length();
				}
			}
		}
	}

	/**
	 * 打开缓存目录，目录不存在时先创建
	 * 
	 * @param context
	 * @param cacheDir
	 *            缓存目录
	 * @param maxByteSize
	 *            缓存总大小上限（字节）
	 * @return 缓存对象；目录不能创建或不可写时为 null
	 */
	public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// mkdirs can fail without an exception, so these checks decide whether a cache is
		// returned.
		if (cacheDir.isDirectory() && cacheDir.canWrite()) {
			return new DiskLruCache(cacheDir, maxByteSize);
		}
		return null;
	}

	/**
	 * 取缓存目录：SD卡挂载时用应用在SD卡上的缓存目录，否则用应用内部的缓存目录
	 * 
	 * @param context
	 * @param uniqueName
	 *            子目录名
	 * @return 缓存目录（未必已存在）
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, uniqueName);
	}

	/**
	 * 按键取图片
	 * 
	 * @param key
	 * @return 图片；没有缓存或文件不能解码时为 null
	 */
	public synchronized Bitmap get(String key) {
		String name = fileName(key);
		// Looking up a key in the access-ordered map marks it most recently used, even if decoding
		// fails afterwards.
		if (mEntries.get(name) == null) {
			return null;
		}
		File file = new File(mCacheDir, name);
		// A file deleted outside the cache is dropped from the index so that its size no longer
		// counts.
		if (!file.exists()) {
			remove(name);
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 存入图片，已有同键的文件时覆盖
	 * 
	 * @param key
	 * @param bitmap
	 */
	public synchronized void put(String key, Bitmap bitmap) {
		String name = fileName(key);
		File file = new File(mCacheDir, name);
		OutputStream out = null;
		boolean written = false;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			// compress returns false when encoding fails. Quality 100 has no effect because PNG is
			// lossless.
			written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed close may leave the file incomplete, so it is treated as unwritten.
					written = false;
				}
			}
		}
		// Removing first subtracts the old size when a key is overwritten, so one key is never
		// counted twice.
		remove(name);
		if (written) {
			mEntries.put(name, file.length());
			mCacheByteSize += file.length();
			trimToSize();
		} else {
			// No entry is recorded for a failed write. The partial file is deleted, and any older
			// entry for the key was already removed above.
			file.delete();
		}
	}

	private void remove(String name) {
		Long size = mEntries.remove(name);
		if (size != null) {
			mCacheByteSize -= size;
		}
	}

	/** 删除最久未用的文件，直到总大小不超过上限 */
	private void trimToSize() {
		Iterator<Map.Entry<String, Long>> it = mEntries.entrySet().iterator();
		// Example: limit 100, A=40 and B=50 (total 90), then put C=30 gives 120. A is deleted,
		// leaving 80, and the loop stops. A single file larger than the limit is deleted too.
		while (mCacheByteSize > mMaxCacheByteSize && it.hasNext()) {
			Map.Entry<String, Long> eldest = it.next();
			new File(mCacheDir, eldest.getKey()).delete();
			mCacheByteSize -= eldest.getValue();
			it.remove();
		}
	}

	/** 键的 MD5 十六进制串加前缀，作为缓存文件名 */
	private static String fileName(String key) {
		// The hash gives a fixed-length name with no URL characters. Two keys share a file only on
		// an MD5 collision.
		return CACHE_FILENAME_PREFIX + MD5.Md5(key);
	}
}
