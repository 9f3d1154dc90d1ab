package gd.proj183.gardeBex.common.db.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统本地配置相关信息的类
 */
public class SystemPreference {

	/**
	 * value:用户ID
	 */
	private static final String USERID = "userId";

	/**
	 * values:是否登录，true-已登录；false-未登录
	 */
	private static final String ISLOGIN = "isLogin";
	
	/**
	 * value:SP-------系统配置文件名
	 */
	private static final String SystemPreferenceKey = "183MoblieSystemPreference";
	
	/**
	 * value:是否已同步数据，true-已进行同步；false-未进行同步
	 */
	private static final String ISSYNCHRONIZATIONDATA = "isSynchronizationData";

	/**
	 * value:SharedPreferences
	 */
	private static SharedPreferences sp;
	
	
	public SystemPreference(Context context){
		// 初始化
		initSp(context);
	}
	

	/**
	 * 初始化sp方法。 
	 * @param context 当前activity
	 */
	public static void initSp(Context context) {
		if(sp == null){
			// 设置方式为私有
			sp = context.getSharedPreferences(SystemPreferenceKey, Context.MODE_PRIVATE);
		}
	}


	/**
	 * 获取在Preference文件的是否登录字段信息。 
	 *    
	 * @param context 当前activity
	 * @return true-已登录；false-未登录
	 */
	public boolean isLogin(Context context) {
		initSp(context);
		return sp.getBoolean(ISLOGIN, false);
	}
	
	/**
	 * 把登录状态字段信息设置到Preference文件中。 
	 *    
	 * @param context 当前activity
	 * @param isLogin true-已登录；false-未登录
	 */
	public void setIsLogin(Context context, boolean isLogin){
		initSp(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(ISLOGIN, isLogin);
		edit.commit();
	}
	
	/**
	 * 获取是否登录的，存储在Preference文件的用户ID字段信息。  
	 *    
	 * @param context 当前activity
	 * @return String 用户ID，未登录时为null
	 */
	public String getUserId(Context context) {
		initSp(context);
		String userId = null;
		boolean isLogin = this.isLogin(context);
		if(isLogin){
			userId = sp.getString(USERID, null);
		}
		return userId;
	}
	
	/**
	 * 保存在Preference文件的用户ID字段信息。 
	 *    
	 * @param context 当前activity
	 * @param userId 用户ID
	 */
	public void saveUserId4Preference(Context context, String userId){
		initSp(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(USERID, userId);
		edit.commit();
	}


	/**
	 * 是否已同步数据。
	 *  
	 * @param context 当前activity
	 * @return   true-已进行同步；false-未进行同步
	 */
	public static boolean isSynchronizationData(Context context) {
		initSp(context);
		// 默认：未进行同步
		return sp.getBoolean(ISSYNCHRONIZATIONDATA, false);
	}

	/**
	 * 设置数据同步的标识符字段信息到Preference文件中。 
	 *    
	 * @param context 当前activity
	 * @param isSynchronizationData true-已进行同步；false-未进行同步
	 */
	public static void setSynchronizationData(Context context,
			boolean isSynchronizationData) {
		initSp(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(ISSYNCHRONIZATIONDATA, isSynchronizationData);
		edit.commit();
	}
}
