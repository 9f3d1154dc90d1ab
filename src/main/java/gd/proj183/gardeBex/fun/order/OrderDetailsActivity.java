/*
 * Shows the details of one order. loading sends three queries through OrderDetailsLogic: the
 * order's services, its business channel and its invoice. Each reply is handled in
 * onActivityResult under the request code it was sent with. A newspaper order gets a second query
 * for its newspaper services, and a package order gets a query for its package names; other orders
 * are drawn from the first reply. Values gathered across these replies are packed into the map
 * that the update-order button sends to OrderConfirmActivity, which can call reLoad to run
 * everything again.
 */
package gd.proj183.gardeBex.fun.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.gardeBex.frame.logic.net.json.JSONConversion;
import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @title 订单详情
 * @describe 订单详情信息。
 */
public class OrderDetailsActivity extends CommonActivity implements OrderConfirmActivity.InterfaceReLoadOrderDetails {
	/**
	 * Built in loading; receives the parsed data and this activity as its click listener.
	 */
	private OrderDetailsView commonView = null;
	
	private OrderDetailsLogic orderDetailsLogic;
	/**
	 * Request codes: each query is sent with one, and onActivityResult switches on it, so all five
	 * must differ.
	 */
	private static final int ORDERDETAILS = 2;
	private static final int INVOICEINFO = 3;
	private static final int REQUEST_NEWSPAPER = 123;
	private static final int KEY_GET_YWKBJ = 6;
	private Map<String, String> map;
	private String I_ORDER_NO;
	
	private List<Map<String, String>> serviceInfoListMap;
	private String keyYWKBJ;
	private String B04_OPENBRANCH;
	public static boolean refreshFlag = false;
	
	/**
	 * Holds the last invoice reply JSON; it is static so getmReturnedStr can read it without an
	 * instance, and loading clears it.
	 */
	private static String mReturnedStr = null;
	
	/**
	 * Static merged map of the order-details reply; the channel branch of onActivityResult
	 * declares a local of the same name, so it does not touch this one.
	 */
	private static Map<String,Object> resultMap = null;
	
	private Float B60_TOTAL_FEE;
	private Float B60_MAIL_FEE;
	
	private String I_DEAL_BRCH;
	private String B90_PUBLISH_RANGE;
	
	private String D44_70_FP_CODE;
	private String D44_70_FP_NO;
	private String D44_70_PAY_STATUS;
	
	
	/**
	 * True unless the invoice address, detail type and customer name all have data; it is passed
	 * on when the order is updated.
	 */
	private boolean isInvoiceNull = false;
	private boolean isNewPaperServiceInfo =  false;
	/**
	 * Once set, further order-details replies are ignored, and loading must clear it so a reload
	 * is handled again.
	 */
	private boolean isNewsPaper = false;
	private boolean isQueryPackage =  false;
	private final int query_package_info = 5;
	
	/**
	 * Keeps the details map of a package order until every package name has come back.
	 */
	private Map<String,Object> tempResultMap;
	
	private List<String> serviceInfoList;//服务信息
	private List<String> newsPaperServiceInfoList;//服务信息：报纸
	private List<String> packageIdList;//套餐Id 
	
	private String I_BUSI_NO;
	
	/**
	 * Set by whichever reply finishes first; checkIsFinishAll reads it to show the update button.
	 */
	private boolean isFinishLoadBaseInfo = false;
	
