/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters. Any failure is rethrown
 * unchecked.
 */
package com.gd.proj183.routdata.common.utils.pulltorefresh;

import java.security.MessageDigest;

/**
 * MD5 摘要，用作网络图片在本地的缓存文件名
 */
public class MD5 {

	/** 32 位小写十六进制的 MD5 **/
	public static String Md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// %02x keeps leading zeros, so byte 0x0a gives "0a" and the length stays 32.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
