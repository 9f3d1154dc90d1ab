/*
 * Writes push-client settings into the private SharedPreferences file client_preferences. The
 * constructor copies the API key, host and port from the configuration dictionary. The other
 * methods store the notification icon and a started flag.
 */
package com.gd.proj183.routdata.androidpn.client;

import android.content.Context;
import android.content.SharedPreferences;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

/**
 * 推送客户端的管理：保存推送服务器的连接参数和通知图标，供推送服务读取。
 * 推送服务器本身不在本工程中，startService 只登记客户端已启动。
 */
public class ServiceManager {

	public static final String SHARED_PREFERENCE_NAME = "client_preferences";

	private final SharedPreferences sharedPrefs;

	public ServiceManager(Context context) {
		sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so every new instance rewrites these three values on the
		// calling thread.
		sharedPrefs.edit()
				.putString("API_KEY", DataDictionaryUtil.getValueFromAndoridConfigFor183("A-APIKEY"))
				.putString("XMPP_HOST", DataDictionaryUtil.getValueFromAndoridConfigFor183("A-XMPP_HOST"))
				.putString("XMPP_PORT", DataDictionaryUtil.getValueFromAndoridConfigFor183("A-XMPP_PORT"))
				.commit();
	}

	public void setNotificationIcon(int iconId) {
		sharedPrefs.edit().putInt("NOTIFICATION_ICON", iconId).commit();
	}

	public void startService() {
		sharedPrefs.edit().putBoolean("SERVICE_STARTED", true).commit();
	}
}
