/*
 * Builds order-related host requests and turns their JSON replies into label/value rows for
 * display. Each query method puts its fields into a map and packs it with the branch and teller
 * codes from GlobalData into a request string. It passes that string to WaitActivity under
 * "keyRequestMessage", and the calling Activity gets the reply through onActivityResult under the
 * given request code. Reply text is then turned into slash-separated entries by
 * getOrderServiceInfo or analyzeNewsPaperData and can be filtered or renamed by the list helpers.
 * dealWithAllKindOfService splits each entry and pairs its fields with a label list chosen by
 * business code. The class keeps no state of its own.
 */
package gd.proj183.gardeBex.fun.order;

import android.app.Activity;
import android.content.Intent;

import com.gardeBex.frame.logic.net.json.JSONConversion;
import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.util.TimerLogic;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.WaitActivity;
import gd.proj183.roudata.bean.OrderBean;
import gd.proj183.roudata.newspaper.OrderListLogic;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsLogic {
	/**
	 * Keys of each row map built by dealWithAllKindOfService; countPackageNum reads the same keys
	 * by their literal text.
	 */
	public static final String SERVICENAME = "serviceName";
	public static final String SERVICEVALUE = "serviceValue";

	// 查询订单详情
	public void queryOrderDetails(Activity activity, String oderNumber,int ORDERDETAILS) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// 作别名作为Map的key
		map.put("I_ORDER_NO", oderNumber);
		// 传递参数为Map类型集合，6位分行号，6位柜员号，交易代码
		String requestMessage = JsonTools.getPackets(map,  GlobalData.getInstance()
				.getSystemBean().getOrganizationCode(), GlobalData.getInstance()
				.getSystemBean().getTellerCode(), "4470450");
		// 规定代码格式和用WaitSwitchActivity 还是WaitActivity
		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", requestMessage);
		iWait.setClass(activity, WaitActivity.class);
		// Nothing is returned here; the reply reaches the activity's onActivityResult with
		// ORDERDETAILS as its request code.
		activity.startActivityForResult(iWait, ORDERDETAILS);
	}

	/**
	 * 获得订单详情
	 * 
	 * @param jsonString
	 * @return
	 */
	public List<String> getOrderServiceInfo(String jsonString) {
		// Maps every top-level key of the reply to the scalar strings of its array; a key whose
		// value is not an array maps to an empty list.
		Map<String, List<String>> listMap = new HashMap<String, List<String>>();
		List<String> B50_SALE_MSGList = null;
		List<String> B62_CONSUME_INFOList = null;
		try { 
			JSONObject jsonObject = new JSONObject(jsonString); 
			Iterator<String> iterOut = jsonObject.keys();
			while(iterOut.hasNext()){
				String keyOUt = (String)iterOut.next(); 
				Object object = jsonObject.get(keyOUt); 
				List<String> stringList = new ArrayList<String>();
				// Only String and Number elements are kept, so a list can be shorter than
				// its array and lose index alignment with another list.
				if (object instanceof JSONArray) {
					JSONArray jsonarray = (JSONArray)object; 
					for (int index = 0; index < jsonarray.length(); index++) { 
						Object objectOne = jsonarray.get(index); 
						if (objectOne instanceof String) { 
							String value = (String)objectOne; 
							stringList.add(value);
						} else if (objectOne instanceof Integer) { 
							Integer value = (Integer)objectOne;  
							stringList.add(value+"");
						} else if (objectOne instanceof Number) { 
							Number value = (Number)objectOne; 
							stringList.add(value+"");
						} 
					} 
				} 
				listMap.put(keyOUt, stringList); 
			} 
		} catch (JSONException e) { 
			e.printStackTrace(); 
		} 
		B50_SALE_MSGList = listMap.get("B50_SALE_MSG");
		B62_CONSUME_INFOList = listMap.get("B62_CONSUME_INFO");
		
		// 处理订单服务信息，去除列表中服务信息为“FWF”所对应的服务数据
		if (!ObjectIsNull.hasData(B50_SALE_MSGList)) {
			return B50_SALE_MSGList;
		}
		if (!ObjectIsNull.hasData(B62_CONSUME_INFOList)) {
			return B50_SALE_MSGList;
		}
		if (B50_SALE_MSGList.size() != B62_CONSUME_INFOList.size()) {
			return B50_SALE_MSGList;
		}
		
		int size = B62_CONSUME_INFOList.size();
		List<String> tempList = new ArrayList<String>();
		// Example: sale [x/1, y/2] with consume [FWF, K] collects x/1, and the removal below
		// leaves [y/2].
		for (int i = 0; i < size; i++) {
			String consumeInfo = B62_CONSUME_INFOList.get(i);
			if ("FWF".equals(consumeInfo)) {
				String saleMsgInfo = B50_SALE_MSGList.get(i);
				tempList.add(saleMsgInfo);
			}
		}
		if (!ObjectIsNull.hasData(tempList)) {
			return B50_SALE_MSGList;
		}
		
		for (String info : tempList) {
			// remove(Object) drops only the first equal element, so each collected copy removes
			// one matching sale entry.
			B50_SALE_MSGList.remove(info);
		}
		return B50_SALE_MSGList;
	}

	/**
	 * 对所有的数据处理并包装
	 * 
	 * @param serviceInfoList
	 *            服务信息列表
	 * @return
	 */
	public static List<Map<String, String>> dealWithAllKindOfService(
			List<String> serviceInfoList, String I_BUSI_NO) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		String serviceName = "";
		// A null or empty input yields an empty list.
		if (ObjectIsNull.hasData(serviceInfoList)) {
			// The label string chosen here is split on '/' and paired by position with each
			// entry's fields. A business code matching no branch leaves it empty, so the split
			// gives one empty label and the second field raises an index error that ends that
			// entry.
			if ("1101".equals(I_BUSI_NO)) {
				// 话费充值
				serviceName = "\u7535\u8bdd\u53f7\u7801/\u8fd0\u8425\u5546/\u4ea4\u6613\u7c7b\u578b/\u5361\u7c7b\u578b/\u5145\u503c\u91d1\u989d(\u5143)/";
			} else if ("7001".equals(I_BUSI_NO)) {
				// 办理加办业务
				serviceName = "\u52a0\u529e\u6807\u5fd7/\u4f1a\u5458\u7f16\u53f7/\u539f\u4e1a\u52a1\u5305\u52a0\u529e\u6d41\u6c34\u53f7/\u65b0\u4e1a\u52a1\u5305/\u751f\u6548\u65e5\u671f/\u5230\u671f\u65e5\u671f/\u52a0\u529e\u6d41\u6c34\u53f7/";
			} else if ("4505".equals(I_BUSI_NO)) {
				// 办理加办业务
				serviceName = "\u52a0\u529e\u6807\u5fd7/\u4f1a\u5458\u7f16\u53f7/\u539f\u4e1a\u52a1\u5305\u52a0\u529e\u6d41\u6c34\u53f7/\u65b0\u4e1a\u52a1\u5305/\u751f\u6548\u65e5\u671f/\u5230\u671f\u65e5\u671f/\u52a0\u529e\u6d41\u6c34\u53f7/";
			} else if ("4502".equals(I_BUSI_NO)) {
				// 违章罚款
				serviceName = "\u7f5a\u5355\u7f16\u53f7/\u53f7\u724c\u7c7b\u578b/\u8f66\u724c\u53f7\u7801/\u7f5a\u6b3e\u91d1\u989d/\u6ede  \u7eb3  \u91d1/\u8fdd\u6cd5\u65e5\u671f/\u8fdd\u6cd5\u65f6\u95f4/\u8fdd\u6cd5\u4ee3\u7801/\u8fdd\u6cd5\u5730\u70b9/\u5f53\u4e8b\u4eba\u59d3\u540d/\u9a7e\u9a76\u8bc1\u53f7 /";
			} else if ("4504".equals(I_BUSI_NO)) {
				// 车辆年票
				serviceName = "\u53f7\u724c\u7c7b\u578b/\u8f66  \u724c  \u53f7/\u8f66\u4e3b\u59d3\u540d/\u7f34\u8d39\u5e74\u8d39/\u5e74\u7968\u91d1\u989d/\u6ede  \u7eb3  \u91d1/";
			} else if ("1301".equals(I_BUSI_NO) || "GD06".equals(I_BUSI_NO)
					|| "GD13".equals(I_BUSI_NO) || "GD14".equals(I_BUSI_NO)) {
				// 缴费类业务
				serviceName = "\u7f34\u8d39\u5f00\u59cb\u65e5\u671f/\u7f34\u8d39\u622a\u6b62\u65e5\u671f/\u7f34\u8d39\u57ce\u5e02/\u7f34\u8d39\u4ee3\u53f7/\u91d1\u989d(\u5143)/\u5907\u7528/\u7ed3\u7b97\u8d26\u6237\u53f7/\u7ed3\u7b97\u673a\u6784\u53f7 /\u7f34\u8d39\u671f\u6570/";
			} else if ("8701".equals(I_BUSI_NO)) {
				// 订阅报刊
				serviceName = "\u62a5\u520a\u4ee3\u53f7/\u62a5\u520a\u540d\u79f0/\u59cb\u8ba2\u65e5\u671f/\u6b62\u8ba2\u65e5\u671f/\u8ba2\u9605\u4efd\u6570/\u603b\u7684\u91d1\u989d/";
			}

			// Drops consecutive repeats only: [a, a, b, a] becomes [a, b, a].
			List<String> list1 = deleteTheSameInfo(serviceInfoList);
			DIYDebug.out("==serviceInfoList==" + list1);
			if ("4504".equals(I_BUSI_NO)) {
				// Needs the first entry to have at least ten fields; that entry is removed and its
				// six picked fields are appended as the new last entry in the order of the six
				// labels, e.g. f0..f9 becomes f1/f0/f9/f2/f7/f8.
				String[] serviceInfo = list1.get(0).split("\\/");
				String serviceInfos = serviceInfo[1] + "/" + serviceInfo[0]
						+ "/" + serviceInfo[9] + "/" + serviceInfo[2] + "/"
						+ serviceInfo[7] + "/" + serviceInfo[8];
				list1.remove(0);
				list1.add(serviceInfos);
			}

			if ("4502".equals(I_BUSI_NO)) {
				DIYDebug.out("==serviceInfoList111111==" + list1);
				// Same rewrite for this code: the first entry needs at least fourteen fields, and
				// the eleven picked values line up with the eleven labels.
				String[] serviceInfo = list1.get(0).split("\\/");
				DIYDebug.out("==serviceInfoList222222=="+ serviceInfo[4]+"xxxxxxxxx"+ serviceInfo[13]);
				String serviceInfos = serviceInfo[8] + "/" + serviceInfo[6]
						+ "/" + serviceInfo[5] + "/" + serviceInfo[1] + "/"
						+ serviceInfo[12] + "/" + serviceInfo[4] + "/"
						+ serviceInfo[13] + "/" + serviceInfo[0] + "/"
						+ serviceInfo[7] + "/" + serviceInfo[2] + "/"
						+ serviceInfo[3];
				list1.remove(0);
				list1.add(serviceInfos);
			}

			String[] serviceNames = serviceName.split("\\/");
			int i_add = 1;
			int listSize = list1.size();
			boolean isNeedAddDetailsTip = false;
			// With two or more entries left after deduplication, each entry's rows are preceded by
			// a numbered header row counting 1, 2, 3 and so on.
			if (listSize > 1) {
				isNeedAddDetailsTip = true;
			}

			String tempServiceInfo = null;
			for (String serviceInfo : list1) {
				// An entry equal to the one just handled is skipped, so it uses no header number
				// and adds no rows.
				if (serviceInfo.equals(tempServiceInfo)) {
					continue;
				}

				// serviceInfo 拆分
				String[] serviceinfos = serviceInfo.split("\\/");
				// Any exception while building an entry, such as more fields than labels, stops
				// that entry's remaining fields. Rows already added are kept, and the loop moves
				// on to the next entry.
				try {
					if (isNeedAddDetailsTip) {
						Map<String, String> map = new HashMap<String, String>();
						String serviceNameInfo = "\u660e\u7ec6:";
						String serviceInfoString = i_add++ + "";
						map.put(SERVICENAME, serviceNameInfo);
						map.put(SERVICEVALUE, serviceInfoString);
						list.add(map);
					}
					// Each field takes its label by position; the checks below rewrite the value
					// according to the label text, and a continue drops that field's row entirely.
					for (int i = 0; i < serviceinfos.length; i++) {
						Map<String, String> map = new HashMap<String, String>();
						String serviceNameInfo = serviceNames[i] + ":";
						String serviceInfoString = serviceinfos[i];
						if (serviceNameInfo.indexOf("\u4f1a\u5458\u7f16\u53f7") != -1) {
							continue;
						}
						// A value of six zeros is shown as is rather than formatted.
						if (serviceNameInfo.indexOf("\u65e5\u671f") != -1
								&& !serviceInfoString.equals("000000")) {
							// 处理日期
							serviceInfoString = TimerLogic.dealWithTimeFormat(
									serviceInfoString, null);
						}
						if (serviceNameInfo.indexOf("\u65f6\u95f4") != -1) {
							// 处理时间
							serviceInfoString = TimerLogic.dealWithTimeFormat(
									null, serviceInfoString);
						}
						if (serviceNameInfo.indexOf("\u4ea4\u6613\u7c7b\u578b") != -1) {
							serviceInfoString = "\u94f6\u8054\u65b9\u5f0f";
						}
						if (serviceNameInfo.indexOf("\u53f7\u724c\u7c7b\u578b") != -1) {
							// Code values are replaced with their text from the named dictionary
							// table.
							serviceInfoString = DataDictionaryUtil
									.queryServiceInfo("VEHICLETYPE",
											serviceInfoString);
						}
						if (serviceNameInfo.indexOf("\u8fd0\u8425\u5546") != -1) {
							serviceInfoString = DataDictionaryUtil
									.queryServiceInfo("TELEMERCH",
											serviceInfoString);
						}
						if (serviceNameInfo.indexOf("\u5361\u7c7b\u578b") != -1) {
							serviceInfoString = DataDictionaryUtil
									.queryServiceInfo("TELEMERCH",
											serviceInfoString);
						}
						if (serviceNameInfo.indexOf("\u7f34\u8d39\u57ce\u5e02") != -1) {
							serviceInfoString = DataDictionaryUtil
									.queryServiceInfo("GDCTCODE",
											serviceInfoString);
						}
						if (serviceNameInfo.indexOf("\u7f5a\u5355\u7f16\u53f7") != -1
								|| serviceNameInfo.indexOf("\u5907\u6ce81") != -1) {
							// 十六进制编号转为十进制显示
							BigInteger bigInteger = new BigInteger(serviceInfoString,16);
							serviceInfoString = bigInteger.toString();
						}
						if (serviceNameInfo.indexOf("\u52a0\u529e\u6807\u5fd7") != -1) {
							// Only the exact value 1 gives the first text; any other value, empty
							// included, gives the second.
							if ("1".equals(serviceInfoString)) {
								serviceInfoString = "\u7eed\u8d39";
							} else {
								serviceInfoString = "\u52a0\u529e";
							}
						}

						// 不显示流水号、交易类型和卡类型
						if (serviceNameInfo.indexOf("\u539f\u4e1a\u52a1\u5305\u52a0\u529e\u6d41\u6c34\u53f7") != -1
								|| serviceNameInfo.indexOf("\u52a0\u529e\u6d41\u6c34\u53f7") != -1
								|| serviceNameInfo.indexOf("\u4ea4\u6613\u7c7b\u578b") != -1
								|| serviceNameInfo.indexOf("\u5361\u7c7b\u578b") != -1) {
							continue;
						}

						// For these payment codes four more labels are hidden; the remaining rows
						// are added just as in the general case below.
						if ("1301".equals(I_BUSI_NO) || "GD06".equals(I_BUSI_NO)
								|| "GD13".equals(I_BUSI_NO)
								|| "GD14".equals(I_BUSI_NO)) {
							if (serviceNameInfo.indexOf("\u5907\u7528") != -1
									|| serviceNameInfo.indexOf("\u7ed3\u7b97\u8d26\u6237\u53f7") != -1
									|| serviceNameInfo.indexOf("\u7ed3\u7b97\u673a\u6784\u53f7") != -1
									|| serviceNameInfo.indexOf("\u7f34\u8d39\u671f\u6570") != -1) {
								continue;
							}

							map.put(SERVICENAME, serviceNameInfo);
							map.put(SERVICEVALUE, serviceInfoString);
							list.add(map);
							continue;
						}

						map.put(SERVICENAME, serviceNameInfo);
						map.put(SERVICEVALUE, serviceInfoString);
						list.add(map);
					}
				} catch (Exception e) {
				}
				tempServiceInfo = serviceInfo;
			}
			return list;
		}
		return list;
	}
	
	/**
	 * Returns a new list without consecutive duplicates; an entry equal to an earlier but
	 * non-adjacent one is kept.
	 */
	private static List<String> deleteTheSameInfo(List<String> serviceInfoList) {
		List<String> newServiceInfoList = null;
		String tempServiceInfo = null;
		for (String serviceInfo : serviceInfoList) {
			if (serviceInfo.equals(tempServiceInfo)) {
				continue;
			}
			// The list is created on the first kept element, so an empty input returns null.
			if (!ObjectIsNull.hasData(newServiceInfoList)) {
				newServiceInfoList = new ArrayList<String>();
			}
			newServiceInfoList.add(serviceInfo);
			tempServiceInfo = serviceInfo;
		}
		return newServiceInfoList;
	}

	// 调用订阅报纸网络请求，并获取报纸列表数据
	public void dealWithNewPaper(String orderCode,int requestCode, Activity activity) {
		// 调用订阅报纸网络请求
		OrderListLogic orderListLogic = new OrderListLogic();
		try {
			// A failure is printed and not rethrown, so the caller cannot tell that the request
			// failed.
			orderListLogic.callService_4453295(orderCode,requestCode, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 对报纸列表数据进行分析和处理
	public List<String> analyzeNewsPaperData(String jsonString) {
		// 调用分析报纸网络返回数据方法
		OrderListLogic orderListLogic = new OrderListLogic();
		List<OrderBean> list = orderListLogic.praseResult_4453295(jsonString);

		// 对报纸列表数据进行分析
		List<String> serviceInfoList = new ArrayList<String>();
		// Each entry gets six slash-separated fields, matching the six labels used for business
		// code 8701. The subscription year is put directly before the start and end values with no
		// separator.
		for (OrderBean orderBean : list) {
			String info = orderBean.getCode() + "/" + orderBean.getName() + "/"
					+ orderBean.getRssYear() + orderBean.getStartTime() + "/"
					+ orderBean.getRssYear() + orderBean.getEndTime() + "/"
					+ orderBean.getCount() + "/" + orderBean.getSunMoney()
					+ "/";
			serviceInfoList.add(info);
		}
		return serviceInfoList;
	}

	public String getPreprocessingNumber(String preprocessingNumberInfo) {
		// Returns the first slash field, e.g. A/B gives A; a string without a slash is returned
		// whole.
		return preprocessingNumberInfo.split("\\/")[0];
	}
	
	/**
	 * Sends the given fields as transaction 4470060. The reply arrives under request code 5, which
	 * is fixed here, so callers must handle that code.
	 */
	public static void updateOrder(Activity activity,LinkedHashMap<String, String> map){
		String requestMessage = JsonTools.getPackets(map,  GlobalData.getInstance()
				.getSystemBean().getOrganizationCode(), GlobalData.getInstance()
				.getSystemBean().getTellerCode(), "4470060");
		// 规定代码格式和用WaitSwitchActivity 还是WaitActivity
		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", requestMessage);
		iWait.setClass(activity, WaitActivity.class);
		activity.startActivityForResult(iWait, 5);
	}

	public void queryPacketInfo(Activity activity, List<String> list,
			int forResult) {
		// A null or empty list starts no request.
		if (!ObjectIsNull.hasData(list)) {
			return;
		}
		// One wait screen is started per package id, all under the same request code, so the
		// replies can only be told apart by their content.
		for (String packageId : list) {
			LinkedHashMap<String, String> packageMap = new LinkedHashMap<String, String>();
			packageMap.put("D44_70_PACKETID", packageId);
			
			String requestMessage = JsonTools.getPackets(packageMap,GlobalData.getInstance().getSystemBean().getOrganizationCode(), 
					GlobalData.getInstance().getSystemBean().getTellerCode(), "4475450");
			// 规定代码格式和用WaitSwitchActivity 还是WaitActivity
			Intent iWait = new Intent();
			iWait.putExtra("keyRequestMessage", requestMessage);
			iWait.setClass(activity, WaitActivity.class);
			activity.startActivityForResult(iWait, forResult);
		}
		
	}

	public List<String> countPackageNum(List<Map<String, String>> list) {
		List<String> packageIdList = new ArrayList<String>();
		for (Map<String, String> map : list) {
			String serviceName = map.get("serviceName");
			String serviceValue = map.get("serviceValue");
			// A row matches when its label is a suffix of the fixed label text, an exact match
			// included; the row's value is then taken as a package id.
			if ("\u65b0\u4e1a\u52a1\u5305:".endsWith(serviceName)) {
				String D44_70_PACKETID = serviceValue;
				packageIdList.add(D44_70_PACKETID);
			}
		}
		return packageIdList;
	}
	
	// 加载发票信息
	public void loadInvoiceInfo(Activity activity, int forResult,String I_ORDER_NO) {
		DIYDebug.out("==loadInvoiceInfo==\u52a0\u8f7d\u53d1\u7968\u4fe1\u606f==");
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// 作别名作为Map的key
		map.put("I_ORDER_NO", I_ORDER_NO);
		// 传递参数为Map类型集合，6位分行号，6位柜员号，交易代码
		String requestMessage = JsonTools.getPackets(map,
				GlobalData.getInstance().getSystemBean()
						.getOrganizationCode(), GlobalData.getInstance()
						.getSystemBean().getTellerCode(), "4453289");
		// 规定代码格式和用WaitSwitchActivity 还是WaitActivity
		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", requestMessage);
		iWait.setClass(activity, WaitActivity.class);
		// The reply for transaction 4453289 arrives under forResult.
		activity.startActivityForResult(iWait, forResult);
	}

	// 将发票信息合并为字符串Map
	public Map<String, String> dealWithObj4Invoice(
			List<Map<String, Object>> list) {
		// Flattens all maps into one: a key repeated in a later map overwrites the earlier value,
		// and a value that is neither String nor Integer becomes an empty string.
		Map<String, String> map = new HashMap<String, String>();
		for (Map<String, Object> listMap : list) {
			Iterator<String> iterator = listMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object obj = listMap.get(key);
				String value = "";
				if (obj instanceof String) {
					value = (String) listMap.get(key);
				} else if (obj instanceof Integer) {
					value = (Integer) listMap.get(key) + "";
				}
				map.put(key, value);
			}
		}
		return map;
	}

	/**
	 * 处理订单服务信息，去除列表中用户的包资费用息
	 * 
	 * @param serviceInfoList
	 *            用户范本服务信息列表
	 * @return 去除指定信息后的列表
	 */
	public List<String> removeUserPackageInfo(List<String> serviceInfoList) {
		List<String> tempList = new ArrayList<String>();
		if (!ObjectIsNull.hasData(serviceInfoList)) {
			return serviceInfoList;
		}
		// An entry whose last slash field, trimmed, is 0 is collected: A/B/0 and A/B/ 0 both
		// match, and a trailing slash is ignored because split drops trailing empty fields.
		for (String serviceName : serviceInfoList) {
			String[] serviceNames = serviceName.split("\\/");
			String TOTALPACKGEFEE = serviceNames[serviceNames.length - 1]
					.toString().trim();
			if ("0".equals(TOTALPACKGEFEE)) {
				tempList.add(serviceName);
			}
		}
		if (!ObjectIsNull.hasData(tempList)) {
			return serviceInfoList;
		}
		
		// The removal changes the caller's own list, which is also the one returned.
		for (String info : tempList) {
			serviceInfoList.remove(info);
		}
		return serviceInfoList;
	}

	public Map<String, String> getPackageName(String packageInfoJsonString) {
		Map<String, String> map = new HashMap<String, String>();
		String packetName = "";
		String packetId = "";
		// Scans every map: if a key occurs more than once the last value wins, and a missing key
		// leaves an empty string.
		List<Map<String, Object>> jsonList = JSONConversion
				.jsonString2List(packageInfoJsonString);
		for (Map<String, Object> jsonMap : jsonList) {
			Iterator<String> iterator = jsonMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if ("D44_70_PACKETNAME".equals(key)) {
					packetName = (String) jsonMap.get(key);
				}
				if ("D44_70_PACKETID".equals(key)) {
					packetId = (String) jsonMap.get(key);
				}
			}
		}
		map.put("D44_70_PACKETNAME", packetName);
		map.put("D44_70_PACKETID", packetId);
		return map;
	}
	
	public List<String> dealWithServiceInfoList(List<String> serviceInfoList , List<Map<String,String>> packageList){
		List<String> newServiceInfoList = new ArrayList<String>();
		// Output follows the order of the package list, not the service list. Entries with fewer
		// than four fields or no matching package are dropped, and an entry matching two packages
		// appears twice.
		for (Map<String, String> map : packageList) {
			String packageId = map.get("D44_70_PACKETID");
			String packetName = map.get("D44_70_PACKETNAME");
			for (String serviceInfo : serviceInfoList) {
				String[] serviceinfos = serviceInfo.split("\\/");
				if(serviceinfos.length>3){
					String servicePackageId = serviceinfos[3];
					if(ObjectIsNull.hasData(servicePackageId) && ObjectIsNull.hasData(packageId)){
						if (packageId.equals(servicePackageId)) {
							// replace swaps every occurrence of the id text, e.g. a/b/c/P1/d with
							// P1 named Gold gives a/b/c/Gold/d.
							String newServiceInfo = serviceInfo.replace(packageId, packetName);
							newServiceInfoList.add(newServiceInfo);
						}
					}
				}
			}
		}
		return newServiceInfoList;
	}
	
	/**
	 * Counts entries after consecutive repeats are dropped; a null or empty input returns 0 first,
	 * so deleteTheSameInfo never returns null here.
	 */
	public int clearRemoveSameDate(List<String> serviceInfoList){
		int i = 0;
		if(!ObjectIsNull.hasData(serviceInfoList)){
			return i;
		}
		List<String> list = deleteTheSameInfo(serviceInfoList);
		return list.size();
	}

	public void queryYWKBJ(Activity activity, String orderId, int forResult) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// 作别名作为Map的key
		map.put("I_ORDER_NO", orderId);
		// 传递参数为Map类型集合，6位分行号，6位柜员号，交易代码
		String requestMessage = JsonTools.getPackets(map,  GlobalData.getInstance()
				.getSystemBean().getOrganizationCode(), GlobalData.getInstance()
				.getSystemBean().getTellerCode(), "4450170");
		// 规定代码格式和用WaitSwitchActivity 还是WaitActivity
		Intent iWait = new Intent();
		iWait.putExtra("keyRequestMessage", requestMessage);
		iWait.setClass(activity, WaitActivity.class);
		// Transaction 4450170 for the given order; the reply arrives under forResult.
		activity.startActivityForResult(iWait, forResult);
	}
}
