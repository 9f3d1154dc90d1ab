/*
 * Keeps one user's profile values in memory and mirrors them into the private SharedPreferences
 * file named by UserBeanKEY, opened through GlobalData.context. Each field setter assigns its
 * field and then calls saveUserBean, so every change is written at once. Each field getter loads
 * lazily: when its field lacks data, it calls queryUserBean, which rereads all seven fields
 * together. The map methods use the same file, so map entries can overwrite field entries, and
 * getUserBean4Map returns field entries mixed in with map entries.
 */
package gd.proj183.gardeBex.common.bean;

import android.content.SharedPreferences;

import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UserBean {
	private String vipNo;
	private Map<String, String> map;
	private String loginName;
	private String vipCardNo;
	private String cardType;
	private String cardNO;
	private String userName;
	private String serviceBureau;

	/**
	 * Preference keys for the seven fields; saveUserBean and queryUserBean must use the same
	 * constant for a field, or a saved value is never read back.
	 */
	private final static String LOGINNAME = "loginName";
	private final static String VIPNO = "vipNo";
	private final static String VIPCARDNO = "vipCardNo";
	private final static String CARDTYPE = "cardType";
	private final static String CARDNO = "cardNO";
	private final static String USERNAME = "userName";
	private final static String SERVICEBUREAU = "serviceBureau";
	private static final String UserBeanKEY = "UserBean";

	/**
	 * Writes each field that has data under its key and then commits. A field without data is
	 * skipped rather than removed, so its older stored value survives the save.
	 */
	public void saveUserBean() {
		// 创建SharedPreferences对象
		SharedPreferences preferences = GlobalData.context
				.getSharedPreferences(UserBeanKEY, 0);
		// 创建一个保存数据的Editor对象
		SharedPreferences.Editor editor = preferences.edit();

		// 保存键值对
		if (ObjectIsNull.hasData(loginName)) {
			editor.putString(LOGINNAME, loginName);
		}
		if (ObjectIsNull.hasData(vipNo)) {
			editor.putString(VIPNO, vipNo);
		}
		if (ObjectIsNull.hasData(vipCardNo)) {
			editor.putString(VIPCARDNO, vipCardNo);
		}
		if (ObjectIsNull.hasData(cardType)) {
			editor.putString(CARDTYPE, cardType);
		}
		if (ObjectIsNull.hasData(cardNO)) {
			editor.putString(CARDNO, cardNO);
		}
		if (ObjectIsNull.hasData(userName)) {
			editor.putString(USERNAME, userName);
		}
		if (ObjectIsNull.hasData(serviceBureau)) {
			editor.putString(SERVICEBUREAU, serviceBureau);
		}

		editor.commit();
	}

	/**
	 * Writes each entry under its own key in the same file as the fields, so a key such as vipNo
	 * replaces that field's stored value. Nothing is written when the map lacks data.
	 */
	public void saveUserBean4Map(Map<String, String> map) {
		if (ObjectIsNull.hasData(map)) {
			// 创建SharedPreferences对象
			SharedPreferences preferences = GlobalData.context
					.getSharedPreferences(UserBeanKEY, 0);
			// 创建一个保存数据的Editor对象
			SharedPreferences.Editor editor = preferences.edit();
			// 保存键值对
			Iterator it = map.keySet().iterator();// map中的key，Set<K> keySet()：返回该映射中包含的键的 Set 视图。
			JSONObject jsonobject;
			while (it.hasNext()) {
				String key = (String) it.next();
				Object object = map.get(key);
				// A JSONObject value is only logged, and any other value that is not a String,
				// such as null, also leaves this empty string, which is then stored for the key.
				String value = "";
				if (object instanceof JSONObject) {
					jsonobject = (JSONObject) object;
					DIYDebug.out("==jsonobject.toString()==" + jsonobject.toString());
				} else if (object instanceof String) {
					value = (String) object;
					DIYDebug.out("=map=value)==" + value);
				}
				editor.putString(key, value);
			}
			editor.commit();

		}
	}

	/**
	 * Takes every entry in the file, field entries included; both save methods write only strings,
	 * which is what the unchecked cast relies on.
	 */
	public void getUserBean4Map() {
		// 创建SharedPreferences对象
		SharedPreferences preferences = GlobalData.context
				.getSharedPreferences(UserBeanKEY, 0);
		// 取出键值对
		map = (Map<String, String>) preferences.getAll();
	}

	/**
	 * A key that was never saved reads back as null and overwrites whatever the field held in
	 * memory.
	 */
	public void queryUserBean() {
		// 创建SharedPreferences对象
		SharedPreferences preferences = GlobalData.context
				.getSharedPreferences(UserBeanKEY, 0);
		// 取出键值对
		loginName = preferences.getString(LOGINNAME, null);
		vipNo = preferences.getString(VIPNO, null);
		vipCardNo = preferences.getString(VIPCARDNO, null);
		cardType = preferences.getString(CARDTYPE, null);
		cardNO = preferences.getString(CARDNO, null);
		userName = preferences.getString(USERNAME, null);
		serviceBureau = preferences.getString(SERVICEBUREAU, null);
	}

	public UserBean() {

	}

	/**
	 * 存入SharedPreferences时用
	 */
	public UserBean(String vipNo, Map<String, String> map) {
		this.vipNo = vipNo;
		this.map = map;
		// The fields are saved before the map, so a map key equal to a field key wins.
		saveUserBean();
		saveUserBean4Map(map);
	}

	public UserBean(String vipNo, String userName, String cardNO, String cardType) {

		this.vipNo = vipNo;
		this.userName = userName;
		this.cardNO = cardNO;
		this.cardType = cardType;
		saveUserBean();
	}

	public String getVipNo() {
		// An empty field triggers a reload of all fields, so a value saved through another
		// instance is picked up here.
		if (!ObjectIsNull.hasData(vipNo)) {
			queryUserBean();
		}
		return vipNo;

	}

	public void setVipNo(String vipNo) {
		this.vipNo = vipNo;
		saveUserBean();
	}

	public Map<String, String> getMap() {
		if (!ObjectIsNull.hasData(map)) {
			getUserBean4Map();
		}
		return map;
	}

	/**
	 * Only replaces the in-memory map; unlike the other setters, it writes nothing to the file.
	 */
	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public String getLoginName() {
		if (!ObjectIsNull.hasData(loginName)) {
			queryUserBean();
		}
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
		saveUserBean();
	}

	public String getVipCardNo() {
		if (!ObjectIsNull.hasData(vipCardNo)) {
			queryUserBean();
		}
		return vipCardNo;
	}

	public void setVipCardNo(String vipCardNo) {
		this.vipCardNo = vipCardNo;
		saveUserBean();
	}

	public String getCardType() {
		if (!ObjectIsNull.hasData(cardType)) {
			queryUserBean();
		}
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
		saveUserBean();
	}

	public String getCardNO() {
		if (!ObjectIsNull.hasData(cardNO)) {
			queryUserBean();
		}
		return cardNO;
	}

	public void setCardNO(String cardNO) {
		this.cardNO = cardNO;
		saveUserBean();
	}

	public String getUserName() {
		if (!ObjectIsNull.hasData(userName)) {
			queryUserBean();
		}
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
		saveUserBean();
	}

	public String getServiceBureau() {
		if (!ObjectIsNull.hasData(serviceBureau)) {
			queryUserBean();
		}
		return serviceBureau;
	}

	public void setServiceBureau(String serviceBureau) {
		this.serviceBureau = serviceBureau;
		saveUserBean();
	}

}
