package com.gardeBex.frame.util;

import android.content.Context;

/**
 * 读取 assets 下的文本文件
 */
public class AssetsTool {

	/**
	 * 以 UTF-8 读出 assets 中的文件，文件不存在或读取失败时返回 null
	 */
	public static String getAssets(Context context, String fileName) {
		try {
			return new String(IO.readInputStream(context.getAssets().open(fileName)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
