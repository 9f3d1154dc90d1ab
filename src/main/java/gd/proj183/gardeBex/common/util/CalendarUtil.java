/*
 * Builds date-range parameters as lists of two ordered maps: the first holds the range start with
 * mode "02", the second the range end with mode "03", each keyed by D44_70_MODE_DEAL and
 * D44_70_SEARCH_PARA. Dates are yyyyMMdd strings from the device clock and default time zone.
 */
package gd.proj183.gardeBex.common.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalendarUtil {
	
		public static List<Map<String, String>> currentWeek(){
			List<Map<String,String>> list = new ArrayList<Map<String,String>>();
			Calendar cal = Calendar.getInstance();
			
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this holds days elapsed
			// since Sunday; on a Wednesday it is 4 - 1 = 3.
			int currMonthMaxDay = cal.get(Calendar.DAY_OF_WEEK)-1;
			
			// Moving by DAY_OF_YEAR rolls month and year too, so near New Year the Sunday may fall
			// in the previous year, and the YEAR read next reflects that.
			cal.add(Calendar.DAY_OF_YEAR, -currMonthMaxDay);// 本周星期日为周首
			int newYear = cal.get(Calendar.YEAR);
			int newMonth = cal.get(Calendar.MONTH)+1;
			int newDay = cal.get(Calendar.DAY_OF_MONTH);
			String dayStr = "";
			String monthStr = "";
			// Month and day are padded to two digits so the string is always eight characters;
			// month 3 and day 5 give "03" and "05".
			if (newDay < 10) {
				dayStr = "0" + newDay;
			} else {
				dayStr = newDay + "";
			}
			if (newMonth < 10) {
				monthStr = "0" + newMonth;
			} else {
				monthStr = newMonth + "";
			}
			String startDate = newYear + monthStr + dayStr;
			Map<String, String> startDateMap = new LinkedHashMap<String, String>();
			startDateMap.put("D44_70_MODE_DEAL", "02");
			startDateMap.put("D44_70_SEARCH_PARA", startDate);
			list.add(startDateMap);
			
			
			
			// 本周最后一天（星期六）
			cal.add(Calendar.DAY_OF_YEAR, 6);
			// The calendar now sits six days after Sunday, on Saturday, and the fields are read
			// again because month or year may have changed.
			newYear = cal.get(Calendar.YEAR);
			newMonth = cal.get(Calendar.MONTH)+1;
			newDay = cal.get(Calendar.DAY_OF_MONTH);
			if (newMonth < 10) {
				monthStr = "0" + newMonth;
			} else {
				monthStr = newMonth + "";
			}
			if (newDay < 10) {
				dayStr = "0" + newDay;
			} else {
				dayStr = newDay + "";
			}
			String endDate = newYear + monthStr + dayStr;
			Map<String, String> endDateMap = new LinkedHashMap<String, String>();
			endDateMap.put("D44_70_MODE_DEAL", "03");
			endDateMap.put("D44_70_SEARCH_PARA", endDate);
			list.add(endDateMap);
			
			
			return list;
		}
		
		public static List<Map<String, String>>  currentMonth(){
			List<Map<String,String>> list = new ArrayList<Map<String,String>>();
			Calendar c = Calendar.getInstance();
			int newyear=c.get(Calendar.YEAR);
			int newmonth=c.get(Calendar.MONTH)+1;
			// getActualMaximum gives the length of the current month (28 to 31), so the padding
			// branch below is never taken for the day.
			int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			String monthStr = "";
			if(newmonth >= 10){
				monthStr = newmonth+"";
			}else {
				monthStr = "0" + newmonth;
			}
			String dayStr = "";
			if(maxDay >= 10){
				dayStr = maxDay+"";
			}else {
				dayStr = "0" + maxDay;
			}
			//当月第一天日期
			String start = newyear + monthStr + "01";
			// The start is always day "01" of the current month and the end is that month's last
			// day, e.g. month 2 with 29 days gives suffixes "0201" and "0229".
			Map<String, String> startDateMap = new LinkedHashMap<String, String>();
			startDateMap.put("D44_70_MODE_DEAL", "02");
			startDateMap.put("D44_70_SEARCH_PARA", start);
			list.add(startDateMap);
			//本月最后一天日期
			String end = newyear + monthStr + dayStr;
			Map<String, String> endDateMap = new LinkedHashMap<String, String>();
			endDateMap.put("D44_70_MODE_DEAL", "03");
			endDateMap.put("D44_70_SEARCH_PARA", end);
			list.add(endDateMap);
			return list;
		}
		
		/**
		 * Returns a new empty list, so no date bounds are sent for this range.
		 */
		public static List<Map<String, String>>  all(){
			List<Map<String,String>> list = new ArrayList<Map<String,String>>();
			return list;
		}
}
