/*
 * Decodes server replies about users. Both list parsers read a record count and then, at the same
 * index, parallel JSON arrays of customer number, name, certificate kind and certificate number.
 * They build either UserBean objects or string maps keyed by the same field names.
 * resolvJsonForUserInfos turns one user's reply into a UserBean and publishes it through the
 * GlobalData singleton for later screens.
 */
package gd.proj183.gardeBex.fun.user;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.util.JsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择用户名Logic
 */

public class ChooseUserNameLogic {
	private List<UserBean> userlist;

	public List<UserBean> getUserList() {
		return userlist;
	}

	public void setUserList(List<UserBean> userlist) {
		this.userlist = userlist;
	}

	/**
	 * 解析返回的用户信息(用户列表)
	 * 
	 * @param json
	 * @return
	 */
	public List<UserBean> resolvJsonForUserList(String json) {

		List<UserBean> userInfoList = new ArrayList<UserBean>();
		try {
			JSONObject mJsonObject = new JSONObject(json);

			// The count drives the loop; an array shorter than the count raises JSONException.
			int listNUm = mJsonObject.getInt("D44_70_RECORDNUM");

			for (int i = 0; i < listNUm; i++) {

				String vipNo = (String) mJsonObject.getJSONArray(
						"D44_70_CUSTMNUM").get(i);
				String userNames = (String) mJsonObject.getJSONArray(
						"D44_70_CSTM_NAME").get(i);
				String cardType = (String) mJsonObject.getJSONArray(
						"D44_70_CERT_KIND").get(i);
				String carNO = (String) mJsonObject.getJSONArray(
						"D44_70_CERT_NO").get(i);
				UserBean mUserBean = new UserBean(vipNo, userNames, carNO,
						cardType);
				userInfoList.add(mUserBean);

			}

		} catch (JSONException e) {
			// On a JSONException the partial list built so far is returned, and it is empty if
			// parsing failed at once.
			e.printStackTrace();
		}

		return userInfoList;
	}

	/**
	 * 解析返回的用户信息(用户列表)
	 * 
	 * @param json
	 * @return
	 */
	public List<Map<String, String>> resolvJsonForUserList2(String json) {

		List<Map<String, String>> userInfoList = new ArrayList<Map<String, String>>();
		try {
			JSONObject mJsonObject = new JSONObject(json);

			int listNUm = mJsonObject.getInt("D44_70_RECORDNUM");

			for (int i = 0; i < listNUm; i++) {
				String vipNo = (String) mJsonObject.getJSONArray(
						"D44_70_CUSTMNUM").get(i);
				String userNames = (String) mJsonObject.getJSONArray(
						"D44_70_CSTM_NAME").get(i);
				String cardType = (String) mJsonObject.getJSONArray(
						"D44_70_CERT_KIND").get(i);
				String carNO = (String) mJsonObject.getJSONArray(
						"D44_70_CERT_NO").get(i);

				// Keys mirror the JSON field names, so callers such as the adapter read the same
				// names.
				Map<String, String> map = new HashMap<String, String>();
				map.put("D44_70_CUSTMNUM", vipNo);
				map.put("D44_70_CSTM_NAME", userNames);
				map.put("D44_70_CERT_KIND", cardType);
				map.put("D44_70_CERT_NO", carNO);

				userInfoList.add(map);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return userInfoList;
	}
	
	/**
	 * 解析单个的用户数据根据vipNo
	 * 
	 * @param userInfo
	 * @return
	 */
	public UserBean resolvJsonForUserInfos(String userInfo,String vipNo) {
		LinkedHashMap maps = JsonTools.getMap(userInfo);
		System.out.println("===userMaps==="+maps.toString());
		// vipNo is supplied by the caller alongside the parsed field map.
		UserBean mUserBean = new UserBean(vipNo,maps);

		GlobalData globalData = GlobalData.getInstance();
		if (globalData != null) {
			// Stored globally so code such as ChooseUserNameActivity.startLogic can read the
			// logged-in user.
			globalData.setUserBean(mUserBean);
		}
		return mUserBean;
	}

}
