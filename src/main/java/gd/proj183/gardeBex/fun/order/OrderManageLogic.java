/*
 * Builds request packets for order queries, order cancellation, refund applications and
 * refund-order queries, and parses the JSON replies into row maps for display. Each request method
 * puts its fields in insertion order into a LinkedHashMap, wraps them with JsonTools.getPackets,
 * and starts WaitActivity for a result with the packet in the extra "keyRequestMessage". The reply
 * comes back to the calling Activity's onActivityResult. The caller then passes the reply text to
 * one of the parsers here. The static helpers turn status codes into Chinese labels for the order
 * screens.
 */
package gd.proj183.gardeBex.fun.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gardeBex.frame.bean.PaginationBean;
import com.gardeBex.frame.logic.net.json.JSONConversion;
import com.gardeBex.frame.util.ObjectIsNull;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.WaitActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManageLogic {

	/**
	 * Sends the order query built from user name, phone and order status, with the interface
	 * number supplied by the caller rather than fixed.
	 */
	public void queryOrder(Activity context, String name, String phone,
			String orderStatus, String interfaceNo) {

		LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
		data.put("B80_CARD_NO4", name);// 用户名
		data.put("I_OB_MAILFLAG", orderStatus);// 订单状态
		data.put("B80_CARD_NO1", phone);// 用户手机号

		// The organisation and teller values are fixed literals here, while queryOrderReadNet and
		// queryCancelOrder read them from GlobalData.
		String message = JsonTools.getPackets(data, "52503500", "XU01",
				interfaceNo);
		Intent intent = new Intent();
		intent.putExtra("keyRequestMessage",
				message);
		// This is the only request in the class that sets the "isSimulator" extra.
		intent.putExtra("isSimulator", true);
		intent.setClass(context, WaitActivity.class);
		// Request code 1 is shared with cancelOrder, cancelRefund and queryCancelOrder; only
		// queryOrderReadNet uses 2, so code 1 alone does not say which request a reply belongs to.
		context.startActivityForResult(intent, 1);
	}

	/**
	 * 分页查询订单，结果以请求码 2 返回
	 */
	public void queryOrderReadNet(Activity context, String cusNum,
			List<Map<String,String>> orderList, int pageNum, int PageSize, boolean isShowProgressDialog) {

		// The map is typed Object because list and int values go in beside strings.
		LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("D44_70_CUSTMNUM", cusNum);
		// 查询条目数
		String recordNum = orderList.size()+"";
		// For example, three entries in orderList send "3" here, followed by two three-element
		// lists.
		data.put("D44_70_RECORDNUM", recordNum );
		List<String> tranCodeList = new ArrayList<String>();
		List<String> searchParaList = new ArrayList<String>();
		// The two lists are filled in the same loop, so index i of each belongs to the same
		// orderList entry; a missing key adds a null at that index and keeps the lists aligned.
		for(Map<String,String> tranMap:orderList){
			//[List]交易代码
			tranCodeList.add(tranMap.get("D44_70_MODE_DEAL"));
			//[List]查询参数
			searchParaList.add(tranMap.get("D44_70_SEARCH_PARA"));
		}
		
		// The List objects themselves are stored, so the packet builder receives arrays rather
		// than flattened strings.
		data.put("D44_70_MODE_DEAL", tranCodeList);
		data.put("D44_70_SEARCH_PARA", searchParaList );
		// Page number and page size go in as ints, while queryCancelOrder sends the same keys as
		// strings.
		data.put("D44_70_PAGENUM", pageNum);
		data.put("D44_70_PAGECODE", PageSize);
		
		// Both codes come from the shared GlobalData singleton, which must already hold a system
		// bean when this runs.
		String orgCode = GlobalData.getInstance().getSystemBean()
				.getOrganizationCode();
		String TellerCode = GlobalData.getInstance().getSystemBean()
				.getTellerCode();
		String message = JsonTools.getPackets(data, orgCode, TellerCode,
				"4450187");

		Intent intent = new Intent();
		intent.putExtra("keyRequestMessage",
				message);
		intent.setClass(context, WaitActivity.class);
		context.startActivityForResult(intent, 2);
	}
	/**
	 * Keeps only the reply records that contain the key I_RCVR_DATE and copies them into
	 * string-valued maps.
	 */
	public List<Map<String, String>> dealWithQueryOrderJsonString(String resJson){
		List<Map<String, Object>> jsonDa = new ArrayList<Map<String, Object>>();
		//解析json数据
		List<Map<String, Object>> jsonLi = JSONConversion.jsonString2List(resJson);
		//取出含有I_RCVR_DATE的数据
		if(jsonLi!=null && jsonLi.size() > 0){
			// Map keys are unique, so the inner loop adds a record at most once.
			for(Map<String, Object> mapData:jsonLi){
				Iterator<String> it = mapData.keySet().iterator();
				while(it.hasNext()){
					String key = it.next();
					if("I_RCVR_DATE".equals(key)){
						jsonDa.add(mapData);
					}
				}
			}
		}
		// Returns null, not an empty list, when the reply has no matching record, so callers must
		// check for null.
		List<Map<String, String>> li = null;
		if(jsonDa!=null&&jsonDa.size()>0){
			li = new ArrayList<Map<String, String>>();
			for(Map<String, Object> mapData:jsonDa){
				Map<String, String> ma = new HashMap<String, String>();
				Iterator<String> it = mapData.keySet().iterator();
				while(it.hasNext()){
					String key = it.next();
					// Each value is converted with toString, so numbers from the JSON arrive as
					// their decimal text.
					ma.put(key, mapData.get(key).toString());
				}
				li.add(ma);
			}
			return li;
		}
		return li;
	}

	public List<Map<String, Object>> queryOrderDetails(String I_ORDER_NO) {
		return null;
	}

	/**
	 * 取消订单
	 * 
	 * @param I_ORDER_NO
	 * @return
	 */
	public boolean cancelOrder(Activity context, String I_ORDER_NO) {        
		LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
		data.put("I_ORDER_NO", I_ORDER_NO);

		// Sends only the order number; the outcome reaches the Activity through the activity
		// result, not through the return value.
		String message = JsonTools.getPackets(data, "52503500", "XU01", "4470070");

		Intent intent = new Intent();
		intent.putExtra("keyRequestMessage",
				message);
		intent.setClass(context, WaitActivity.class);
		context.startActivityForResult(intent, 1);
		// The return value is always false, whatever the request does.
		return false;
	}

	/**
	 * 退款申请
	 * 
	 * @return
	 */
	public boolean cancelRefund(Activity context, String refundSEQ,
			String realAmt, String bookStat, String saleMsg, String priceType, String footKind) {

		LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
		// Customer name and mobile come from the logged-in user's map, so a user bean must be set
		// in GlobalData before this is called.
		UserBean userBean = GlobalData.getInstance().getUserBean();
		data.put("D44_70_FLAG_SC", "0");
		data.put("D44_70_REFUNDSEQ", refundSEQ);
		data.put("B07_CSTM_NAME", userBean.getMap().get("D44_70_CSTM_NAME"));
		data.put("D44_70_TELEPHONE", userBean.getMap().get("D44_70_MOBILE"));
		data.put("D44_70_REFOUND_TYPE", priceType);
		data.put("D44_70_REFOUND_MODE", footKind);
		// The refund amount passed in as realAmt is sent under D44_70_MONEY1.
		data.put("D44_70_MONEY1", realAmt);
		data.put("D44_70_REFOUND_STATUS", "6");
		data.put("D44_70_REFOUND_MEMO", saleMsg);

		String message = JsonTools.getPackets(data, "52503500", "XU01", "4450182");
		Intent intent = new Intent();
		intent.putExtra("keyRequestMessage",
				message);
		intent.setClass(context, WaitActivity.class);
		context.startActivityForResult(intent, 1);
		// Like cancelOrder, this always returns false; the result comes back through the activity
		// result.
		return false;
	}

	/**
	 * 订单退订
	 * 
	 * @return
	 */
	public boolean drawbackOrder(String orderId, String fid, String money,
			String orderStruts, String paySution, String refund_mode) {
		return false;
	}

	public boolean testChonseUserSql(Context context) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> aa = new LinkedHashMap<String, String>();
		aa.put("LITIGANTID", "LITIGANTID11");
		aa.put("LITIGANTNAME", "LITIGANTNAME11");
		aa.put("LITIGANTDRIVINGLICENSE", "LITIGANTDRIVINGLICENSE11");
		aa.put("LITIGANTENGINENUMBER", "LITIGANTENGINENUMBER11");

		Map<String, String> bb = new LinkedHashMap<String, String>();
		bb.put("LITIGANTID", "LITIGANTID22");
		bb.put("LITIGANTNAME", "LITIGANTNAME22");
		bb.put("LITIGANTDRIVINGLICENSE", "LITIGANTDRIVINGLICENSE22");
		bb.put("LITIGANTENGINENUMBER", "LITIGANTENGINENUMBER22");

		list.add(aa);
		list.add(bb);

		return false;
	}

	/**
	 * 
	 * 根据ResultCode查询对应的SERVICENAME
	 */
	public static String searchInfoByKey(List<Map<String, String>> list,
			String ResultCode) {
		// Returns null when the list or code is empty or no entry matches.
		String codeString = null;
		if (ObjectIsNull.hasData(list)
				&& ObjectIsNull.hasData(ResultCode)) {
			// The loop does not stop at a match, so with duplicate SERVICECODE entries the last
			// one's SERVICENAME wins.
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> map = list.get(i);
				String ServiceCodeString = map.get("SERVICECODE");// 服务器上得编码
				if (ObjectIsNull.hasData(ServiceCodeString)) {
					if (ResultCode.equals(ServiceCodeString)) {
						codeString = map.get("SERVICENAME");
					}
				}

			}
		}
		return codeString;

	}

	/**
	 * 
	 * 根据编码获取状态名称
	 * 
	 * String
	 */
	public static String getServiceNameFormCode(String serviceCode) {

		// Maps 01 to paid, 02 to unpaid, 03 to pending confirmation, 04 to refunded and 05 to
		// cancelled.
		String typeCodeString = "";

		if ("01".equals(serviceCode)) {
			typeCodeString = "已支付";
		} else if ("02".equals(serviceCode)) {
			typeCodeString = "未支付";
		} else if ("03".equals(serviceCode)) {
			typeCodeString = "待确定";
		} else if ("04".equals(serviceCode)) {
			typeCodeString = "已退款";
		} else if ("05".equals(serviceCode)) {
			typeCodeString = "已取消";
		} else {
			// Any other code, including null, gives an empty string, unlike queryPayStruts, which
			// falls back to cancelled.
			typeCodeString = "";
		}

		return typeCodeString;
	}

	/**
	 * 解析出json对应的值
	 * 
	 * 
	 * @param resJson
	 *            List<Map<String,String>>
	 */
	public List<Map<String, String>> dataAnalysis(String resJson) {

		// Turns a column-style reply, where each key holds a JSON array, into one map per row.
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		Map<String, List<String>> resListMap = new HashMap<String, List<String>>();

		JSONObject jsonObject;
		try {
			// The JSONException catch covers a reply that is not a JSON object; the empty result
			// is then returned.
			jsonObject = new JSONObject(resJson);
			Iterator<String> iterOut = jsonObject.keys();
			while (iterOut.hasNext()) {

				String keyOUt = iterOut.next();

				Object InnerValuesObject = jsonObject.get(keyOUt);

				List<String> valueList = new ArrayList<String>();

				// A key whose value is not an array still gets an entry, but with an empty list,
				// which fails the checks below if it is one of the eight required keys.
				if (InnerValuesObject instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray) InnerValuesObject;
					for (int i = 0; i < jsonArray.length(); i++) {
						Object object = jsonArray.get(i);
						// Elements of any other type, such as nested JSON, are
						// skipped. The list then comes out shorter and the equal-length check
						// discards the whole reply.
						if (object instanceof Long || object instanceof Boolean) {
							valueList.add(object + "");
						} else if (object instanceof String) {
							String oneVle = (String) object;
							valueList.add(oneVle);
						} else if (object instanceof Integer) {
							Integer oneVle = (Integer) object;
							valueList.add(oneVle + "");
						} else if (object instanceof Float) {
							Float oneVle = (Float) object;
							valueList.add(oneVle + "");
						}else if (object instanceof Double) {
							Double oneVle = (Double) object;
							valueList.add(oneVle + "");
						}
						
						
					}
				}
				
				resListMap.put(keyOUt, valueList);

			}

			
			// resListMap is never null here, so this only tests that the reply had at least one
			// key.
			if (resListMap!=null && resListMap.size()>0) {
				

				// Other keys in the reply are collected but ignored; only these eight columns form
				// the rows.
				List<String> D44_70_TRAN_TIME = resListMap.get("D44_70_TRAN_TIME");//交易时间
				List<String> D44_70_PAY_MODE = resListMap.get("D44_70_PAY_MODE");//支付方式
				List<String> D44_70_PAY_STATUS = resListMap.get("D44_70_PAY_STATUS");//支付状态
				List<String> D44_70_ORDERSTATUS = resListMap.get("D44_70_ORDERSTATUS");//订单状态
				List<String> D44_70_ORDER_MONEY = resListMap.get("D44_70_ORDER_MONEY");//金额
				List<String> D44_70_TRAN_DATE = resListMap.get("D44_70_TRAN_DATE");//交易日期
				List<String> D44_70_BUSI_ID = resListMap.get("D44_70_BUSI_ID");//商户
				List<String> I_ORDER_NO = resListMap.get("I_ORDER_NO");//[LIST]订单号
				
				//最基本的判断
				if (D44_70_TRAN_TIME!=null&&D44_70_TRAN_TIME.size()>0
						&&D44_70_PAY_MODE!=null&&D44_70_PAY_MODE.size()>0
						&&D44_70_PAY_STATUS!=null&&D44_70_PAY_STATUS.size()>0
						&&D44_70_ORDERSTATUS!=null&&D44_70_ORDERSTATUS.size()>0
						&&D44_70_ORDER_MONEY!=null&&D44_70_ORDER_MONEY.size()>0
						&&D44_70_TRAN_DATE!=null&&D44_70_TRAN_DATE.size()>0
						&&D44_70_BUSI_ID!=null&&D44_70_BUSI_ID.size()>0
						&&I_ORDER_NO!=null&&I_ORDER_NO.size()>0) {
					//判断订单是否对应
					if (D44_70_TRAN_TIME.size()==D44_70_PAY_MODE.size()
							&&D44_70_TRAN_TIME.size()==D44_70_PAY_STATUS.size()
							&&D44_70_TRAN_TIME.size()==D44_70_ORDERSTATUS.size()
							&&D44_70_TRAN_TIME.size()==D44_70_ORDER_MONEY.size()
							&&D44_70_TRAN_TIME.size()==D44_70_TRAN_DATE.size()
							&&D44_70_TRAN_TIME.size()==D44_70_BUSI_ID.size()
							&&D44_70_TRAN_TIME.size()==I_ORDER_NO.size()) {
						//可以进行组装了
						for (int i = 0; i < I_ORDER_NO.size(); i++) {
							// Rows are built by index. For example, I_ORDER_NO ["A","B"] with
							// two-element lists in the other seven columns gives two maps, the
							// first holding element 0 of every column.
							Map<String, String> map = new HashMap<String, String>();
							map.put("D44_70_TRAN_TIME", D44_70_TRAN_TIME.get(i));
							map.put("D44_70_PAY_MODE", D44_70_PAY_MODE.get(i));
							map.put("D44_70_PAY_STATUS", D44_70_PAY_STATUS.get(i));
							map.put("D44_70_ORDERSTATUS", D44_70_ORDERSTATUS.get(i));
							map.put("D44_70_ORDER_MONEY", D44_70_ORDER_MONEY.get(i));
							map.put("D44_70_TRAN_DATE", D44_70_TRAN_DATE.get(i));
							map.put("D44_70_BUSI_ID", D44_70_BUSI_ID.get(i));
							map.put("I_ORDER_NO", I_ORDER_NO.get(i));
							result.add(map);
						}
						return result;
					}
					// Reached when the columns differ in length, so rows cannot be matched up and
					// nothing is returned.
					return result;
				}
				// Reached when any of the eight columns is missing or empty.
				return result;
				
				
			}
			return result;
			
			
		} catch (JSONException e) {
			// The stack trace is printed and the method returns the empty list, since rows are
			// only added after parsing succeeds.
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 解析出json对应的值
	 * 
	 * 
	 * @param resJson
	 *            List<Map<String,String>>
	 */
	public List<Map<String, String>> queryCancelOrderAnalysis(String resJson) {

		// Same column-to-row conversion as dataAnalysis, applied to the refund-order reply with
		// eleven columns keyed by I_ORDER_NO.
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		Map<String, List<String>> resListMap = new HashMap<String, List<String>>();

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(resJson);
			Iterator<String> iterOut = jsonObject.keys();
			while (iterOut.hasNext()) {

				String keyOUt = iterOut.next();

				Object InnerValuesObject = jsonObject.get(keyOUt);

				List<String> valueList = new ArrayList<String>();

				if (InnerValuesObject instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray) InnerValuesObject;
					for (int i = 0; i < jsonArray.length(); i++) {
						Object object = jsonArray.get(i);
						// There is no Long or Boolean branch here, so such array elements are
						// dropped and their column comes out shorter.
						if (object instanceof String) {
							String oneVle = (String) object;
							valueList.add(oneVle);
						} else if (object instanceof Integer) {
							Integer oneVle = (Integer) object;
							valueList.add(oneVle + "");
						} else if (object instanceof Float) {
							Float oneVle = (Float) object;
							valueList.add(oneVle + "");
						}else if (object instanceof Double) {
							Double oneVle = (Double) object;
							valueList.add(oneVle + "");
						}
						
						
					}
				}
				
				resListMap.put(keyOUt, valueList);

			}

			
			// resListMap is never null here; the size test only rejects a reply with no keys.
			if (resListMap!=null && resListMap.size()>0) {
				List<String> B04_PRINTNO = resListMap.get("B04_PRINTNO");
				List<String> I_ORDER_NO = resListMap.get("I_ORDER_NO");
				List<String> D44_70_BUSI_ID = resListMap.get("D44_70_BUSI_ID");
				List<String> D44_70_CHANNEL = resListMap.get("D44_70_CHANNEL");
				List<String> B80_BOOK_STAT = resListMap.get("B80_BOOK_STAT");
				List<String> B50_SALE_MSG = resListMap.get("B50_SALE_MSG");
				List<String> B82_PRICE_TYPE = resListMap.get("B82_PRICE_TYPE");
				List<String> D44_70_MONEY1 = resListMap.get("D44_70_MONEY1");
				List<String> B82_FOOT_KIND = resListMap.get("B82_FOOT_KIND");
				List<String> D44_70_APPLYDATETIME = resListMap.get("D44_70_APPLYDATETIME");
				List<String> D44_70_MONEY2 = resListMap.get("D44_70_MONEY2");
				
				//最基本的判断
				if (B04_PRINTNO!=null&&I_ORDER_NO!=null&&I_ORDER_NO.size()>0
						&&D44_70_BUSI_ID!=null&&D44_70_CHANNEL!=null&&D44_70_CHANNEL.size()>0
						&&B80_BOOK_STAT!=null&&B50_SALE_MSG!=null&&B50_SALE_MSG.size()>0
						&&B82_PRICE_TYPE!=null&&D44_70_MONEY1!=null&&D44_70_MONEY1.size()>0
						&&B82_FOOT_KIND!=null&&D44_70_APPLYDATETIME!=null&&D44_70_APPLYDATETIME.size()>0
						&&D44_70_MONEY2!=null) {
					//判断订单是否对应
					if (B04_PRINTNO.size()==I_ORDER_NO.size()
							&&D44_70_BUSI_ID.size()==I_ORDER_NO.size()
							&&D44_70_CHANNEL.size()==I_ORDER_NO.size()
							&&B80_BOOK_STAT.size()==I_ORDER_NO.size()
							&&B50_SALE_MSG.size()==I_ORDER_NO.size()
							&&B82_PRICE_TYPE.size()==I_ORDER_NO.size()
							&&D44_70_MONEY1.size()==I_ORDER_NO.size()
							&&B82_FOOT_KIND.size()==I_ORDER_NO.size()
							&&D44_70_APPLYDATETIME.size()==I_ORDER_NO.size()
							&&D44_70_MONEY2.size()==I_ORDER_NO.size()) {
						
						//可以进行组装了
						for (int i = 0; i < I_ORDER_NO.size(); i++) {
							// One map per order number, taking element i from each of the eleven
							// columns.
							Map<String, String> map = new HashMap<String, String>();
							map.put("B04_PRINTNO", B04_PRINTNO.get(i));
							map.put("I_ORDER_NO", I_ORDER_NO.get(i));
							map.put("D44_70_BUSI_ID", D44_70_BUSI_ID.get(i));
							map.put("D44_70_CHANNEL", D44_70_CHANNEL.get(i));
							map.put("B80_BOOK_STAT", B80_BOOK_STAT.get(i));
							map.put("B50_SALE_MSG", B50_SALE_MSG.get(i));
							map.put("B82_PRICE_TYPE", B82_PRICE_TYPE.get(i));
							map.put("D44_70_MONEY1", D44_70_MONEY1.get(i));
							map.put("B82_FOOT_KIND", B82_FOOT_KIND.get(i));
							map.put("D44_70_APPLYDATETIME", D44_70_APPLYDATETIME.get(i));
							map.put("D44_70_MONEY2", D44_70_MONEY2.get(i));
							result.add(map);
						}
						return result;
					}
					// Any column length that differs from I_ORDER_NO returns an empty list.
					return result;
				}
				return result;
				
				
			}
			return result;
			
			
		} catch (JSONException e) {
			// As in dataAnalysis, a parse failure prints the trace and returns the empty list.
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取分页信息
	 * 
	 * PaginationBean
	 */
	public PaginationBean getPaginationInfo(String ResultCode) {

		// Reads the total record count from the reply records and derives the page count for a
		// fixed page size.
		List<Map<String, Object>> paginationInfo = JSONConversion
				.jsonString2List(ResultCode);
		PaginationBean pageBean = null;
		// The page size is fixed at 10 here, matching the "10" that queryCancelOrder sends.
		int pageSize = 10;
		if (ObjectIsNull.hasData(paginationInfo)) {
			for (Map<String, Object> mapTimes : paginationInfo) {
				Iterator<String> keyTimes = mapTimes.keySet().iterator();
				while (keyTimes.hasNext()) {
					String keyTime = keyTimes.next();
					if ("D44_70_MAXRECORD".equals(keyTime)) {
						pageBean = new PaginationBean();
						// The value must arrive as a numeric string, since it is cast to String
						// and parsed as an int.
						int countSize = Integer.parseInt((String) mapTimes
								.get(keyTime));
						int countPage = 0;
						// Rounds up: 25 records give 25 / 10 + 1 = 3 pages, 20 records give
						// exactly 2, and 0 gives 0.
						if (countSize % pageSize == 0) {
							countPage = countSize / pageSize;
						} else {
							countPage = countSize / pageSize + 1;
						}

						// If several records carry D44_70_MAXRECORD, each builds a new bean and
						// the last one is returned.
						pageBean.setPageSize(pageSize);
						pageBean.setCountSize(countSize);
						pageBean.setCountPage(countPage);
					}
				}
			}
		}
		// Null means no record held D44_70_MAXRECORD.
		return pageBean;
	}

	/**
	 * 将订单信息集成
	 * 
	 * List<Map<String,String>>
	 */
	public List<Map<String, String>> integrationDateForPagination(
			List<Map<String, String>> dataList,
			List<Map<String, String>> allDataList) {
		// Appends a newly loaded page to the list already shown, so paging grows one list.
		if (ObjectIsNull.hasData(allDataList)) {

			for (Map<String, String> map : allDataList) {

				// dataList is changed in place and the same reference is returned, so it must be
				// non-null and modifiable whenever allDataList has data.
				dataList.add(map);

			}
			return dataList;
		}

		return dataList;

	}
	
	/**
	 * 查询退款单
	 */
	public void queryCancelOrder(Activity context, String custmNum){
		// 准备查询退款接口
		LinkedHashMap<String, Object> dataToCancel = new LinkedHashMap<String, Object>();
		// 用户编码
		dataToCancel.put("D44_70_CUSTMNUM", custmNum);
		// Always asks for page 1 with 10 entries, with "0" as the record number and all values as
		// strings.
		dataToCancel.put("D44_70_RECORDNUM", "0");
		// 页码
		dataToCancel.put("D44_70_PAGENUM", "1");
		// 每页条数
		dataToCancel.put("D44_70_PAGECODE", "10");
		// Interface number 4453049 with the organisation and teller codes from GlobalData.
		String cancelMan = JsonTools.getPackets(dataToCancel, GlobalData.getInstance().getSystemBean().getOrganizationCode(),
				GlobalData.getInstance().getSystemBean()
						.getTellerCode(),"4453049");
		
		Intent intentToCa = new Intent();
		intentToCa.putExtra("keyRequestMessage",
				cancelMan);

		intentToCa.setClass(context, WaitActivity.class);
		// The reply returns under request code 1, the same code the other request methods use.
		context.startActivityForResult(intentToCa, 1);
	}

	/**
	 * 获取订单下对应的status状态
	 * 
	 * @return
	 */
	public static String queryPayStruts(String paySution) {
		// Maps 01 to paid, 02 to unpaid, 03 to pending confirmation and 04 to refunded.
		String paySutionStr = "";
		if ("01".equals(paySution)) {
			paySutionStr = "已支付";
		} else if ("02".equals(paySution)) {
			paySutionStr = "未支付";
		} else if ("03".equals(paySution)) {
			paySutionStr = "待确定";
		}else if ("04".equals(paySution)) {
			paySutionStr = "已退款";
		} else {
			
			// Every other value, including 05, an empty string and null, is shown as cancelled.
			paySutionStr = "已取消";
		}
		return paySutionStr;
	}

	/**
	 * 根据支付状态和订单状态来设置文字
	 * 
	 * @param orderStruts
	 * @param payStruts
	 */
	public static void setPayStrutsAndOrderStruts(TextView orderStruts,
			TextView payStruts, String orderStrutss, String paySution) {

		// Only orderStruts is written; payStruts and both codes just have to pass the hasData
		// checks. If they fail, the label is left as it was.
		if (ObjectIsNull.hasData(orderStruts)
				&& ObjectIsNull.hasData(payStruts)
				&& ObjectIsNull.hasData(orderStrutss)
				&& ObjectIsNull.hasData(paySution)) {

			// Unpaid with order status 04 shows cancelled; unpaid with any other status leaves the
			// label unchanged.
			if ("02".equals(paySution) && "04".equals(orderStrutss)) {
				orderStruts.setText("已取消");
			}
			// A single payment code can match only one of these three tests, so at most one
			// setText runs.
			if ("03".equals(paySution)) {
				orderStruts.setText("处理中");
			}
			if ("01".equals(paySution)) {
				// Paid with order status 01 or 02 shows processing; paid with any other order
				// status shows accepted.
				if ("01".equals(orderStrutss) || "02".equals(orderStrutss)) {
					orderStruts.setText("处理中");
				} else {
					orderStruts.setText("已受理");
				}
			}
		}
	}






}
