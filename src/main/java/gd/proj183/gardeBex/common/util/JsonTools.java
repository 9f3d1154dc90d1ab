/*
 * Builds request strings and parses replies. getPackets wraps a field map with the form name,
 * branch and operator codes; the shorter overloads delegate to it, one passing empty codes and the
 * other ignoring its context. getMap turns a reply into an insertion-ordered map, and ja2list
 * reads one array field of such a map as strings.
 */
package gd.proj183.gardeBex.common.util;

import android.content.Context;
import android.widget.ListView;

import gd.proj183.gardeBex.fun.order.OrderConfirmActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求报文的组装与返回报文的解析。
 * 报文：{"businessParam":{"formName":交易码,"brchNo":机构,"operNo":柜员,"param":{业务字段}}}，
 * WaitActivity 从 businessParam.formName 取交易码；集合字段写为 JSON 数组。
 */
public class JsonTools {

	public static String getPackets(Map<String, ?> customizeMap, String brchNo, String operNo,
			String formName) {
		try {
			JSONObject business = new JSONObject();
			business.put("formName", formName);
			// Null branch or operator codes are written as empty strings, so both keys are always
			// present in the packet.
			business.put("brchNo", brchNo == null ? "" : brchNo);
			business.put("operNo", operNo == null ? "" : operNo);
			business.put("param", new JSONObject(customizeMap));
			return new JSONObject().put("businessParam", business).toString();
		} catch (JSONException e) {
			// A JSONException from put is rethrown unchecked, so callers of getPackets handle no
			// checked exception.
			throw new IllegalArgumentException(e);
		}
	}

	/** 不带机构和柜员的报文 **/
	public static String getPackets(Map<String, ?> customizeMap, String formName) {
		return getPackets(customizeMap, "", "", formName);
	}

	/** 短信验证码报文，字段由 SMSutil.getSMS 从配置中取得 **/
	public static String getSMSPackets(Map<String, ?> smsMap, String brchNo, String operNo,
			String formName, Context context) {
		return getPackets(smsMap, brchNo, operNo, formName);
	}

	/**
	 * 返回数据转为有序 Map，数组字段保留为 JSONArray；不是 JSON 对象时返回 null
	 */
	public static LinkedHashMap<String, Object> getMap(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			LinkedHashMap<String, Object> valueMap = new LinkedHashMap<String, Object>();
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Values are kept as parsed: nested objects stay JSONObject and arrays stay
				// JSONArray rather than being converted.
				valueMap.put(key, jsonObject.get(key));
			}
			return valueMap;
		} catch (JSONException e) {
			// Text that is not a JSON object, such as a top-level array or malformed input,
			// returns null, so callers must check for null.
			return null;
		}
	}

	/**
	 * 取出 map 中名为 key 的 JSON 数组的各元素；没有该字段时返回空集合
	 */
	public static ArrayList<String> ja2list(String key, @SuppressWarnings("rawtypes") LinkedHashMap map) {
		ArrayList<String> list = new ArrayList<String>();
		// A key holding something other than a JSONArray throws ClassCastException here; only a
		// missing key gives the empty list.
		JSONArray array = (JSONArray) map.get(key);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// optString turns each element into text, so an array [1,"a"] gives "1" and "a".
				list.add(array.optString(i));
			}
		}
		return list;
	}

	/** 按全部子项的高度设置 ListView 的高度，使其在 ScrollView 中完整显示 **/
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Delegates to the order confirmation screen's static helper.
		OrderConfirmActivity.setListViewHeightBasedOnChildren(listView);
	}
}
