/*
 * String helpers; counting Chinese characters is delegated to the address screen.
 */
package gd.proj183.gardeBex.common.util;

import com.gd.proj183.routdata.common.address.AddressMainActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final Pattern CODE = Pattern.compile("\\d{6}");

	/** 汉字个数 **/
	public static int getChineseNum(String str) {
		return AddressMainActivity.getChineseNum(str);
	}

	/** 从短信内容中取出 6 位验证码，没有时返回 "" **/
	public static String resolveNum(String sms) {
		if (sms == null) {
			return "";
		}
		Matcher m = CODE.matcher(sms);
		// find returns the first run of six digits, so "code 123456, ref 987654" gives "123456",
		// and a seven-digit run yields its first six digits.
		return m.find() ? m.group() : "";
	}
}
