/*
 * Holds database settings for the whole process, a local path and a version string, in one
 * instance created when the class loads. getInstance returns that same object every time, so a
 * path or version set anywhere is seen everywhere. The version starts as null.
 */
package com.gardeBex.frame.bean;

import android.annotation.SuppressLint;

public class FrameSettingSingleton {
private FrameSettingSingleton(){}
	
	private static final FrameSettingSingleton setting = new FrameSettingSingleton();

	/**  默认安装路径：数据库路径 **/
	@SuppressLint("SdCardPath")
	private String DB_LocalPath = "/mnt/sdcard/183mobile/";
	
	/** 本地数据库版本 **/
	private String DB_Version;
	
	public static synchronized FrameSettingSingleton getInstance(){
		return setting;
	}

	public String getDB_LocalPath() {
		return DB_LocalPath;
	}

	public void setDB_LocalPath(String dB_LocalPath) {
		DB_LocalPath = dB_LocalPath;
	}

	public String getDB_Version() {
		return DB_Version;
	}

	public void setDB_Version(String dB_Version) {
		DB_Version = dB_Version;
	}
}
