package com.gd.proj183.routdata.common.constant;

import android.os.Environment;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.io.File;

/**
 * 常量
 */
public class Constant {
	/** 登录者 */
	public static String OPER_ID;
	/** 派送局编码 */
	public static String SDJBM;
	/** 保存到SD中的图片url地址 */
	public static final String IMG_URL_OF_SDCARD = "proj183/img/";
	/** 最大支持表订数 */
	public static int MAX_RSS_NEWSPAPER = 3;
	/** 接收消息 */
	public static boolean PUSH_ACCEPT_MESSAFE = true;
	/** 报警声音 */
	public static boolean PUSH_WARN_AUDIO = true;
	/** 报警震动 */
	public static boolean PUSH_WARN_SHAKE = true;
	/** 客户ID */
	public static String PUSH_CLIENT_ID = "";
	/** api key */
	public static String PUSH_API_KEY = "";
	/** 请求地址 */
	public static String PUSH_XMPP_HOST = "";
	/** 端口号 */
	public static String PUSH_PORT = "";	
	/** 图片存放到SDcard */
	public static  String SD_FILE_PATH =  Environment.getExternalStorageDirectory().toString()+ File.separator+"183mobile"+File.separator+"img"+File.separator;
	/**网络图片本地缓存 将图片保存到sd card中*/
	public static  String SD_FILE_CACHE_PATH =Constant.SD_FILE_PATH;
	/**客户服务记录可进入页面的时间段*/
	public static String TIME_PERIOD_OF_CUSTOMER="";
	/** 服务端请求地址*/
	public static String REQUEST_IP = "";
	/** 推送起始时间*/
	public static String PUSH_START_TIME = "";
	/** 推送结束时间*/
	public static String PUSH_END_TIME = "";
	/** 图片请求地址ip地址*/
	public static String IMG_IP_ADDRESS= "";
		
	static {
		//初始化配置文件
		DataDictionaryUtil.ReadTxtFile(DataDictionaryUtil.mConfigFullPath);
		//支持表订书的最大数
		String strNum = DataDictionaryUtil.getValueFromAndoridConfigFor183(null, "A-NEWSPAPER_MAX_BOOK_NUM");
		// A missing or blank value falls back to 3. This matches the field's own initial value,
		// which the config read would otherwise replace.
		if(strNum==null||strNum.trim().equals("")){
			MAX_RSS_NEWSPAPER = 3;
		}else{
			// The value is trimmed before parsing, so it must be plain digits once surrounding
			// whitespace is removed. Any other text
			// throws NumberFormatException inside the static block. That fails the loading of
			// Constant, and every later use of the class fails too.
			MAX_RSS_NEWSPAPER =Integer.parseInt(strNum.trim());
		}
		// These values are stored exactly as the lookup returns them, with no default or blank
		// check, so they replace the empty-string initial values above.
		TIME_PERIOD_OF_CUSTOMER = DataDictionaryUtil.getValueFromAndoridConfigFor183(null, "A-PERIOD_OF_CUSTOMER");
		PUSH_API_KEY = DataDictionaryUtil.getValueFromAndoridConfigFor183(null, "A-APIKEY");
		PUSH_XMPP_HOST = DataDictionaryUtil.getValueFromAndoridConfigFor183(null, "A-XMPP_HOST");
		PUSH_PORT = DataDictionaryUtil.getValueFromAndoridConfigFor183(null, "A-XMPP_PORT");
		REQUEST_IP = DataDictionaryUtil.getValueFromAndoridConfigFor183(null, "A-GWIPWITHPORT");
		PUSH_CLIENT_ID = DataDictionaryUtil.getValueFromAndoridConfigFor183(null, "A-CLIENT_ID");
		PUSH_START_TIME = DataDictionaryUtil.getValueFromAndoridConfigFor183(null, "A-PUSH_START_TIME");
		PUSH_END_TIME = DataDictionaryUtil.getValueFromAndoridConfigFor183(null, "A-PUSH_END_TIME");
		IMG_IP_ADDRESS = DataDictionaryUtil.getValueFromAndoridConfigFor183(null, "A-IMG_INTERFACE_URL");
	}
	
}
