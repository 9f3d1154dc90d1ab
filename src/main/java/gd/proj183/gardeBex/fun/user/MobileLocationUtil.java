package gd.proj183.gardeBex.fun.user;

import android.content.Context;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
		InputStream in = new URL(url + phoneNumber).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8").trim();
	}
}
