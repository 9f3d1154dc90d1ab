/*
 * Shows the logged-in member's orders for one status, fetching them page by page through
 * OrderManageLogic and merging the pages into one adapter-backed list. refreshListView turns a
 * status title into status codes and calls startLogic, which sends the query. The reply comes back
 * to logicFinish, which parses rows and pagination, merges them with tempList and drops repeated
 * order numbers. onClick handles the pay, cancel and dialog buttons, the status selector and row
 * taps; a confirmed cancel sets iscancelRefund so the next logicFinish reads a host return code
 * instead of a list. An idle scroll onto the last row requests the next page until countPage is
 * reached.
 */
package gd.proj183.gardeBex.fun.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gardeBex.frame.bean.PaginationBean;
import com.gardeBex.frame.logic.net.json.JSONConversion;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;
import com.gardeBex.frame.view.IPopupWindowListView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.util.ListUtil;
import gd.proj183.gardeBex.common.util.ShowTips;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.gardeBex.fun.user.LoginActivity;
import gd.proj183.gdpost.pay.unionpay.OrderPayActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单管理
 */
public class OrderManageFragmentActivity extends CommonActivity implements IPopupWindowListView {

	// =======================view

	OrderManageFragmentView fragmentView;// 主布局

	/**
	 * Wraps fragmentView and shows the list, the empty-list tips, the confirm dialog and the
	 * status popup.
	 */
	private OrderManageView orderManageView;

	private ShowTips showTips;

	// =======================logic

	private OrderManageLogic orderManageLogic;

	// =======================data

	private String orderStatusInfo = "02";// 默认未支付订单（查询特征码）

	/**
	 * Set the first time onStart finds no login, so the login screen is opened only once.
	 */
	private Boolean isFromLogin = false;

	/**
	 * When true, logicFinish parses the reply as a refund-tracking result with no pagination; only
	 * the refund tracking title sets it.
	 */
	private boolean isCancelOrder = false;// 是否取消订单查询

	/**
	 * Row data taken from the tapped button's tag, kept so the dialog's confirm branch can still
	 * read the order number or refund fields after the dialog is shown.
	 */
	private Map<String, String> adapterTag = new HashMap<String, String>();// 实体类存储

	private Boolean isShowDialog = false;

	/**
	 * Set when a row opens the details screen; the next onStart clears it and skips the refresh.
	 */
	private Boolean isFromDetail = false;

	/**
	 * Marks the pending reply as a cancel-order or cancel-refund result; logicFinish checks and
	 * clears it before any list handling.
	 */
	private Boolean iscancelRefund = false;// 是否取消订单或申请退款

	private OrderManageAdapter orderManageAdapter;
	
	/**
	 * Query code passed to startLogic: "0" for all orders, null for refund tracking; it can differ
	 * from orderStatusInfo, as for uncertain orders ("03" against "05").
	 */
	private String orderStruts = "02"; // 默认未支付订单（查询特征码）

	private PaginationBean paginationBean; // 分页

	private int countPage; // 总页数

	private int page = 1; // 当前页

	/**
	 * Stays 0 until a reply supplies pagination, so the first query sends 0.
	 */
	private int pageSize; // 每页行数

	/**
	 * Rows gathered over the loaded pages; cleared on a status change or a successful cancel so
	 * the next reply starts a fresh list.
	 */
	private List<Map<String, String>> tempList;

	/** 当前订单 */
	private String strutsOrderType = "未支付订单";

	// ========================method

	@Override
	protected void onCreate(Bundle savedInstanceState) {// oncreate只执行一次
		super.onCreate(savedInstanceState);
		// 设置主布局view
		fragmentView = new OrderManageFragmentView(this,
		        R.layout.activity_order_manage);
		setContentView(fragmentView);

		// The status selector button is handled by the orderTypeButton case of onClick.
		fragmentView.findViewById(R.id.orderTypeButton).setOnClickListener(this);

		orderManageView = new OrderManageView(fragmentView);
		// 注册订单管理view
		orderManageView.setListener(this);
		// 初始化提示
		showTips = new ShowTips();
		// 注册提示类
		showTips.setiDialogCallBack(this);

		// Tips stay hidden until a reply arrives with no rows.
		orderManageView.isNeedShowTips(false);

	}

	@Override
	public void onResume() {
		super.onResume();
		GlobalData globalData = GlobalData.getInstance();
		// 判断用户是否登陆
		if (!globalData.isLogin()) {
			MainActivity activity = ((Object) this) instanceof MainActivity ? (MainActivity) (Object) this : null;
		}
		// Any dialog from an earlier visit counts as closed again.
		isShowDialog = false;
	
	}

