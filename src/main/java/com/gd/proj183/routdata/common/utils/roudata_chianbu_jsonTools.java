/*
 * Builds request packets from a field map and starts WaitActivity with them, so the reply returns
 * to the calling activity's onActivityResult. Both sendMessage overloads put the packet under
 * "keyRequestMessage" with "isSimulator" false. They differ in the request code: the caller's, or
 * 111. The parsing helpers forward to JsonTools.
 */
package com.gd.proj183.routdata.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.gd.proj183.routdata.common.constant.Constant;

import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.WaitActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class roudata_chianbu_jsonTools {

	// 默认请求码
	private static final int REQUEST_CODE = 111;

	// 默认本网点
	private static final String D44_70_RD_DEPTCODE = Constant.SDJBM;

	// 默认操作员 
	private static final String OPER_ID = Constant.OPER_ID;

	public static void sendMessage(Activity mActivity, int requestCode,
			LinkedHashMap customizeMap, String brchNo, String operNo,String number) {

		// 报文
		String requestParam = getPackets(customizeMap, "", "",number);


		Intent iWait = new Intent();

		iWait.putExtra("keyRequestMessage", requestParam);

		// 是否测试
		iWait.putExtra("isSimulator", false);

		iWait.setClass(mActivity.getApplicationContext(), WaitActivity.class);

		// The caller reads the reply in onActivityResult under this requestCode.
		mActivity.startActivityForResult(iWait, requestCode);
	}

	public static void sendMessage(Activity mActivity,
			LinkedHashMap customizeMap, String brchNo, String operNo,String number) {

		// 报文
		String requestParam = getPackets(customizeMap, brchNo, operNo,number);


		Intent iWait = new Intent();

		iWait.putExtra("keyRequestMessage", requestParam);

		// 是否测试
		iWait.putExtra("isSimulator", false);

		iWait.setClass(mActivity.getApplicationContext(), WaitActivity.class);

		// Uses REQUEST_CODE 111, so the caller's onActivityResult must check for 111.
		mActivity.startActivityForResult(iWait, REQUEST_CODE);
	}

	/**
	 * 获取报文，始终使用默认本网点和默认操作员
	 * 
	 * @param customizeMap
	 * @param brchNo
	 * @param operNo
	 * @param number
	 * @return
	 */
	public static String getPackets(LinkedHashMap customizeMap,
			String brchNo, String operNo,String number) {
		return JsonTools.getPackets(customizeMap, D44_70_RD_DEPTCODE, OPER_ID,number);
	}

	/**
	 * 
	 * @Title: ja2list
	 * @Description: 解析报文
	 * @param packetName
	 * @param jsonStr
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> ja2list(String packetName,
			@SuppressWarnings("rawtypes") LinkedHashMap jsonStr) {
		return JsonTools.ja2list(packetName, jsonStr);
	}

	/**
	 * Parses a JSON string into an ordered map by forwarding to JsonTools.
	 */
	public static LinkedHashMap<String, Object> getMap(String jsonString) {

		return JsonTools.getMap(jsonString);
	}

}
