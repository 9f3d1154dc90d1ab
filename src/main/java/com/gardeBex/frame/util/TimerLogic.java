package com.gardeBex.frame.util;

/**
 * 时间格式处理
 */
public class TimerLogic {

	/**
	 * 把 yyyyMMdd 与 HHmmss 格式化为 yyyy-MM-dd 与 HH:mm:ss，两者都有时以空格相连；
	 * 为 null 的一项不输出，长度不符的一项原样输出。
	 * 例如 ("20130515", "093005") 得到 "2013-05-15 09:30:05"。
	 */
	public static String dealWithTimeFormat(String date, String time) {
		StringBuilder sb = new StringBuilder();
		if (date != null) {
			sb.append(date.length() == 8 ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
					+ date.substring(6) : date);
		}
		if (time != null) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(time.length() == 6 ? time.substring(0, 2) + ":" + time.substring(2, 4) + ":"
					+ time.substring(4) : time);
		}
		return sb.toString();
	}
}