	@Override
	public void onPause() {
		super.onPause();
		

	}

	@Override
	public void onStart() {
		super.onStart();
		GlobalData globalData = GlobalData.getInstance();
		if (globalData!=null) {
			// While logged in, every start re-queries the current status title unless the user is
			// coming back from the details screen.
			if (globalData.isLogin()) {// 刷新接口
				if(!isFromDetail){
					refreshListView(strutsOrderType);
					
				}else{
					isFromDetail = false;
				}
			}else {
				if (!isFromLogin){
					isFromLogin = true;
					// 登陆
					setIntentClass(GlobalData.context, LoginActivity.class);

				}else {
					MainActivity activity = ((Object) this) instanceof MainActivity ? (MainActivity) (Object) this : null;
				}
			}
		}
	}

	/**
	 * Sends the order query for the current page: "0" sends an empty parameter list, any other
	 * code sends mode "01" with that code as search parameter, and null or empty asks for refund
	 * tracking instead. Nothing is sent without a user bean, a non-empty user map, a member number
	 * and a non-empty activity list.
	 */
	public void startLogic(String interfaceNo) {
		System.out.println("star     !!!tLogic");
		orderManageLogic = new OrderManageLogic();
		// 订单管理支付回调接口
		GlobalData.getInstance().setOrderManageICallBack(this);
		List<Map<String, String>> list;
		Map<String, String> map = null;

		// 获取存储对象
		UserBean userBean = GlobalData.getInstance().getUserBean();

		// 判断登录用户是否存在
		if (null != userBean) {
			// 取登录后的用户对象
			UserBean loginUserBean = userBean;

			String userId = loginUserBean.getVipNo();// 会员号
			map = loginUserBean.getMap();// 用户信息

			if (map!= null && map.size()>0){
				List<Activity> activityList = GlobalData.activityList;
				if (userId != null && userId.length()>0 && activityList != null && activityList.size()>0){
					// The newest activity on GlobalData.activityList is the context handed to the
					// request.
					Activity mActivity = activityList.get(activityList.size() - 1);

					if (null != interfaceNo && interfaceNo.length()>0) {
						list = new ArrayList<Map<String, String>>();
						Map<String, String> infoMap = new LinkedHashMap<String, String>();
						if (!interfaceNo.equals("0")) {
							infoMap.put("D44_70_MODE_DEAL", "01");// 查询模式（默认01）
							infoMap.put("D44_70_SEARCH_PARA", interfaceNo);// 查询方式

							list.add(infoMap);
						}

						orderManageLogic.queryOrderReadNet(mActivity,
										userId, list, page,pageSize,	false);
					} else {

						// 查询取消订单
						orderManageLogic.queryCancelOrder(mActivity,
						       userId);
					}
				}

			}
		}
	}

