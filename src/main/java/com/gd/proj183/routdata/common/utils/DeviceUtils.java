/*
 * Looks up the phone's device ID.
 */
package com.gd.proj183.routdata.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息工具
 */
public class DeviceUtils {

	/**
	 * 取手机的设备号（IMEI），推送服务以它作为终端编号。取不到时返回空串。
	 * 
	 * @param context
	 * @return 设备号
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a SecurityException when the permission is missing, is
			// printed and the empty string is returned. A null ID also becomes empty.
			deviceId = tm.getDeviceId() == null ? "" : tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}
}
