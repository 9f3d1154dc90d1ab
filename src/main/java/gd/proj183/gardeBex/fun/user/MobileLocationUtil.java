/*
 * Finds the city of a phone number by fetching the configured lookup address with the number
 * appended and returning the trimmed UTF-8 reply.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;

import com.gardeBex.frame.util.IO;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.net.URL;

/**
 * 手机号码归属地查询：GET 配置项 A-MOBILE_LOCATION_URL 加号码，应答文本即所在城市
 */
public class MobileLocationUtil {

	/** 未配置查询地址时返回 "" **/
	public static String getMobileLocation(String phoneNumber, Context context) throws Exception {
		String url = DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-MOBILE_LOCATION_URL");
		if (url == null || url.length() == 0) {
			return "";
		}
		// The number is appended as given. This is a blocking network read, so it belongs off the
		// main thread, and URL and I/O errors propagate through throws Exception.
		return new String(IO.readInputStream(new URL(url + phoneNumber).openStream()), "UTF-8").trim();
	}
}
