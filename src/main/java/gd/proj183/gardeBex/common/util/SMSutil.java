/*
 * Provides helpers for SMS verification: a generator for six-digit codes, a builder that packs
 * gateway settings from the configuration dictionary into an ordered map with the phone number and
 * message text, and a sender address made by joining two configured numbers. getSMS takes the code
 * as a parameter and appends it to the configured prefix, so the two methods work together but
 * share no state. The map builder and the address both read the long-number setting, so changing
 * that entry affects both.
 */
package gd.proj183.gardeBex.common.util;

import android.content.Context;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.security.SecureRandom;
import java.util.LinkedHashMap;

public class SMSutil {

	/**
	 * One SecureRandom is shared by every call, so the codes come from a cryptographic source.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Returns a LinkedHashMap so the fields keep the order they are inserted below. A missing
	 * prefix or gateway setting becomes an empty string before insertion. The body is the prefix
	 * followed by authCode, so code 042917 is appended directly after the configured prefix text.
	 */
	public static LinkedHashMap<String, Object> getSMS(Context context,String phoneNo,String authCode){
		LinkedHashMap<String, Object> map=new LinkedHashMap<String, Object>();
		String tip=DataDictionaryUtil.getValueFromAndoridConfigFor183(context,"A-MOBILE_AUTO_TIP");//短信内容前缀
		String D44_70_SMS_LONGNUM=DataDictionaryUtil.getValueFromAndoridConfigFor183(context,"A-SMS_LONGNUM");
		String D44_70_SMS_PORTUSER=DataDictionaryUtil.getValueFromAndoridConfigFor183(context,"A-SMS_PORTUSER");
		String D44_70_SMS_PORTPASSWORD=DataDictionaryUtil.getValueFromAndoridConfigFor183(context,"A-SMS_PORTPASSWORD");
		String D44_70_SMS_FLAG_REPORT=DataDictionaryUtil.getValueFromAndoridConfigFor183(context,"A-SMS_FLAG_REPORT");
		String D44_70_SMS_CONTTYPE=DataDictionaryUtil.getValueFromAndoridConfigFor183(context,"A-SMS_CONTTYPE");
		String D44_70_SMS_FEETYPE=DataDictionaryUtil.getValueFromAndoridConfigFor183(context,"A-SMS_FEETYPE");
		String D44_70_SMS_FEECODE=DataDictionaryUtil.getValueFromAndoridConfigFor183(context,"A-SMS_FEECODE");
		if(tip==null){tip="";};
		if(D44_70_SMS_LONGNUM==null){D44_70_SMS_LONGNUM="";};
		if(D44_70_SMS_PORTUSER==null){D44_70_SMS_PORTUSER="";};
		if(D44_70_SMS_PORTPASSWORD==null){D44_70_SMS_PORTPASSWORD="";};
		if(D44_70_SMS_FLAG_REPORT==null){D44_70_SMS_FLAG_REPORT="";};
		if(D44_70_SMS_CONTTYPE==null){D44_70_SMS_CONTTYPE="";};
		if(D44_70_SMS_FEETYPE==null){D44_70_SMS_FEETYPE="";};
		map.put("D44_70_SMS_LONGNUM", D44_70_SMS_LONGNUM);
		map.put("D44_70_SMS_PORTUSER", D44_70_SMS_PORTUSER);
		map.put("D44_70_SMS_PORTPASSWORD", D44_70_SMS_PORTPASSWORD);
		map.put("D44_70_CSTM_MOBILE", phoneNo);
		// The send time is left empty rather than filled with a time.
		map.put("D44_70_SMS_SEND_TIME","");
		map.put("D44_70_SMS_FLAG_REPORT", D44_70_SMS_FLAG_REPORT);
		// The length is a fixed Integer 60 that is not read from configuration, and it is stored
		// as a number while the other fields are strings.
		map.put("D44_70_SMS_LENGTH", 60);
		map.put("D44_70_SMS_CONTTYPE", D44_70_SMS_CONTTYPE);
		map.put("D44_70_SMS_CONT", tip+authCode);
		map.put("D44_70_SMS_FEETYPE", D44_70_SMS_FEETYPE);
		map.put("D44_70_SMS_FEECODE", D44_70_SMS_FEECODE);
		return map;
	}
	
	/**
	 * 获取6位随机数
	 * @return
	 */
	public static String getAuthCode(){
		String auth="";
		// Each pass appends one digit from 0 to 9, so the result always has exactly six characters
		// and may start with zero. For example, 0, 4, 2, 9, 1, 7 gives "042917", and there are
		// 1,000,000 possible codes.
		for(int i=0; i<6;i++){
			String n=String.valueOf(RANDOM.nextInt(10));
			auth+=n;
		}
		return auth;
	}

	/**
	 * 获取查验码发送通道(前缀加长号)
	 * @return
	 */
	public static String getFullSendAddress() {
		
		// Uses the lookup overload that takes no context. A missing base or long number counts as
		// empty, so with only the long number set the result is just that number.
		String basenum=DataDictionaryUtil.getValueFromAndoridConfigFor183("A-SMS_BASE_NUM");
		if(basenum==null){
			basenum="";
		}
		
		String subnum=DataDictionaryUtil.getValueFromAndoridConfigFor183("A-SMS_LONGNUM");
		if(subnum==null){
			subnum="";
		}
		return basenum+subnum;
	}
	
	/**
	 * Single constant whose toString returns the Android SMS content-provider URI string, so it
	 * can be passed wherever a URI string is expected.
	 */
	public static enum SYS_SMS_URL {
		/**
		 * all sms
		 */
		ALL("content://sms/");
		private final String value;

		SYS_SMS_URL(String value) {
			this.value = value;
		}

		public String toString() {
			return this.value;
		}
	};
}