	/**
	 * Filled one entry per matched package reply; packageCount is compared with packageIdList's
	 * size.
	 */
	private List<Map<String, String>> packageList = new ArrayList<Map<String, String>>();//已查到名称的套餐
	private int packageCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loading();

	}
	
	/**
	 * Shared by onCreate and reLoad, so every piece of state is reset here before the queries are
	 * sent again.
	 */
	public void loading(){
		commonView = new OrderDetailsView(this,
				R.layout.activity_order_details);
		setContentView(commonView);
		
		// The intent must carry a serializable Map<String,String> under "intentTag"; the cast is
		// unchecked.
		this.map = (Map<String, String>) getIntent().getSerializableExtra(
				"intentTag");

		Log.i("hobby", map.toString());
		// Registers this activity so OrderConfirmActivity can call reLoad after an edit.
		OrderConfirmActivity.setInterfaceReLoadOrderDetails(this);
		
		refreshFlag = true;
		
		mReturnedStr = null;
		resultMap = null;
		isInvoiceNull = false;
		isNewPaperServiceInfo =  false;
		isNewsPaper = false;
		isQueryPackage =  false;
		packageCount = 0;
		packageList.clear();
		
		isFinishLoadBaseInfo = false;
		
		orderDetailsLogic = new OrderDetailsLogic();
		// Queries go out only when the intent map has data; the three run independently, and their
		// replies may arrive in any order.
		if (ObjectIsNull.hasData(map)) {
			I_ORDER_NO = map.get("I_ORDER_NO");
			D44_70_PAY_STATUS = map.get("D44_70_PAY_STATUS");
			
			orderDetailsLogic.queryOrderDetails(this, I_ORDER_NO, ORDERDETAILS);//服务信息

			orderDetailsLogic.queryYWKBJ(this, I_ORDER_NO, KEY_GET_YWKBJ);//查询业务渠道
			
			orderDetailsLogic.loadInvoiceInfo(this, INVOICEINFO, I_ORDER_NO);//发票信息
		}
	}
	
	/**
	 * Shows the update-order control once any branch has marked loading finished.
	 */
	public void checkIsFinishAll(){
		if (isFinishLoadBaseInfo) {//等基本信息都加载完了以后才显示修改订单
			commonView.isShowUpdateOrder(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_order_details_update_order:
			// The button's tag must hold a Map<String,Object>; it is filled in place and used as
			// the intent payload.
			Map<String, Object> map = (Map<String, Object>) v.getTag();
			Map<String, Object> mapInfo = new HashMap<String, Object>();
			map.put("isUpdateOrder", true);
			map.put("I_ORDER_NO", I_ORDER_NO);
			// A later put of the same key replaces this branch code with keyYWKBJ from the channel
			// query.
			map.put("keyYWKBJ", I_DEAL_BRCH);//创建订单渠道
			map.put("D44_70_FP_CODE", D44_70_FP_CODE);
			map.put("D44_70_FP_NO", D44_70_FP_NO);
			map.put("B90_PUBLISH_RANGE", B90_PUBLISH_RANGE);//发行范围
			map.put("orderInfoViewName",
					"RechargeOrderView");// 使用哪个订单信息界面传值
			map.put("layoutId", "activity_recharge_orderview");
			
			map.put("B60_TOTAL_FEE", B60_TOTAL_FEE);
			map.put("B60_MAIL_FEE", B60_MAIL_FEE);
			
			map.put("serviceCode", I_BUSI_NO);
			map.put("serviceShowInfo", newsPaperServiceInfoList);
			
			// The service list passed through clearRemoveSameDate goes under its own key, and the
			// raw list goes under "serviceInfo".
			map.put("key_B13_ENTR_FP_NUM", orderDetailsLogic.clearRemoveSameDate(serviceInfoList));
			map.put("keyYWKBJ", keyYWKBJ);//渠道
			map.put("B04_OPENBRANCH", B04_OPENBRANCH);//归属网点
			map.put("serviceInfo", serviceInfoList);
			map.put("obj", mapInfo);
			map.put("keyIsNew", false);
			map.put("isInvoiceNull", isInvoiceNull);
			DIYDebug.out("==map==" + map);
			setIntentClass(OrderConfirmActivity.class, map);

		// Each section title toggles its own section by passing the clicked id to
		// isShow4OrderInfo.
		case R.id.activity_order_details_baseinfo_expand_title:// 基本信息
			commonView.isShow4OrderInfo(v.getId());
			break;
		case R.id.activity_order_details_costinfo_expand_title:// 费用信息
			commonView.isShow4OrderInfo(v.getId());
			break;
		case R.id.activity_order_details_invoiceinfo_expand_title:// 发票信息
			commonView.isShow4OrderInfo(v.getId());
			break;
		case R.id.activity_order_details_recipientinfo_expand_title:// 收件人信息
			commonView.isShow4OrderInfo(v.getId());
			break;
		case R.id.activity_order_details_serviceinfo_expand_title:// 服务信息
			commonView.isShow4OrderInfo(v.getId());
			break;

		}
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ORDERDETAILS:
			switch (resultCode) {
			case RESULT_OK:

				String jsonString = data.getExtras().getString(
						"keyReturnedStr");

				// Drops the reply when a newspaper order has already been detected or the string
				// is empty.
				if (isNewsPaper  || jsonString.isEmpty() || isNewPaperServiceInfo) {//如果是报纸订阅
					return;
				}
				List<Map<String, Object>> list = JSONConversion
						.jsonString2List(jsonString);
				serviceInfoList = orderDetailsLogic.getOrderServiceInfo(jsonString);

				// Flattens every object of the reply into one map, so later objects overwrite
				// earlier keys: [{A:1},{A:2,B:3}] gives {A:2,B:3}.
				resultMap = new HashMap<String, Object>();
				Iterator<?> iter = null;
				Map<String, Object> map = null;
				String key = null;
				for (int i = 0; i < list.size(); i++) {
					map = list.get(i);
					iter = map.keySet().iterator();
					while (iter.hasNext()) {
						key = (String) iter.next();
						resultMap.put(key, map.get(key));
						}
					}
				if (ObjectIsNull.hasData(resultMap)) {// 解析数据
					
					// Service fields and fees are read only when the reply yielded service
					// entries.
					if (ObjectIsNull.hasData(serviceInfoList)) {
						I_BUSI_NO =  (String) resultMap.get("I_BUSI_NO");
						I_DEAL_BRCH = (String) resultMap.get("I_DEAL_BRCH");
					
						B90_PUBLISH_RANGE = (String) resultMap.get("B90_PUBLISH_RANGE");
						B04_OPENBRANCH = (String) resultMap.get("B04_OPENBRANCH");
						
						// Fees arrive as strings and are parsed to Float only if the key exists;
						// otherwise the field keeps its earlier value.
						if (resultMap.containsKey("B60_TOTAL_FEE")) {
							B60_TOTAL_FEE = Float.parseFloat((String) resultMap.get("B60_TOTAL_FEE"));
						}
						if (resultMap.containsKey("B60_MAIL_FEE")) {
							B60_MAIL_FEE = Float.parseFloat((String) resultMap.get("B60_MAIL_FEE"));
						}
						List<Map<String,String>> listMap = null;
						//如果是报纸订阅
						if ("8701".equals(I_BUSI_NO)) {
							// The preprocessing number comes from the first service entry; listMap
							// stays null here, and the newspaper reply adds the service rows
							// later.
							String preprocessingNumber = orderDetailsLogic.getPreprocessingNumber(serviceInfoList.get(0));
							
							commonView.setPreprocessingNumber(preprocessingNumber);
							isNewsPaper =  true;
							orderDetailsLogic.dealWithNewPaper(preprocessingNumber,REQUEST_NEWSPAPER,OrderDetailsActivity.this);

						}else{//非报纸
							
							listMap = orderDetailsLogic.dealWithAllKindOfService(serviceInfoList,I_BUSI_NO);
							
							if ("7001".equals(I_BUSI_NO)) {//如果是套餐
								// Package orders keep the service rows and the details map so the
								// package-name reply can swap ids for names and redraw.
								serviceInfoListMap = listMap;
								tempResultMap = resultMap;
								
								packageIdList = orderDetailsLogic.countPackageNum(listMap);
								isQueryPackage = true;
								orderDetailsLogic.queryPacketInfo(this, packageIdList,query_package_info);
							}
						}
						resultMap.put("serviceInfo",listMap);
					}
					
					// The page is drawn now even for package orders; the package branch redraws
					// once all names are known.
					isFinishLoadBaseInfo = true;
					
					resultMap.put("D44_70_PAY_STATUS", D44_70_PAY_STATUS);//支付状态

					commonView.setUIDate(resultMap);
					commonView.setListener(this);

					checkIsFinishAll();
				}
				break;
			}
			break;
		//查询服务渠道
		case KEY_GET_YWKBJ:
			switch (resultCode) {
			case RESULT_OK:
				String jsonString = data.getExtras().getString(
						"keyReturnedStr");
				List<Map<String, Object>> list = JSONConversion
						.jsonString2List(jsonString);
				// The channel reply is flattened the same way, but only D44_70_YWKBJ is kept.
				Map<String, Object> resultMap = new HashMap<String, Object>();
				Iterator<?> iter = null;
				Map<String, Object> map = null;
				String key = null;
				for (int i = 0; i < list.size(); i++) {
					map = list.get(i);
					iter = map.keySet().iterator();
					while (iter.hasNext()) {
						key = (String) iter.next();
						resultMap.put(key, map.get(key));
					}
				}
				if (ObjectIsNull.hasData(resultMap)) {
					keyYWKBJ = (String) resultMap.get("D44_70_YWKBJ");
					DIYDebug.out("==keyYWKBJ==" + keyYWKBJ);
				}
				break;
			}
			break;
		case INVOICEINFO:
			switch (resultCode) {
			case RESULT_OK:
				mReturnedStr = data.getExtras().getString(
						"keyReturnedStr");
				
				List<Map<String,Object>> list = JSONConversion.jsonString2List(mReturnedStr);

				// dealWithObj4Invoice turns the reply list into one string map from which the
				// invoice fields are read.
				Map<String,String> map = orderDetailsLogic.dealWithObj4Invoice(list);
				D44_70_FP_NO = map.get("D44_70_FP_NO");
				D44_70_FP_CODE = map.get("D44_70_FP_CODE");
				
				String D44_70_STANDARD_ADD = map.get("D44_70_STANDARD_ADD");
				String D44_70_DETAILTYPE = map.get("D44_70_DETAILTYPE");
				String D44_70_FP_CSTMNAME = map.get("D44_70_FP_CSTMNAME");
				
				// isInvoiceNull is false only when all three fields pass hasData; the flag is
				// handed to OrderConfirmActivity on update.
				if (ObjectIsNull.hasData(D44_70_STANDARD_ADD) && ObjectIsNull.hasData(D44_70_DETAILTYPE)&& ObjectIsNull.hasData(D44_70_FP_CSTMNAME)) {
					isInvoiceNull = false;
				}else{
					isInvoiceNull = true;
				}
				DIYDebug.out("==loadInvoiceInfo==加载发票信息==map==");
				// The invoice section is filled only when all five invoice keys are present.
				if ( ObjectIsNull.hasData(map) && map.containsKey("D44_70_DETAILTYPE") && map.containsKey("D44_70_FP_CSTMTYPE") && map.containsKey("D44_70_FP_CSTMNAME") && map.containsKey("D44_70_STANDARD_ADD") && map.containsKey("D44_70_AMT1")) {
					commonView.setInvoiceInfo(map);
				}
				isFinishLoadBaseInfo = true;
				checkIsFinishAll();
				break;
			}
			break;
		case REQUEST_NEWSPAPER:
			switch (resultCode) {
			case RESULT_OK:
				String jsonStringNewspaper = data.getExtras().getString("keyReturnedStr");
				
				// The newspaper services are kept for the update payload and also drawn as service
				// rows.
				newsPaperServiceInfoList = orderDetailsLogic.analyzeNewsPaperData(jsonStringNewspaper);
				
				List<Map<String, String>> listMap = orderDetailsLogic.dealWithAllKindOfService(newsPaperServiceInfoList, I_BUSI_NO);
				commonView.addServiceInfoView(listMap,commonView.getAddServiceInfoView());
				commonView.setListener(this);
				
				isFinishLoadBaseInfo = true;
				checkIsFinishAll();
				break;
			}
			break;
		case query_package_info:
			switch (resultCode) {
			case RESULT_OK:
				// Ignored unless a package query was sent by the details branch.
				if (isQueryPackage) {
					String jsonPackageInfoString = data.getExtras().getString("keyReturnedStr");
					
					Map<String,String> packetMap =  orderDetailsLogic.getPackageName(jsonPackageInfoString);
					
					String packageId = null;
					String packetName = null;
					String serviceValue = null;
					// Each reply holds one packet; the first service row whose value equals the
					// packet id takes its name, the count rises and the search stops.
					if (ObjectIsNull.hasData(serviceInfoListMap) && !packetMap.isEmpty()) {
						for(Map<String, String> map : serviceInfoListMap){
							if (ObjectIsNull.hasData(map) && !map.isEmpty()) {
								packageId = packetMap.get("D44_70_PACKETID");
								packetName = packetMap.get("D44_70_PACKETNAME");
								
								serviceValue = map.get("serviceValue");
								if (ObjectIsNull.hasData(serviceValue) && ObjectIsNull.hasData(packageId) && ObjectIsNull.hasData(packetName) 
										&& packageId.trim().toString().length()>0 && packetName.trim().toString().length()>0
										&& serviceValue.equals(packageId)) {//如果服务信息中包含了查到的套餐名
									packageList.add(packetMap);
									packageCount++;
									map.put("serviceValue", packetName);//更新服务信息
									break;
								}
							}
						}
					}
					//只有查询到所有的套餐名称之后  才更新界面
					if (ObjectIsNull.hasData(packageIdList) && packageIdList.size() == packageCount) {
						tempResultMap.put("serviceInfo",serviceInfoListMap);
						tempResultMap.put("D44_70_PAY_STATUS", D44_70_PAY_STATUS);//支付状态
						
						DIYDebug.out("==serviceInfoList=="+serviceInfoList);
						
						commonView.setUIDate(tempResultMap);
						isFinishLoadBaseInfo = true;
						checkIsFinishAll();
					}
				}
				
				break;
			}
			break;
			

		}

	}

	
	//重新加载
	@Override
	public void reLoad() {
		// Called by OrderConfirmActivity; runs the whole load again, rebuilding the view and
		// resending the queries.
		loading();
	}
	
	/**
	 * Static getters expose the last invoice JSON and the merged details map to other classes.
	 */
	public static String getmReturnedStr() {
		return mReturnedStr;
	}

	public static Map<String,Object> getResultMap() {
		return resultMap;
	}
}