	@Override
	public void logicFinish(Object logicData) {
		// The reply arrives as a JSON string.
		String data = (String) logicData;
		List<Map<String, String>> list;
		if (!isCancelOrder) {// 不是取消订单查询
			list = orderManageLogic.dataAnalysis(data);
			paginationBean = orderManageLogic.getPaginationInfo(data);
			if (paginationBean!=null) {
				//获得总页数
			    countPage = paginationBean.getCountPage();
			    //获取每页行数
			    pageSize = paginationBean.getPageSize();
            }
		} else {// 是取消订单查询

			list = orderManageLogic.queryCancelOrderAnalysis(data);
		}
		// A cancel reply never redraws the list directly: each map whose HOST_RET_ERR is "000000"
		// resets paging and re-queries the current status, and any other code shows the failure
		// toast.
		if (iscancelRefund) {// 取消订单或申请退款
			iscancelRefund = false;
			List<Map<String, Object>> cancelRefundlist = JSONConversion.jsonString2List(data);
			for (Map<String, Object> map : cancelRefundlist) {
				if (ObjectIsNull.hasData(map) && ObjectIsNull.hasData(map.get("HOST_RET_ERR"))){
					String resultInfo = (String) map.get("HOST_RET_ERR");
					if ("000000".equals(resultInfo)) {
						tempList = null;
						page = 1;
						//取消订单刷新界面
						startLogic(orderStruts);

						CustomToast.showToast(GlobalData.context, "取消成功...");
					} else {
						CustomToast.showToast(GlobalData.context, "申请反馈失败...");
					}
				}
			}
			return;
		}
		if (ObjectIsNull.hasData(list)&&!list.isEmpty()) {

			// 隐藏提示信息
			orderManageView.isNeedShowTips(false);

			// The adapter is created on the first non-empty reply and reused afterwards.
			if (!ObjectIsNull.hasData(orderManageAdapter)) {
				orderManageAdapter = new OrderManageAdapter(GlobalData.context,
						list);
			}
			// tempList holds the earlier pages, which are merged with the new page.
			if (ObjectIsNull.hasData(tempList)) {
				// 分页data数据整合
				list = orderManageLogic.integrationDateForPagination(list, tempList);
			}
			// 去除重复订单
			list = ListUtil.removeSameMap(list, "I_ORDER_NO");
			tempList = list;
			orderManageAdapter.setList(list);
			orderManageAdapter.notifyDataSetChanged();
			// Buttons inside rows report back to this activity's onClick.
			orderManageAdapter.setOnClickListener(this);
			
			// The adapter receives the status code of the current list.
			orderManageAdapter.setOrderStatusInfo(orderStatusInfo);

			// 把list添加到view中
			orderManageView.setAdapter(orderManageAdapter);
			System.out.println("         o rderManageAdapter");

			// Moves to the first row of the newest page: with 20 rows and a page size of 10,
			// position 10.
			if (paginationBean != null) {
				orderManageView.setListViewPosition(list.size()-paginationBean.getPageSize());
			}

	     }else {
	    	// 显示提示信息
	    	 orderManageView.isNeedShowTips(true);
	     }

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Payment opens only for unpaid orders ("02"), sending the order number, pay method "16"
		// and the order amount.
		case R.id.activity_order_manage_item_pay:
			// 获取tag值
			Button pay = (Button) v;
			adapterTag = (Map<String, String>) pay.getTag();
			if ("02".equals(orderStatusInfo)) {
				Intent payIntent = new Intent();
				payIntent.putExtra("orderNo", adapterTag.get("I_ORDER_NO"));
			    //支付方式
				payIntent.putExtra("payMethod", "16");
				payIntent.putExtra("payMoney", adapterTag.get("D44_70_ORDER_MONEY"));
				payIntent.setClass(GlobalData.context, OrderPayActivity.class);
				startActivity(payIntent);
			} else {

				CustomToast.showToast(this, "功能正在开发");
			}
			break;

		// Paid orders ("01") open the refund screen with the row data, refund tracking ("16") and
		// unpaid ("02") ask for confirmation, and other codes only set isShowDialog.
		case R.id.activity_order_manage_item_cancelOrder:

			Button cancelOrder = (Button) v;
			isShowDialog = true;
			adapterTag = (Map<String, String>) cancelOrder.getTag();
			if ("01".equals(orderStatusInfo)){
				// 申请退换货操作
				setIntentClass(OrderManageFragmentActivity.this, OrderRefundActivity.class, adapterTag);

			}else if ("16".equals(orderStatusInfo)) {

				orderManageView.initDialogInfo("用户提示", "您确定要取消该订单的退款申请吗？");

			}else if ("02".equals(orderStatusInfo)) {

				orderManageView.initDialogInfo("用户提示", "您确定要取消该订单吗？");

			}

			break;

		case R.id.orderTypeButton:

			Button btn = (Button) v;
			WindowManager wm = ((WindowManager) v.getContext()
					.getSystemService(Context.WINDOW_SERVICE));
			// The popup x offset is a quarter of the screen width; y is five thirds of the header
			// layout's bottom edge, so a bottom of 120 gives 200.
			int x = (wm.getDefaultDisplay().getWidth() / 4);
			
			LinearLayout linLin = (LinearLayout) fragmentView.findViewById(R.id.activity_order_manage_LinearLayout);
			int y =(linLin.getBottom()*5)/3;;
			orderManageView.showPopupWindow(GlobalData.context, btn, linLin, wm, x, y);
			
			break;

		// Confirm relies on adapterTag stored when the cancel button was tapped.
		case R.id.public_dialog_left_bt: // 确认键

			orderManageView.isShowDialog(false);
			isShowDialog = false;

			// Unpaid orders are cancelled by order number; the reply is handled in logicFinish's
			// cancel branch.
			if ("02".equals(orderStatusInfo)) { // 调用取消订单接口
				String I_ORDER_NO = adapterTag.get("I_ORDER_NO");
				iscancelRefund = true;
				orderManageLogic.cancelOrder(this, I_ORDER_NO);

			} else if ("01".equals(orderStatusInfo) || "05".equals(orderStatusInfo)) {

				return;
			} else if ("16".equals(orderStatusInfo)) {

				// 取消退款申请
				String B04_PRINTNO = adapterTag.get("B04_PRINTNO");
				String D44_70_MONEY1 = adapterTag.get("D44_70_MONEY1");
				String B80_BOOK_STAT = adapterTag.get("B80_BOOK_STAT");
				String B50_SALE_MSG = adapterTag.get("B50_SALE_MSG");
				String B82_PRICE_TYPE = adapterTag.get("B82_PRICE_TYPE");
				String B82_FOOT_KIND = adapterTag.get("B82_FOOT_KIND");
				iscancelRefund = true;
				// Sends the refund row's print number, amount, book status, sale message, price
				// type and foot kind to withdraw the refund request.
				orderManageLogic.cancelRefund(this, B04_PRINTNO,
						D44_70_MONEY1, B80_BOOK_STAT, B50_SALE_MSG,
						B82_PRICE_TYPE, B82_FOOT_KIND);
				return;
			}

			break;

		case R.id.public_dialog_right_bt: // 取消键

			orderManageView.isShowDialog(false);
			isShowDialog = false;
			break;
			
		default:

			// Any other view carrying a row map opens the details screen; the guard stops a second
			// opening before onStart clears isFromDetail.
			if (!isFromDetail){
				Map<String, String> infoMap = (Map<String, String>) v.getTag();
				// Tells the details screen which query code the list was loaded with.
				infoMap.put("orderStruts",orderStruts);
				infoMap.put("D44_70_PAY_STATUS", infoMap.get("D44_70_PAY_STATUS"));
				setIntentClass(GlobalData.context, OrderDetailsActivity.class, infoMap);
				isFromDetail = true;

			}
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			switch (v.getId()) {

			case R.id.public_popup_window_dialog_listView:

				// Tapping an entry in the status popup list closes the dialog.
				orderManageView.isShowDialog(false);

				break;

			default:
				break;
			}

	}

	
	
