/*
 * Loads dictionary entries from three local text files into the PM_SERVICE table, and starts
 * server requests through WaitActivity for organization data and for the function list. initData
 * gathers rows with catchFileInfo and merges them. It then passes them to dealWithBigData, which
 * clears the table and inserts the rows in batches through insertDate. queryOrganizationInfo and
 * showFuntionList only build a request packet and start WaitActivity for a result.
 * dealwithShowFuntionData parses a JSON object of parallel arrays and, through simpleData, stores
 * one map per function in GlobalData.
 */
package gd.proj183.gardeBex.fun.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.database.AssemblySql;
import gd.proj183.gardeBex.common.db.database.CommonDao;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.db.preferences.SystemPreference;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.WaitActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeLogic {
	/***
	 * 本地字典存储
	 **/
	public void initData() {
		Context context = GlobalData.context;
		// a)一级查询
		String[] infos_d = { "BUSINESS", "ORDERSTATUS", "VEHICLETYPE",
				"REGION", "PSN", "REGIONZD", "CARSORTYPE" };
		String[] infos_s = { "REFUNDTYPE", "INCOMELEVEL", "REFUNDSTATUS",
				"CARDTYPE", "PAYFEE_BUSINESS", "SYSTEMERRORTIP", "GDCTCODE",
				"GDCTCODE1", "TELEMERCH", "BINDTYPE", "NIANPIAO_YWKBJ",
				"SHIPMODE", "CARUSETYPE", "PAYMETHOD", "THIRDPARTYAPP" };
		String[] infos_sys = { "SYSTEMERRORTIP" };

		// list_d collects every row to be inserted; the other two lists are appended to it below.
		List<Map<String, String>> list_d = catchFileInfo(context, infos_d,
				"GD_D.txt");
		DIYDebug.out("==list_d==" + list_d);
		List<Map<String, String>> list_s = catchFileInfo(context, infos_s,
				"GD_S.txt");
		List<Map<String, String>> list_sys = catchFileInfo(context, infos_sys,
				"SYSTEMERRORTIP.txt");

		// Rows from GD_S.txt are appended only when list_d already holds data, so if GD_D.txt
		// yields nothing, list_s is dropped as well; the same holds for list_sys below.
		if (ObjectIsNull.hasData(list_s)
				&& ObjectIsNull.hasData(list_d)) {
			for (Map<String, String> map : list_s) {
				list_d.add(map);
			}
		}

		if (ObjectIsNull.hasData(list_sys)
				&& ObjectIsNull.hasData(list_d)) {
			for (Map<String, String> map : list_sys) {
				list_d.add(map);
			}
		}
		// The template has one placeholder per column and is handed, with each batch of row maps,
		// to AssemblySql.assemblySqlByList.
		String sql = "INSERT INTO PM_SERVICE(SERVICEID,SERVICEKEY,SERVICECODE,SERVICENAME,SERVICENAME_BACKUP) SELECT ?,?,?,?,?";
		dealWithBigData(list_d, sql);

		// This is set only after every batch insert has returned, so it follows the table rewrite.
		SystemPreference.setSynchronizationData(context, true);
	}

	/***
	 * 处理字典
	 **/
	public void dealWithBigData(List<Map<String, String>> list, String sql) {
		Context context = GlobalData.context;
		// Rows are inserted 500 at a time. For 1203 rows the loop runs three times, over the
		// subList ranges 0-500, 500-1000 and 1000-1203. An empty list still clears the table and
		// inserts nothing.
		int sizeKey = 500;
		// 存储字典表数据
		CommonDao commonDao = CommonDao.getInstance(context);
		int i = 0;
		int maxSize = list.size();
		// The table is wiped before any insert, so PM_SERVICE ends up holding only the rows of
		// this list.
		commonDao.clearData("PM_SERVICE");// 清除字典表数据
		while (sizeKey * i < maxSize) {
			int tempSize = sizeKey * (i + 1);
			// This caps the last batch at the end of the list, so subList does not throw
			// IndexOutOfBoundsException.
			if (tempSize > list.size()) {
				tempSize = list.size();
			}
			// subList is a view backed by list, so list must not be structurally changed while the
			// batches run.
			List<Map<String, String>> subList = list.subList(sizeKey * i,
					tempSize);
			i++;
			insertDate(commonDao, subList, sql);
		}
	}

	/**
	 * Builds one SQL string for the whole batch from the template and the row maps, then runs it
	 * with insertList.
	 */
	public void insertDate(CommonDao commonDao,
			List<Map<String, String>> subList, String sql) {
		String sql_d = AssemblySql.assemblySqlByList(subList, sql);
		commonDao.insertList(sql_d);
	}

	/**
	 * 本地文件处理
	 **/
	public static List<Map<String, String>> catchFileInfo(Context context,
			String[] infos, String fileName) {
		// Reads each category from the same file. After every read, the rows gathered so far are
		// appended after the new ones, so the latest category comes first. Example: infos {A, B}
		// with 2 and 3 rows gives B's 3 rows followed by A's 2. An empty infos array returns null.
		List<Map<String, String>> list = null;
		for (String info : infos) {
			List<Map<String, String>> backupsList = null;
			if (ObjectIsNull.hasData(list)) {
				backupsList = list;
			}
			list = DataDictionaryUtil.getFileData(context, fileName, info);
			if (ObjectIsNull.hasData(backupsList)) {
				for (Map<String, String> map : backupsList) {
					if (ObjectIsNull.hasData(backupsList)) {
						list.add(map);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 查询分行信息表(查询营业单位信息)
	 * 
	 * @param activity
	 */
	public static void queryOrganizationInfo(Activity activity) {
		// LinkedHashMap keeps the request fields in insertion order for getPackets. The reply
		// arrives in the caller's onActivityResult with request code 1.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("D44_70_CITYORGAN", "00000000");
		map.put("D44_70_CHANNEL", "06");// 固定为06
		String requestMessage = JsonTools.getPackets(map, "52503500", "XU01",
				"4475620");// 发起端AIX层代码
		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", requestMessage);
		iWait.setClass(activity, WaitActivity.class);
		activity.startActivityForResult(iWait, 1);
	}

	/**
	 * 查功能信息表
	 * 
	 * @param activity
	 * @param key
	 *            启动等待页面的请求码
	 * @return 始终为false
	 */
	public static boolean showFuntionList(Activity activity, int key) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// The business id is read from configuration under the key A-_SYS_BUSI_ID and is the only
		// request field.
		String D44_70_SYS_BUSI_ID = DataDictionaryUtil
				.getValueFromAndoridConfigFor183("A-_SYS_BUSI_ID");
		DIYDebug.out("==D44_70_SYS_BUSI_ID==" + D44_70_SYS_BUSI_ID);
		map.put("D44_70_SYS_BUSI_ID", D44_70_SYS_BUSI_ID);

		// 拿到登录成功后的数据
		GlobalData globalData = GlobalData.getInstance();
		// Both codes come from the SystemBean filled at login; a null or an empty string is
		// replaced by the defaults below.
		String brch_no = globalData.getSystemBean().getOrganizationCode();
		String oper_no = globalData.getSystemBean().getTellerCode();
		// 未登录时使用默认的机构号和柜员号
		if (brch_no == null || brch_no.isEmpty()) {
			brch_no = "52503500";
		}
		if (oper_no == null || oper_no.isEmpty()) {
			oper_no = "XU01";
		}
		DIYDebug.out("brch_no;" + brch_no);
		// 发起端AIX层代码
		String requestMessage = JsonTools.getPackets(map, brch_no,
				oper_no,
				"4453261");
		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", requestMessage);
		iWait.setClass(activity, WaitActivity.class);
		// The caller-supplied key is the request code, so the caller can tell this reply apart in
		// onActivityResult.
		activity.startActivityForResult(iWait, key);
		return false;
	}

	// 处理返回的功能列表
	public void dealwithShowFuntionData(String jsonString) {
		// Collects each top-level key with its array values as strings. For example,
		// {"D44_70_NAME":["a",5]} becomes D44_70_NAME -> [a, 5], with numbers turned to text by
		// string concatenation.
		Map<String, List<String>> listMap = new HashMap<String, List<String>>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			Iterator<String> iterOut = jsonObject.keys();
			while (iterOut.hasNext()) {
				String keyOUt = iterOut.next();
				Object object = jsonObject.get(keyOUt);
				List<String> stringList = new ArrayList<String>();

				// A non-array value maps to an empty list. Array elements that are not String,
				// Integer or Double are dropped, which can make the lists different lengths.
				if (object instanceof JSONArray) {
					JSONArray jsonarray = (JSONArray) object;

					for (int i = 0; i < jsonarray.length(); i++) {
						Object objectOne = jsonarray.get(i);
						if (objectOne instanceof String) {
							String value = (String) objectOne;
							stringList.add(value);
						} else if (objectOne instanceof Integer) {
							Integer value = (Integer) objectOne;
							stringList.add(value + "");
						} else if (objectOne instanceof Double) {
							Double value = (Double) objectOne;
							stringList.add(value + "");
						}
					}
				}
				listMap.put(keyOUt, stringList);
			}

			// The function list in GlobalData is replaced only when parsing reaches this point
			// without an exception.
			List<Map<String, String>> funtionList = simpleData(listMap);
			GlobalData.getInstance().setShowFuntionList(funtionList);
			return;
		} catch (Exception e) {
			// On malformed JSON or any other exception, the stack trace is printed and GlobalData
			// keeps its previous function list.
			e.printStackTrace();
		}
	}

	/***
	 * 数据解析
	 * 
	 * @param listMap
	 * @return
	 */
	public List<Map<String, String>> simpleData(Map<String, List<String>> listMap) {
		// The casts to ArrayList hold for lists built by dealwithShowFuntionData. A missing key
		// gives null, which leads to an empty result.
		List<Map<String, String>> listResult = new ArrayList<Map<String, String>>();
		// 解析出名字，状态，功能
		ArrayList<String> D44_70_NAMEList = (ArrayList<String>) listMap
				.get("D44_70_NAME");// 名字
		ArrayList<String> D44_70_NEW_STATUSList = (ArrayList<String>) listMap
				.get("D44_70_NEW_STATUS");// 状态
		ArrayList<String> D44_70_BUSI_IDList = (ArrayList<String>) listMap
				.get("D44_70_BUSI_ID");// 功能

		int sizeInt_name = 0;
		int sizeInt_statue = 0;
		int sizeInt_id = 0;
		// Rows are zipped by index, so all three lists must be present, non-empty and the same
		// length. With 3 names, 3 statuses and 2 ids, nothing is built and an empty list is
		// returned.
		if (ObjectIsNull.hasData(D44_70_NAMEList)
				&& ObjectIsNull.hasData(D44_70_NEW_STATUSList)
				&& ObjectIsNull.hasData(D44_70_BUSI_IDList)) {
			sizeInt_name = D44_70_NAMEList.size();
			sizeInt_statue = D44_70_NEW_STATUSList.size();
			sizeInt_id = D44_70_BUSI_IDList.size();
			// 个数全一样的才解析
			if (sizeInt_name == sizeInt_statue && sizeInt_statue == sizeInt_id) {
				for (int i = 0; i < sizeInt_name; i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("D44_70_NAME", D44_70_NAMEList.get(i));
					map.put("D44_70_NEW_STATUS", D44_70_NEW_STATUSList.get(i));
					map.put("D44_70_BUSI_ID", D44_70_BUSI_IDList.get(i));

					listResult.add(map);
				}
			}
		}
		DIYDebug.out("=数据解析=listResult==" + listResult);
		return listResult;
	}
}
