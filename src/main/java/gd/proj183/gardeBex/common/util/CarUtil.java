/*
 * Static helpers that reformat compact time, date and amount strings, check input with regular
 * expressions, and cut the tail off plate or engine strings. Every validator uses
 * Matcher.matches(), so the whole string must fit the pattern, not just a part of it.
 */
package gd.proj183.gardeBex.common.util;

import com.gardeBex.frame.util.ObjectIsNull;

import gd.proj183.gardeBex.common.bean.UserCarInfo;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *车辆系统工具类
 *
 */
public class CarUtil {

    /**
     * 设置时间格式
     * @param time
     * @return
     */
	
	 public static String setTimeFormat( String time){

		 // A non-null time of six or more characters becomes hh:mm:ss; "143005" gives "14:30:05",
		 // and any characters past six are added to the seconds, so "1430059" gives "14:30:059".
		 // Shorter input gives null.
		 return time.length()>=6&&!time.equals("")?time.substring(0, 2)+":"+time.substring(2, 4)+":"+time.substring(4, time.length()):null;
	 }

	 
	   /**
     * 设置日期格式
     * @param date
     * @return
     */
	
	 public static String setDateFormat( String date){

		 // The date must pass ObjectIsNull.hasData and have at least eight characters, otherwise
		 // the result is null; "12345678" gives "1234-56-78", with extra characters added to the
		 // last part.
		 return ObjectIsNull.hasData(date)&&date.length()>=8&&!date.equals("")?date.substring(0, 4)+"-"+date.substring(4, 6)+"-"+date.substring(6, date.length()):null;
	 }
	 
	 
	    /**
	     * 双精度转换为保留两位小数的字符串
	     * @param input
	     * @return
	     */
		
		 public static String doubleFromat(double input){

			 // "#0.00" keeps at least one integer digit and exactly two decimals, so 0.5 gives
			 // "0.50" and 3.456 gives "3.46"; the decimal separator follows the default locale.
			 DecimalFormat decimalFormat=new DecimalFormat("#0.00");
			 String result=decimalFormat.format(input);
					return result; 
					
		 }

		/***
		 * 18位证件号匹配（末位可为x）
		 * @param num
		 * @return
		 */
		public static boolean isLenscenNum(String num){
			// Seventeen digits, then a digit or x/X: exactly 18 characters in total.
			Pattern p= Pattern.compile("[0-9]{17}[xX0-9]{1}");
			Matcher m= p.matcher(num);
			return m.matches();
		}

		/***
		 * 普通车牌号匹配
		 * @param strnum   车牌号
		 * @return
		 */
		public static boolean IsVehiclenumber(String strnum){
			// One character from the CJK range, one letter, then 5 or 6 letters or digits, giving
			// 7 or 8 characters; an underscore is also accepted in the latter classes because it
			// sits inside the brackets.
			Pattern p= Pattern.compile("[\u4e00-\u9fa5]{1}[A-Z_a-z]{1}[A-Z_0-9_a-z]{5,6}");
			Matcher m= p.matcher(strnum);
			return m.matches();
		}

		/***
		 * 普通车牌号匹配
		 * @param strnum   车牌号（去掉首字符）
		 * @return
		 */
		public static boolean IsVehiclenumber2(String strnum){
			// Same rule as IsVehiclenumber without the leading CJK character, so 6 or 7
			// characters.
			Pattern p= Pattern.compile("[A-Z_a-z]{1}[A-Z_0-9_a-z]{5,6}");
			Matcher m= p.matcher(strnum);
			return m.matches();
		}

		/***
		 * 密码由数字和英文组成
		 * @param strnum   密码
		 * @return
		 */
		public static boolean isPasswordnumber(String strnum){
			// One or more ASCII letters or digits; an empty string fails.
			Pattern p= Pattern.compile("[A-Za-z0-9]+");
			Matcher m= p.matcher(strnum);
			return m.matches();
		}
		/***
		 * 判断手机号
		 * @param strnum
		 * @return
		 */
		public static boolean isPhoneNumber(String strnum){
			// Exactly 11 or 12 digits; a leading '+', spaces or dashes fail.
			Pattern p= Pattern.compile("[0-9]{11,12}");
			Matcher m= p.matcher(strnum);
			return m.matches();
		}  
		
		/***
		 * 验证邮箱是否正确
		 * @param strnum
		 * @return
		 */
		public static boolean IseMails(String strnum){
			
			// The top-level part must be 2 or 3 lowercase letters, so an address ending in ".COM"
			// fails.
			Pattern p= Pattern.compile("[\\w.]+@([\\w-]+\\.)+[a-z]{2,3}");
			Matcher m= p.matcher(strnum);
			return m.matches();
		}  

		
		
		/***
		 * 车辆识别号匹配
		 * @param frameNum  
		 * @return
		 */
		public static boolean IsCorrectVINNum(String frameNum){
			// Exactly 17 letters, digits or underscores.
			Pattern p= Pattern.compile("[0-9_A-Z_a-z]{17}");
			Matcher m= p.matcher(frameNum);
			return m.matches();
			
		}
		/** 
		 * 验证车架号前6位
		 * @return
		 */
		public static boolean IsCorrectCarFrameNum(String frameNum){
			
			Pattern p= Pattern.compile("[A-Za-z0-9]{6}");
			Matcher m= p.matcher(frameNum);
			return m.matches();
			
		}
		
		/** 
		 * 验证发动机后四位
		 * @param enginNum
		 * @return
		 */
		public static boolean isEngineLast4Num(String enginNum) {
			// Exactly four letters, digits or underscores.
			Pattern p= Pattern.compile("[0-9_a-z_A-Z]{4}");
			Matcher m= p.matcher(enginNum);
			return m.matches();
		}
		
		
		/**
		 * 查询用户车辆信息
		 * @param userId
		 */
		public void queryUserCarInfo(String userId) {
			
		}

		/**
		 * 保存用户车辆信息
		 * @param userCarInfo
		 */
		public void saveUserCarInfo(UserCarInfo userCarInfo) {
			
		}

		//****************车牌号截取************
		
		public static String getLast6Num(String str){
            // A string shorter than six characters is returned unchanged; "ABC1234567" gives
            // "234567".
            String outPut=str;
			int length=str.length();
            if (length >= 6) {
            	outPut=str.substring(length-6, length);
			}
			return outPut;
		}
		public static String getLast4Num(String str){
			// Same as getLast6Num with four characters; "AB12345" gives "2345".
			String outPut=str;
			int length=str.length();
			if (length>=4) {
				outPut=str.substring(length-4, length);
			}
			return outPut;
		}
		/**
		 * 获取车辆类型
		 */
		public List<Map<String, String>> getCarType() {
			return null;
		}

		/***
		 * 添加或者更新车辆信息
		 */
		public boolean addOrUpdateCarInfo(boolean isUpdate, UserCarInfo userCarInfo) {
			return false;
		}
}