	@Override
	public void positiveButtonCallBack(DialogInterface dialog, int id) {
	}

	/**
	 * 切换订单类型并刷新列表
	 */
	@Override
	public void changeStrutsOrderType(String title) {
		this.strutsOrderType = title;
		this.refreshListView(title);
	}

	public void refreshListView(String title) {

		// Each title restarts at page 1; an unknown title sends no query but still resets page and
		// tempList.
		page = 1;
		if("全部订单".equals(title)){
			orderStatusInfo = "00";
			isCancelOrder = false;
			//全部订单
			orderStruts = "0";
			startLogic(orderStruts);


		}else if("已支付订单".equals(title)){
			orderStatusInfo = "01";
			isCancelOrder = false;
			//已支付订单
			orderStruts = "01";
			startLogic(orderStruts);


		}else if ("未支付订单".equals(title)){
			orderStatusInfo = "02";
			isCancelOrder = false;
			//未支付订单
			orderStruts = "02";
			startLogic(orderStruts);


		}else if ("已作废订单".equals(title)){
			orderStatusInfo = "05";
			isCancelOrder = false;
			//已作废订单
			orderStruts = "05";
			startLogic(orderStruts);


		}else if ("不确定订单".equals(title)){
			orderStatusInfo = "05";
			isCancelOrder = false;
			//不确定订单
			orderStruts = "03";
			startLogic(orderStruts);

		}else if ("退款申请跟踪".equals(title)){
			orderStatusInfo = "16";
			isCancelOrder = true;
			orderStruts = null;
			startLogic(null);

		}

		// Clearing the accumulated rows makes the next reply start a new list instead of merging
		// with the old status.
		tempList = null;



	}


	/**
	 * set跳转类
	 */
	 public void setIntentClass(Context context, Class<?> cla, Object action){
 		// action is cast to Serializable and sent as the "intentTag" extra; a non-Serializable
 		// object throws ClassCastException.
 		Intent intent = new Intent();
 		intent.setClass(context, cla);
 		intent.putExtra("intentTag", (Serializable) action);
 		startActivity(intent);
	 }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The last row is on screen when the last visible position equals count minus one.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {// 滚到最后一个条目

				// Loads another page only while page is below countPage; with countPage 3 it
				// moves page 1 to 2, then to 3, then reports all loaded.
				if (page < countPage) {
					page += 1;
					startLogic(orderStruts);

					CustomToast.showToast(this, "数据已加载..." + page + " 页");
				}  else{
					CustomToast.showToast(this, "数据已加载完...");
				}
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	
	}


}
