/*
 * Builds the JSON request packets for the mail list (4476602) and for delete or modify (4476603)
 * through JsonTools.getPackets, and parses the list reply. Parsing reads the reply's top-level
 * fields with getMap and reads three parallel arrays with ja2list. It then joins them by index
 * into rows keyed "postid", "postdesc" and "tracestatus", which CustomerPostActivity reads.
 */
package gd.proj183.gdpost.post;

import android.util.Log;

import gd.proj183.gardeBex.common.util.JsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailInfo {

	/**
	 * 创建请求4476602主列表报文
	 * 
	 * @param userid
	 * @return
	 */
	public String callRequest4476602(String userid) {
		// LinkedHashMap keeps the fields in the order they are put into the packet.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("D44_70_CUSTMNUM", userid);
		String retMsg4476602 = JsonTools.getPackets(map, "52503500", "XU01", "4476602");
		return retMsg4476602;

	}

	/**
	 * 创建删除与修改请求报文
	 * 
	 * @param userid
	 * @param mailno
	 * @param mailIndetify
	 * @param flagCheck
	 * @param opflag
	 * @return
	 */
	public String callRequest4476603(String userid, String mailno, String mailIndetify, String flagCheck, String opflag) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		// Each field is a one-element list, matching the record count of 1 below.
		ArrayList<String> mailnoList = new ArrayList<String>();
		ArrayList<String> mailIndetifyList = new ArrayList<String>();
		ArrayList<String> flagCheckList = new ArrayList<String>();

		mailnoList.add(mailno);
		mailIndetifyList.add(mailIndetify);
		flagCheckList.add(flagCheck);

		map.put("D44_70_CUSTMNUM", userid);
		map.put("D44_70_OP_FLAG", opflag);// 2删除
		map.put("D44_70_RECORDNUM", 1);
		map.put("D4496_MAIL_NO", mailnoList);
		map.put("D44_70_MAIL_INDETIFY", mailIndetifyList);
		map.put("D44_70_FLAG_CHECK", flagCheckList);// 01正在跟踪 02跟踪结束

		String retMsg4476603 = JsonTools.getPackets(map, "52503500", "XU01", "4476603");
		return retMsg4476603;
	}

	/**
	 * 解析4476602 Custom返回报文，得到需要的数据
	 * 
	 * @param strRequestMessage
	 * @return listPost
	 */
	public List<Map<String, String>> parseDataAfter4476602(String strRequestMessage) throws JSONException {

		LinkedHashMap<String, Object> map = getMap(strRequestMessage);
		// getMap returns null when the reply is not valid JSON.
		if (map == null) {
			throw new JSONException("返回空报文或报文格式有误！");
		}
		List<String> listarray1 = ja2list("D4496_MAIL_NO", map);
		List<String> listarray2 = ja2list("D44_70_MAIL_INDETIFY", map);
		List<String> listarray3 = ja2list("D44_70_FLAG_CHECK", map);
		// 返回参数
		List<Map<String, String>> listPost = new ArrayList<Map<String, String>>();
		// The mail-number array sets the row count, so the other two arrays must be at least as
		// long or get(i) throws IndexOutOfBoundsException.
		for (int i = 0; i < listarray1.size(); i++) {
			Map<String, String> mapPost = new HashMap<String, String>();
			mapPost.put("postid", listarray1.get(i));
			mapPost.put("postdesc", listarray2.get(i));
			// The comparison ignores case; any code other than "01", such as "02", is shown as
			// tracking ended.
			if (listarray3.get(i).equalsIgnoreCase("01")) {
				mapPost.put("tracestatus", "正在跟踪");
			} else {
				mapPost.put("tracestatus", "跟踪结束");
			}
			listPost.add(mapPost);
			Log.d("debug",
					"D4496_MAIL_NO" + (String) listarray1.get(i) + ",D44_70_FLAG_CHECK" + (String) listarray3.get(i) + ",D44_70_MAIL_INDETIFY" + (String) listarray2.get(i));
		}

		return listPost;

	}

	// parser json array to java list
	ArrayList<String> ja2list(String key, LinkedHashMap m) {
		ArrayList<String> al = new ArrayList<String>();
		JSONArray ja = (JSONArray) m.get(key);
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				try {
					al.add(ja.getString(i));
				} catch (JSONException e) {
					Log.e("error", e.getMessage());
				}
			}
			return al;
		} else {
			return al;
		}
	}

	/**
	 * Copies only the top-level keys in iteration order; nested arrays stay JSONArray objects,
	 * which ja2list relies on. Invalid JSON is logged and gives null.
	 */
	public static LinkedHashMap<String, Object> getMap(String jsonString) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);

			Iterator<?> keyIter = jsonObject.keys();
			String key;
			Object value;
			LinkedHashMap<String, Object> valueMap = new LinkedHashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				value = jsonObject.get(key);
				valueMap.put(key, value);
			}

			return valueMap;
		} catch (JSONException e) {
			Log.e("error", e.getMessage());
			return null;
		}
	}

}
