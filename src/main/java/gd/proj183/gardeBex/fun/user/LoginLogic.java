/*
 * Builds request data for login and the organization query, and decides whether a business
 * function is open from the function list held in GlobalData. queryOrganizationInfo starts
 * WaitActivity for a result under LoginActivity.QueryOrganizationInfo, so the reply comes back to
 * the given activity's onActivityResult.
 */
package gd.proj183.gardeBex.fun.user;

import android.app.Activity;
import android.content.Intent;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.WaitActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoginLogic extends UserLogic {
	/**
	 * These field names are what LoginActivity packs with JsonTools; the password goes in exactly
	 * as typed.
	 */
	public LinkedHashMap<String, String> setUserLoginData(String account,
			String password) {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("D44_70_LOGINNAME", account);
		linkedHashMap.put("D44_70_CSTMPASS", password);

		return linkedHashMap;
	}

	/**
	 * Returns null; LoginActivity logs in through setUserLoginData and AsyUtil.
	 */
	public Map<String, String> login(String userName, String userPassword) {
		return null;
	}

	public List<Map<String, Object>> queryUserInfo(String userName,
			String userPassword, String vipCardNo, String vipNo) {
		return null;
	}

	public void saveUserInfo(UserBean userBean) {
		GlobalData.getInstance().setUserBean(userBean);
	}

	/**
	 * 检测当前业务功能是否支持
	 * 
	 * @return
	 */
	public static boolean isFunctionOpen() {
		// Uses the current business number from GlobalData. 0000 and 7001 are always open; any
		// other number is open only if a list entry with the same D44_70_BUSI_ID has
		// D44_70_NEW_STATUS 01, ignoring case. For example, 1234 with status 02 and no other match
		// gives false, and an empty list gives false.
		boolean isOpen = true;
		String key = GlobalData.getInstance().getPayBusiNo();
		if (key.equals("0000")
				|| key.equals("7001")) {
			return isOpen;
		}
		List<Map<String, String>> fotionList = GlobalData.getInstance()
				.getShowFuntionList();
		for (Map<String, String> map : fotionList) {
			String key_list = map.get("D44_70_BUSI_ID");
			if (key.equals(key_list)) {
				String struts = map.get("D44_70_NEW_STATUS");
				if ("01".equalsIgnoreCase(struts)) {
					return isOpen;
				}
			}
		}
		return false;
	}

	/**
	 * @param key
	 *            功能
	 */
	public static boolean isFunctionOpen(String key) {
		// Same rule as the no-argument form, applied to the given business number.
		boolean isOpen = true;
		if (key.equals("0000")
				|| key.equals("7001")) {
			return isOpen;
		}
		List<Map<String, String>> fotionList = GlobalData.getInstance()
				.getShowFuntionList();
		for (Map<String, String> map : fotionList) {
			String key_list = map.get("D44_70_BUSI_ID");
			if (key.equals(key_list)) {
				String struts = map.get("D44_70_NEW_STATUS");
				if ("01".equalsIgnoreCase(struts)) {
					return isOpen;
				}
			}
		}
		return false;
	}
	
	/**
	 * 查询团队经理信息   D44_70_CITYORGAN  D44_70_CHANNEL
	 * 
	 * @param activity
	 * @param citYorGan
	 */
	public static void queryOrganizationInfo(Activity activity,
			String citYorGan) {
		// The request carries channel 06 and the fixed office and teller codes below;
		// LoginActivity fills the SystemBean's organization and teller codes from this query's
		// reply.
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("D44_70_CITYORGAN", citYorGan);
		linkedHashMap.put("D44_70_CHANNEL",  "06");
		String tellerCode = "XU01";
		String officeCode = "52503500";
		String token = JsonTools.getPackets(linkedHashMap, officeCode,
				tellerCode, "4475620");
		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", token);
		iWait.setClass(activity, WaitActivity.class);
		activity.startActivityForResult(iWait,
				LoginActivity.QueryOrganizationInfo);
	}

}
