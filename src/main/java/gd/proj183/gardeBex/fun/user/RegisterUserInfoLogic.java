/*
 * Supplies registration cities from the data dictionary: names through UpdateUserInfoLogic, codes
 * straight from GDCTCODE1, and a reverse map from each cleaned code to its list position. A stored
 * city code can then select the matching item.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册城市：取自数据字典 GDCTCODE1，与修改用户信息页的城市下拉框（UpdateUserInfoLogic.getUserInfoCities）
 * 同序，第 i 个城市名对应第 i 个城市代码。
 */
public class RegisterUserInfoLogic {

	/**
	 * 城市名称列表（SERVICENAME_BACKUP）
	 */
	public List<String> getRegisterCity(Context context) {
		return new UpdateUserInfoLogic().getUserInfoCities(context);
	}

	/**
	 * 城市代码列表（SERVICECODE），即用户信息中的 D44_70_REV_CITYCODE
	 */
	public List<String> getRegisterCityCode(Context context) {
		List<Map<String, String>> cities = DataDictionaryUtil.queryData(context, "GDCTCODE1");
		List<String> codes = new ArrayList<String>();
		// Adds one code per dictionary row, which keeps the indexes aligned with the name list; a
		// row without SERVICECODE adds null.
		for (int i = 0; i < cities.size(); i++) {
			codes.add(cities.get(i).get("SERVICECODE"));
		}
		return codes;
	}

	/**
	 * 城市代码 -> 在城市列表中的位置；代码去掉换行和首尾空格
	 */
	public Map<String, Integer> initCityCodeMap(Context context) {
		Map<String, Integer> cityCodeMap = new HashMap<String, Integer>();
		List<String> codes = getRegisterCityCode(context);
		for (int i = 0; i < codes.size(); i++) {
			// Cleaning makes "440100\n " and "440100" the same key. With duplicate codes the later
			// index wins, and a null code throws NullPointerException.
			cityCodeMap.put(codes.get(i).replaceAll("\n", "").trim(), i);
		}
		return cityCodeMap;
	}
}
