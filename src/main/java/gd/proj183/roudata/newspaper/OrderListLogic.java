/*
 * Converts newspaper order data between OrderBean lists and the key/value messages, JSON strings
 * and database rows the app uses. callService_4453295 sends a lookup keyed by a pre-order code
 * through roudata_chianbu_jsonTools, and praseResult_4453295 turns a reply map of parallel
 * D44_70_RD_* lists into beans, one bean per list index. getRequestParam_4453291 goes the other
 * way, flattening beans into parallel lists under the same kind of keys plus a block of
 * single-value header fields. initOrderBeanAndInsertDB copies one detail reply into both the
 * NEWSPAPERINFO table and a bean, and startOrderConfirm serialises the bean list with getJSON and
 * hands it to OrderConfirmActivity in a format getListOfString reads back. The class has no
 * fields, so methods share state only through the beans, the database singleton and GlobalData.
 */
package gd.proj183.roudata.newspaper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gd.proj183.routdata.common.db.AppSQLiteManagerDB;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.fun.order.OrderConfirmActivity;
import gd.proj183.roudata.bean.OrderBean;
import gd.proj183.roudata.newspaper.view.OrderView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListLogic {

	/**
	 * Builds a request that holds only the pre-order code and passes it, with taskId and three
	 * fixed code strings, unchanged to sendMessage.
	 */
	public void callService_4453295(String yclbh, int taskId, Activity activ)
			throws Exception {
		// A null activity fails the instanceof test and raises the exception; any non-null
		// Activity passes.
		if (!(activ instanceof Activity)) {
			throw new Exception("This activity is not of type Activity");
		}

		LinkedHashMap<String, String> requestMap = new LinkedHashMap<String, String>();

		requestMap.put("D44_70_RD_PRE_ORDER_CODE", yclbh);

		roudata_chianbu_jsonTools.sendMessage(activ, taskId, requestMap,
				"52503500", "V001", "4453295");

	}

	// 从ArrayList<String>中取出每一项的值
	private String getValueOfList(ArrayList<String> list, int i) {
		// Throws IndexOutOfBoundsException when i is past the list end, so each parallel list read
		// in praseResult_4453295 needs at least recordNum entries.
		return list.get(i);
	}

	/**
	 * Reads back the array that getJSON writes, using the same keys: name, code, year, starttime,
	 * endtime, count and money.
	 */
	public List<OrderBean> getListOfString(String response) {
		List<OrderBean> bean = new ArrayList<OrderBean>();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int j = 0; j < length; j++) {
				JSONObject object = array.getJSONObject(j);
				OrderBean orderBean = new OrderBean();

				orderBean.setName(object.getString("name"));
				orderBean.setCode(object.getString("code"));
				orderBean.setRssYear(object.getInt("year"));

				String startTime = object.getString("starttime");
				if (startTime == null || "".equals(startTime)) {
					startTime = "";
				}
				orderBean.setStartTime(startTime);

				String endTime = object.getString("endtime");
				if (endTime == null || "".equals(endTime)) {
					endTime = "";
				}
				orderBean.setEndTime(endTime);
				orderBean.setCount(object.getInt("count"));

				String money = object.getString("money");
				// A blank or whitespace-only money value is skipped, so the bean keeps whatever
				// sun-money value OrderBean starts with.
				if (money != null && !money.trim().equals("")) {
					orderBean.setSunMoney(object.getString("money"));
				}
				bean.add(orderBean);
			}
			return bean;
		} catch (JSONException e) {
			// Any JSONException, including a missing key on one element, discards the beans built
			// so far and ends in a null return rather than a partial list.
			e.printStackTrace();
		}
		return null;
	}

	// 消息的解析
	public List<OrderBean> praseResult_4453295(String mReturnedStr) {

		List<OrderBean> orderList;
		// Callers get null for empty input, for a zero record count and for no records, never an
		// empty list.
		if (mReturnedStr == null || mReturnedStr.isEmpty()) {
			return null;
		}

		LinkedHashMap<String, Object> objMap = roudata_chianbu_jsonTools
				.getMap(mReturnedStr);
		// A reply without D44_70_RECORDNUM makes toString run on null and throw
		// NullPointerException; a non-numeric count throws NumberFormatException.
		int recordNum = Integer.parseInt(objMap.get("D44_70_RECORDNUM")
				.toString());
		if (recordNum == 0) { // 记录数为0
			return null;
		}
		// The reply carries one year value, which the loop below parses and applies to every bean.
		String D44_70_RD_DYNF = objMap.get("D44_70_RD_DYNF").toString();

		orderList = new ArrayList<OrderBean>(recordNum);
		ArrayList<String> D44_70_RD_NO_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_NO", objMap);
		ArrayList<String> D44_70_RD_SD_DATE_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_SD_DATE", objMap);

		ArrayList<String> D44_70_RD_SBR_NAME_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_SBR_NAME", objMap);
		ArrayList<String> D44_70_RD_SBR_PHONE_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_SBR_PHONE", objMap);
		ArrayList<String> D44_70_RD_TDJH_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_TDJH", objMap);
		ArrayList<String> D44_70_RD_TDD_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_TDD", objMap);
		ArrayList<String> D44_70_RD_BKDH_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_BKDH", objMap);
		ArrayList<String> D44_70_RD_BKMC_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_BKMC", objMap);
		ArrayList<String> D44_70_RD_BKBZ_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_BKBZ", objMap);
		ArrayList<String> D44_70_RD_FS_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_FS", objMap);
		ArrayList<String> D44_70_RD_STAR_DATE_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_STAR_DATE", objMap);
		ArrayList<String> D44_70_RD_END_DATE_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_END_DATE", objMap);
		ArrayList<String> D44_70_RD_QZ_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_QZ", objMap);
		ArrayList<String> D44_70_RD_ZQ_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_ZQ", objMap);
		ArrayList<String> D44_70_RD_QYR_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_QYR", objMap);
		ArrayList<String> D44_70_RD_ZYR_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_ZYR", objMap);

		ArrayList<String> D44_70_RD_SXH_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_SXH", objMap);

		ArrayList<String> D44_70_RD_PDK_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_PDK", objMap);
		ArrayList<String> D44_70_RD_ZDK_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_ZDK", objMap);
		ArrayList<String> D44_70_RD_BDCS_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_BDCS", objMap);

		ArrayList<String> D44_70_RD_MERCH_ID_list = roudata_chianbu_jsonTools
				.ja2list("D44_70_RD_MERCH_ID", objMap);

		// Index i selects the same position in every parallel list, so record i is assembled from
		// the i-th entry of each field.
		for (int i = 0; i < recordNum; i++) {

			OrderBean orderBean = new OrderBean();
			orderBean.setRssYear(Integer.parseInt(D44_70_RD_DYNF));
			orderBean.setSxh(getValueOfList(D44_70_RD_NO_list, i));
			orderBean.setSdrq(getValueOfList(D44_70_RD_SD_DATE_list, i));
			orderBean.setSdrdhhm(getValueOfList(D44_70_RD_SBR_NAME_list, i));
			orderBean.setSdrdhhm(getValueOfList(D44_70_RD_SBR_PHONE_list, i));
			orderBean.setTdjh(getValueOfList(D44_70_RD_TDJH_list, i));
			orderBean.setTdd(getValueOfList(D44_70_RD_TDD_list, i));
			orderBean.setCode(getValueOfList(D44_70_RD_BKDH_list, i));
			orderBean.setName(getValueOfList(D44_70_RD_BKMC_list, i));
			orderBean.setType(getValueOfList(D44_70_RD_BKBZ_list, i));
			// The copy count arrives as text and must be an integer string, otherwise
			// NumberFormatException escapes this method.
			orderBean.setCount(Integer.parseInt(getValueOfList(
					D44_70_RD_FS_list, i)));
			orderBean.setStartTime(getValueOfList(D44_70_RD_STAR_DATE_list, i));
			orderBean.setEndTime(getValueOfList(D44_70_RD_END_DATE_list, i));
			Log.i("", "------123--"
					+ getValueOfList(D44_70_RD_QZ_list, i));
			orderBean.setQDQ(getValueOfList(D44_70_RD_QZ_list, i));
			orderBean.setZDQ(getValueOfList(D44_70_RD_ZQ_list, i));
			orderBean.setQBQ(getValueOfList(D44_70_RD_QYR_list, i));
			orderBean.setQBZ(getValueOfList(D44_70_RD_ZYR_list, i));
			orderBean.setSxh(getValueOfList(D44_70_RD_SXH_list, i));
			orderBean.setSDJPDK(getValueOfList(D44_70_RD_PDK_list, i));
			orderBean.setSDJZDK(getValueOfList(D44_70_RD_ZDK_list, i));
			orderBean.setBDCS(getValueOfList(D44_70_RD_BDCS_list, i));

			// The D44_70_RD_MERCH_ID entry becomes the bean's unit code, which
			// initOrderBeanAndInsertDB later uses as the database row key.
			orderBean
					.setUnitCode(getValueOfList(D44_70_RD_MERCH_ID_list, i));

			orderList.add(orderBean);

		}
		return orderList;
	}

	public boolean initOrderBeanAndInsertDB(String result,
			OrderBean mOrderBean, Context mContext) {

		try {
			// Every field is read before the database is touched, so a missing key raises
			// JSONException, is caught below, and returns false with no write.
			JSONObject object = new JSONObject(result);
			String D44_70_RD_STAR_DATE = object
					.getString("D44_70_RD_STAR_DATE");
			String D44_70_RD_END_DATE = object.getString("D44_70_RD_END_DATE");
			String D44_70_RD_BK_CODE = object.getString("D44_70_RD_BK_CODE");
			String D44_70_RD_BK_NAME = object.getString("D44_70_RD_BK_NAME");
			String D44_70_RD_SUBSCRIBE_YEAR = object
					.getString("D44_70_RD_SUBSCRIBE_YEAR");
			String D44_70_RD_DEAL_BEGIN_TIME = object
					.getString("D44_70_RD_DEAL_BEGIN_TIME");
			String D44_70_RD_DEAL_END_TIME = object
					.getString("D44_70_RD_DEAL_END_TIME");
			String D44_70_RD_LS_PRICE = object
					.getString("D44_70_RD_LS_PRICE");
			String D44_70_RD_BDCS = object.getString("D44_70_RD_BDCS");

			String D44_70_RD_QZ = object.getString("D44_70_RD_QZ"); // 起订期
			String D44_70_RD_ZQ = object.getString("D44_70_RD_ZQ");
			String D44_70_RD_ZDK = object.getString("D44_70_RD_ZDK");
			String D44_70_RD_PDK = object.getString("D44_70_RD_PDK");

			AppSQLiteManagerDB mDB = AppSQLiteManagerDB.getInstance(mContext);
			mDB.close();
			mDB.open();
			// Column mapping: _QBQ takes QZ, _QBZ takes ZQ, _QDQ takes STAR_DATE and _ZDQ takes
			// END_DATE; the bean setters further down use the same pairing.
			ContentValues mValue = new ContentValues();
			mValue.put("_YEAR", D44_70_RD_SUBSCRIBE_YEAR);
			mValue.put("_PRICE", D44_70_RD_LS_PRICE);
			mValue.put("_STARTTIME", D44_70_RD_DEAL_BEGIN_TIME);
			mValue.put("_ENDTIME", D44_70_RD_DEAL_END_TIME);
			mValue.put("_SDJPDK", D44_70_RD_PDK);
			mValue.put("_SDJZDK", D44_70_RD_ZDK);
			mValue.put("_QBZ", D44_70_RD_ZQ); // 终订期
			mValue.put("_QBQ", D44_70_RD_QZ); // 起订期

			Log.i("--", "----123--" + D44_70_RD_STAR_DATE);
			Log.i("--", "----123--" + D44_70_RD_END_DATE);
			Log.i("--", "----123--" + D44_70_RD_QZ);
			Log.i("--", "----123--" + D44_70_RD_ZQ);

			mValue.put("_ZDQ", D44_70_RD_END_DATE);
			mValue.put("_QDQ", D44_70_RD_STAR_DATE);
			mValue.put("_BDCS", D44_70_RD_BDCS);

			Log.i("OrderListLogic--285line--", "D44_70_RD_DEAL_BEGIN_TIME:"
					+ D44_70_RD_DEAL_BEGIN_TIME + "  "
					+ "D44_70_RD_DEAL_END_TIME:" + D44_70_RD_DEAL_END_TIME
					+ "  " + "D44_70_RD_ZQ:" + D44_70_RD_ZQ + "   "
					+ "D44_70_RD_QZ:" + D44_70_RD_QZ + "  "
					+ "D44_70_RD_END_DATE:" + D44_70_RD_END_DATE + "  "
					+ "D44_70_RD_STAR_DATE:" + D44_70_RD_STAR_DATE);

			// Updates the NEWSPAPERINFO rows whose _UNITID equals the bean's unit code. If the
			// update reports failure, the connection is closed and false is returned with the bean
			// unchanged.
			if (!mDB.udpate("NEWSPAPERINFO",
					new String[] { "_UNITID" },
					new String[] { mOrderBean.getUnitCode() }, mValue)) {
				mDB.close();
				return false;
			}
			// The year is parsed only after the table update, so a non-numeric year leaves the row
			// written but returns false through the catch block.
			mOrderBean.setRssYear(Integer.parseInt(D44_70_RD_SUBSCRIBE_YEAR));
			mOrderBean.setStartTime(D44_70_RD_DEAL_BEGIN_TIME);
			mOrderBean.setEndTime(D44_70_RD_DEAL_END_TIME);
			mOrderBean.setBDCS(D44_70_RD_BDCS);
			mOrderBean.setQDQ(D44_70_RD_STAR_DATE);
			mOrderBean.setZDQ(D44_70_RD_END_DATE);
			mOrderBean.setQBQ(D44_70_RD_QZ);
			mOrderBean.setQBZ(D44_70_RD_ZQ);
			mOrderBean.setSDJZDK(D44_70_RD_ZDK);
			mOrderBean.setSDJPDK(D44_70_RD_PDK);
			// The price stored here is what getJSON and getRequestParam_4453291 later multiply by
			// the copy count.
			mOrderBean.setPrice(D44_70_RD_LS_PRICE);

			mDB.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("-----", "exception");
			return false;
		}
		return true;

	}

	/**
	 * @description 处理订阅
	 * @param yxlh
	 * @param bkcxh
	 * @param listData
	 * @param mContext
	 */
	public void startOrderConfirm(String yxlh, String bkcxh,
			List<OrderBean> listData, Context mContext) {
		// Parameter bundle for OrderConfirmActivity. It travels as one Serializable extra, so each
		// value placed here is a String, Integer, ArrayList or HashMap.
		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("orderInfoViewName", OrderView.class.getName());
		mapData.put("layoutId", R.layout.view_orderaffirm_main);
		mapData.put("serviceCode", "8701");

		mapData.put("key_B13_ENTR_FP_NUM", "1");

		ArrayList<String> serviceInfo = new ArrayList<String>();
		// Single entry joining the two ids with a slash, for example "A1" and "B2" give "A1/B2".
		serviceInfo.add(yxlh + "/" + bkcxh);

		mapData.put("serviceInfo", serviceInfo);

		HashMap<String, String> orderParam = new HashMap<String, String>();
		// The nested map's "obj" value is the JSON array text from getJSON, one object per bean.
		orderParam.put("obj", getJSON(listData));

		mapData.put("obj", orderParam);

		Intent next = new Intent();
		next.setClass(mContext, OrderConfirmActivity.class);
		// The cast compiles because HashMap implements Serializable; the receiving activity must
		// read the extra under the "intentTag" key.
		next.putExtra("intentTag", (Serializable) mapData);
		mContext.startActivity(next);
	}

	/**
	 * Builds the JSON text by hand. String fields go through JSONObject.quote for escaping, while
	 * year, count and money are written as quoted strings rather than numbers.
	 */
	private String getJSON(List<OrderBean> listData) {

		int count = listData.size();
		StringBuilder jsonStr = new StringBuilder();
		jsonStr.append("[");
		StringBuilder json = new StringBuilder();

		for (int i = 0; i < count; i++) {
			OrderBean bean = listData.get(i);
			// Each object is prefixed with a comma, and the first comma is dropped by substring(1)
			// at the end, so no trailing separator appears.
			json.append(",");
			json.append("{");

			json.append("\"name\":");
			// String.valueOf turns a null name into the text "null", which is then quoted like any
			// other value.
			json.append(JSONObject.quote(String.valueOf(bean.getName())));
			json.append(",");

			json.append("\"code\":");
			json.append(JSONObject.quote(String.valueOf(bean.getCode())));
			json.append(",");

			json.append("\"year\":").append("\"");
			json.append(bean.getRssYear());
			json.append("\",");

			json.append("\"starttime\":");
			json.append(JSONObject.quote(String.valueOf(bean.getStartTime())));
			json.append(",");

			json.append("\"endtime\":");
			json.append(JSONObject.quote(String.valueOf(bean.getEndTime())));
			json.append(",");

			json.append("\"count\":").append("\"");
			json.append(bean.getCount());
			json.append("\",");

			json.append("\"money\":").append("\"");
			// 金额 = 单价 × 份数
			BigDecimal bigd = new BigDecimal(bean.getPrice());
			// Money is price times count rounded half-up to two places, for example price "12.5"
			// and count 3 give 37.5, written as "37.50".
			BigDecimal val = new BigDecimal(bean.getCount());
			json.append(bigd.multiply(val).setScale(2, BigDecimal.ROUND_HALF_UP).toString());

			json.append("\"");
			json.append("");
			json.append("}");
		}
		// The list must be non-empty: with no entries the builder is empty and substring(1) throws
		// StringIndexOutOfBoundsException.
		jsonStr.append(json.toString().substring(1));
		jsonStr.append("]");
		return jsonStr.toString();
	}

	/**
	 * Maps null, and the text "null" even with surrounding spaces, to an empty string; every other
	 * value, including blanks, is returned untrimmed.
	 */
	private String isEmapty(String str) {
		if (str == null || str.trim().equals("null")) {
			return "";
		}
		return str;
	}

	public LinkedHashMap<String, Object> getRequestParam_4453291(
			List<OrderBean> listData, String yclbh, String year,
			String D44_70_RD_SDJXZQH, //单位所属行政区划
			String D44_70_RD_SDJMC,//单位名称
			String D44_70_RD_SDRXM,//收件人姓名
			String D44_70_RD_CXH,//传真号
			String D44_70_RD_SDJBM,//送订局编码
			String sunMoney){
		// Insertion order is kept, so the header fields come first and the parallel lists follow
		// in the order they are put at the end.
		LinkedHashMap<String, Object> reqMap = new LinkedHashMap<String, Object>();
		reqMap.put("D44_70_RD_PRE_ORDER_CODE", isEmapty(yclbh));

		// Relies on GlobalData already holding a user bean; the customer id is its VIP number.
		reqMap.put("D44_70_RD_CUST_ID", GlobalData.getInstance().getUserBean()
				.getVipNo());
		// The same year value fills both the CZNF and the DYNF fields.
		reqMap.put("D44_70_RD_CZNF", year);
		reqMap.put("D44_70_RD_DYNF", year);
		reqMap.put("D44_70_RD_SDJXZQH", isEmapty(D44_70_RD_SDJXZQH));
		reqMap.put("D44_70_RD_SDJBM", isEmapty(D44_70_RD_SDJBM));//送订局编码
		reqMap.put("D44_70_RD_SDJMC", isEmapty(D44_70_RD_SDJMC));
		reqMap.put("D44_70_RD_SDRZH", "");//送订人账号

		reqMap.put("D44_70_RD_SDRXM", isEmapty(D44_70_RD_SDRXM));//送订人姓名
		reqMap.put("D44_70_RD_CXH", isEmapty(D44_70_RD_CXH));//传真号---------
		reqMap.put("D44_70_RD_ORDER_NAME", "");//订户姓名
		reqMap.put("D44_70_RD_PHONE", "");//电话号码
		reqMap.put("D44_70_RD_DWMC", "");//单位名称
		reqMap.put("D44_70_RD_DWBH", "");//单位编号
		reqMap.put("D44_70_RD_JDM", "");//局代码
		reqMap.put("D44_70_RD_DZBH", "");//电子邮箱
		reqMap.put("D44_70_RD_DZXZQH", "");//地址行政区划
		reqMap.put("D44_70_RD_YB", "");//邮编
		reqMap.put("D44_70_RD_TDXZQH", "");//邮递行政区划
		reqMap.put("D44_70_RD_DYH", "");//底页号
		// A null amount becomes "0.00"; otherwise it is rounded half-up to two places, for example
		// "15.5" becomes "15.50". An empty or non-numeric string throws NumberFormatException.
		reqMap
				.put(
						"D44_70_RD_FKJE",
						sunMoney == null ? "0.00" : new BigDecimal(sunMoney)
								.setScale(2, BigDecimal.ROUND_HALF_UP)
								.toString());// 付款金额 ------------------要验证一下
		reqMap.put("D44_70_RD_FK_DATE", "");// 付款时间
		reqMap.put("D44_70_RD_STATUS", "0");// 状态--------------要验证一下
		reqMap.put("D44_70_RD_ORDER_NO", "");//订单编号

		int size = listData.size();
		// The record count equals the bean count, and every list below gets exactly one entry per
		// bean, so the lists stay aligned with it.
		reqMap.put("D44_70_RECORDNUM", String.valueOf(size));

		ArrayList<String> D44_70_RD_NO_list = new ArrayList<String>(size);// 序号
		ArrayList<String> D44_70_RD_SD_DATE_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_SBR_NAME_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_SBR_PHONE_list = new ArrayList<String>(
				size);
		ArrayList<String> D44_70_RD_TDJH_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_TDD_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_BKDH_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_BKMC_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_BKBZ_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_FS_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_STAR_DATE_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_END_DATE_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_QZ_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_ZQ_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_QYR_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_ZYR_list = new ArrayList<String>(size);

		ArrayList<String> D44_70_RD_SXH_list = new ArrayList<String>(size);

		ArrayList<String> D44_70_RD_PDK_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_ZDK_list = new ArrayList<String>(size);
		ArrayList<String> D44_70_RD_BDCS_list = new ArrayList<String>(size);

		ArrayList<String> D44_70_RD_YHJE_list = new ArrayList<String>(size);

		ArrayList<String> D44_70_RD_MERCH_ID_list = new ArrayList<String>(size);

		for (int i = 0; i < size; i++) {
			OrderBean bean = listData.get(i);
			// 序号
			String sxh = bean.getSxh();
			// The bean's own sequence value goes to D44_70_RD_NO, while D44_70_RD_SXH below always
			// gets the 1-based list position.
			D44_70_RD_NO_list.add(isEmapty(sxh));
			//送订日期
			D44_70_RD_SD_DATE_list.add("");
			D44_70_RD_SBR_NAME_list.add("");
			D44_70_RD_SBR_PHONE_list.add("");
			D44_70_RD_TDJH_list.add("");
			D44_70_RD_TDD_list.add("");
			// 报刊代号
			String code = bean.getCode();
			D44_70_RD_BKDH_list.add(isEmapty(code));
			// 报刊名称
			String bkName = bean.getName();
			D44_70_RD_BKMC_list.add(isEmapty(bkName));

			// 报刊等级或特征
			// 1、0科学技术、XB新报·1社科、XK新刊、XZ青年组
			String type = bean.getType();
			D44_70_RD_BKBZ_list.add(isEmapty(type));
			// 份数
			D44_70_RD_FS_list.add(String.valueOf(bean.getCount()));

			String startTime = bean.getStartTime();
			// 起订期
			D44_70_RD_STAR_DATE_list.add(isEmapty(startTime));
			String endTime = bean.getEndTime();
			D44_70_RD_END_DATE_list.add(isEmapty(endTime));

			String QDQ = bean.getQDQ();
			// 起订期中文
			D44_70_RD_QZ_list.add(isEmapty(QDQ));

			String ZDQ = bean.getZDQ();
			// 终订期
			D44_70_RD_ZQ_list.add(isEmapty(ZDQ));
			// 区自填采编期
			String QYR = bean.getQBQ();
			D44_70_RD_QYR_list.add(isEmapty(QYR));
			// 自填起采期
			String QBZ = bean.getQBZ();
			D44_70_RD_ZYR_list.add(isEmapty(QBZ));

			// 序号
			D44_70_RD_SXH_list.add(String.valueOf(i + 1));
			Log.i("", "------123--" + QBZ
					+ " QYR: " + QYR + "  " + "QDQ:" + QDQ + "  " + "ZDQ:"
					+ ZDQ);

			// 送递局批单款
			String SDJPDK = bean.getSDJPDK();
			// A null or blank amount becomes "0.00"; any other value must parse as a decimal and
			// is rounded half-up to two places, for example "3" becomes "3.00".
			D44_70_RD_PDK_list
					.add((SDJPDK != null && !SDJPDK.trim().equals("")) ? (new BigDecimal(
							SDJPDK).setScale(2, BigDecimal.ROUND_HALF_UP))
							.toString()
							: "0.00");
			String SDJZDK = bean.getSDJZDK();
			// 送递局终订款
			D44_70_RD_ZDK_list.add((SDJZDK != null && !SDJZDK.trim().equals("")  ) ? (new BigDecimal(
					SDJZDK).setScale(2, BigDecimal.ROUND_HALF_UP))
					.toString()
					: "0.00");
			String BDCS = bean.getBDCS();
			// A missing or blank value defaults to "1"; other values are passed on untrimmed.
			D44_70_RD_BDCS_list.add((BDCS == null || BDCS.trim().equals("")) ? "1"
					: BDCS);
			// 优惠金额
			BigDecimal bigd = new BigDecimal(bean.getPrice());
			BigDecimal val = new BigDecimal(bean.getCount());
			BigDecimal sun = bigd.multiply(val);
			D44_70_RD_YHJE_list
					.add((sun == null) ? "0.00" : (sun.setScale(2,
							BigDecimal.ROUND_HALF_UP).toString()));
			Log.i("OrderListLogic", "优惠金额：" + sun.toString());
			// 送报人账户
			String unitCode = bean.getUnitCode();
			// A null unit code becomes an empty string, while a non-null value is passed on
			// without the "null"-text check that isEmapty applies.
			D44_70_RD_MERCH_ID_list
					.add(unitCode == null ? "" : unitCode);

		}

		reqMap.put("D44_70_RD_NO", D44_70_RD_NO_list);
		reqMap.put("D44_70_RD_SD_DATE", D44_70_RD_SD_DATE_list);
		reqMap.put("D44_70_RD_SBR_NAME", D44_70_RD_SBR_NAME_list);
		reqMap.put("D44_70_RD_SBR_PHONE", D44_70_RD_SBR_PHONE_list);
		reqMap.put("D44_70_RD_TDJH", D44_70_RD_TDJH_list);
		reqMap.put("D44_70_RD_TDD", D44_70_RD_TDD_list);
		reqMap.put("D44_70_RD_BKDH", D44_70_RD_BKDH_list);
		reqMap.put("D44_70_RD_BKMC", D44_70_RD_BKMC_list);
		reqMap.put("D44_70_RD_BKBZ", D44_70_RD_BKBZ_list);
		reqMap.put("D44_70_RD_FS", D44_70_RD_FS_list);

		reqMap.put("D44_70_RD_STAR_DATE", D44_70_RD_STAR_DATE_list);
		reqMap.put("D44_70_RD_END_DATE", D44_70_RD_END_DATE_list);
		// The QZ and ZQ keys receive the lists built from getQBQ and getQBZ, while QYR and ZYR
		// receive those built from getQDQ and getZDQ.
		reqMap.put("D44_70_RD_QZ", D44_70_RD_QYR_list);
		reqMap.put("D44_70_RD_ZQ", D44_70_RD_ZYR_list);
		reqMap.put("D44_70_RD_QYR", D44_70_RD_QZ_list);
		reqMap.put("D44_70_RD_ZYR", D44_70_RD_ZQ_list);

		reqMap.put("D44_70_RD_SXH", D44_70_RD_SXH_list);
		reqMap.put("D44_70_RD_PDK", D44_70_RD_PDK_list);
		reqMap.put("D44_70_RD_ZDK", D44_70_RD_ZDK_list);
		reqMap.put("D44_70_RD_BDCS", D44_70_RD_BDCS_list);
		reqMap.put("D44_70_RD_YHJE", D44_70_RD_YHJE_list);
		reqMap.put("D44_70_RD_MERCH_ID", D44_70_RD_MERCH_ID_list);
		return reqMap;
	}
}
