package com.gd.proj183.routdata.common.utils;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * 取某年某月的最后一天
	 * 
	 * @param year
	 *            年，如 2013
	 * @param month
	 *            月，1-12
	 * @return 该月天数，如 2013年2月为 28
	 */
	public static int getMonthLastDay(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 把年份和"MMdd"格式的月日拼成"yyyy-MM-dd"，如 "2013" 和 "0501" 得到 "2013-05-01"
	 * 
	 * @param year
	 *            年
	 * @param monthDay
	 *            月日，前两位为月，后两位为日
	 * @return 日期文字
	 */
	public static String getTimeStr(String year, String monthDay) {
		return year + "-" + monthDay.substring(0, 2) + "-" + monthDay.substring(2);
	}
}
