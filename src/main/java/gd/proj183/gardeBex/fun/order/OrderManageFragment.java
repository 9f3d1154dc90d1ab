/*
 * Shows the signed-in user's orders for a chosen date range (week, month or all) in a paged list,
 * and lets the user pay for a row, cancel it or cancel its refund request. Each tab tap or
 * refreshListView call sets a date range and calls startLogic, which sends a request through a
 * fresh OrderManageLogic and registers this fragment in GlobalData for the reply. logicFinish
 * parses the JSON reply, merges it into tempList and updates the adapter. Scrolling to the end
 * raises page and repeats the query. A confirmed cancel sets iscancelRefund, so the next reply is
 * read as a result code and triggers a reload from page 1.
 */
package gd.proj183.gardeBex.fun.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeBex.frame.bean.PaginationBean;
import com.gardeBex.frame.logic.net.json.JSONConversion;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;
import com.gardeBex.frame.view.IPopupWindowListView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.fragment.CommonFragment;
import gd.proj183.gardeBex.common.util.CalendarUtil;
import gd.proj183.gardeBex.common.util.ListUtil;
import gd.proj183.gardeBex.common.util.ShowTips;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.gardeBex.fun.more.UserCenterActivity;
import gd.proj183.gardeBex.fun.user.LoginActivity;
import gd.proj183.gdpost.pay.unionpay.OrderPayActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManageFragment extends CommonFragment implements IPopupWindowListView{
	
	/**
	 * Set when onStart sends a logged-out user to the login screen; the next onStart with a
	 * logged-in user clears it and reloads, and while it is set a still-logged-out user is not
	 * redirected again.
	 */
	private Boolean isFromLogin = false; 
	//是否是取消用户请求
	private boolean isCancelOrder = false;
	/**
	 * Row map of the last pressed cancel or pay button; the dialog's confirm button reads the
	 * order number and refund fields from it after the user answers.
	 */
	private Map<String, String> adapterTag = new HashMap<String, String>();		
	//是否显示提示框
	private  Boolean isShowDialog = false;
	private  OrderManageView orderManageView;
	private  OrderManageLogic orderManageLogic;
	private  Boolean isFromDetail = false;
	private OrderManageAdapter orderManageAdapter;
	/**
	 * Set just before a cancel-order or cancel-refund request so that logicFinish reads the next
	 * reply as a result code instead of an order list; logicFinish clears it.
	 */
	private Boolean iscancelRefund = false;
	private ShowTips showTips;

	/**
	 * Screen-wide status code compared with "01", "02" and "16" to decide what the cancel and pay
	 * buttons do, and handed to the adapter.
	 */
	private String orderStatusInfo;

	/**
	 * Defaults kept when the PAYMETHOD dictionary has no matching service name; onCreateView
	 * overwrites them with the dictionary's SERVICECODE.
	 */
	private String ylzfType = "16";
	private String zfbType = "G4";
	/**
	 * Date range sent with every order query, rebuilt from CalendarUtil on each tab selection.
	 */
	List<Map<String,String>> queryparameter;
	/**
	 * clickWho is the selected tab; logicFinish writes the total order count into its label.
	 */
	TextView week,month,all,clickWho;
	
	/**
	 * Passed to startLogic for reloads and paging, where any non-empty value selects the
	 * date-range order query; it is also put into the map sent to the detail screen.
	 */
	private String orderStruts = "02";
	private int countSize=0;//当前查询到的总数
	/**
	 * countPage comes from the last reply's pagination info and bounds page in
	 * onScrollStateChanged; pageSize is 0 for the first request and then takes the server's value.
	 */
	private int countPage;
	private int pageSize;
	private int page = 1;
	
	private PaginationBean paginationBean;
	private String strutsOrderType = "未支付订单";
	/**
	 * Rows loaded so far across pages, merged with each new page and de-duplicated; null until the
	 * first non-empty reply and again after a successful cancel.
	 */
	private List<Map<String,String>> tempList;
	/**
	 * BUSINESS dictionary rows, used to look up a service name for the pay screen.
	 */
	private List<Map<String,String>> dataList; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState, R.layout.activity_order_manage);
		View orderTypeButton = fragmentView.findViewById(R.id.orderTypeButton);
		orderTypeButton.setOnClickListener(this);
		week =(TextView)fragmentView.findViewById(R.id.week);
		week.setOnClickListener(this);
		month =(TextView)fragmentView.findViewById(R.id.month);
		month.setOnClickListener(this);
		all=(TextView)fragmentView.findViewById(R.id.all);
		all.setOnClickListener(this);
		
		// Week is the default tab, so it starts pressed and clickWho points at it.
		week.setBackgroundResource(R.drawable.order_btn_press);
		month.setBackgroundResource(R.drawable.order_btn_unpress);
		all.setBackgroundResource(R.drawable.order_btn_unpress);
		
		//默认本周
		queryparameter = CalendarUtil.currentWeek();
		
		clickWho=week;
		orderManageView = new OrderManageView(fragmentView);
		orderManageView.setListener(this);
		showTips = new ShowTips();
		showTips.setiDialogCallBack(this);
		orderManageView.isNeedShowTips(false);
		//隐藏底部栏
		MainActivity mainActivity =  (MainActivity)getActivity();
		mainActivity.getMainView().getBottomBar().setVisibility(View.GONE);
		
		dataList = gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil.
				queryData(getActivity(), "BUSINESS");
		
		List<Map<String,String>> listmap =gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil.
				queryData(getActivity(), "PAYMETHOD");
		// Matches each PAYMETHOD entry by service name to learn the codes that a row's
		// D44_70_PAY_MODE is compared with; the online banking entry changes nothing.
		for(Map<String,String> map :listmap){
			String serviceName = map.get("SERVICENAME");
			if ("银联手机支付".equals(serviceName)) {
				ylzfType = map.get("SERVICECODE");
			}else if("支付宝支付".equals(serviceName)){
				zfbType = map.get("SERVICECODE");
			}else if("邮政网银".equals(serviceName)){
				
			};
		}
		// Starts the first query, for the week tab.
		refreshListView(clickWho);
		return fragmentView;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if (!GlobalData.getInstance().isLogin()) {
			FragmentActivity activity = getActivity();
			MainActivity mainActivity = (MainActivity) activity;
		}
		// Clears the dialog guard so that after returning from another screen a row tap opens
		// details again.
		isShowDialog = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		GlobalData globalData  = GlobalData.getInstance();
		if(globalData != null){
			if (GlobalData.getInstance().isLogin()) {
				if (isFromDetail) {
					isFromDetail = false;
				}
				// Back from the login screen with a successful login: reload the current tab.
				if (isFromLogin) {
					isFromLogin = false;
					refreshListView(clickWho);
				}
			}else {
				// The first time the user is found logged out, open login and remember it; if
				// still logged out on the next start, login is not launched again, which avoids a
				// redirect loop.
				if (!isFromLogin) {
					isFromLogin =true;
					setIntentClass(GlobalData.context, LoginActivity.class);
				}else {
					FragmentActivity activity = getActivity();
					MainActivity mainActivity = (MainActivity) activity;
				}
			}
		}
	}
	

	/**
	 * Sends a request only when the user bean, its map, a non-empty vip number and at least one
	 * open activity all exist; otherwise no request is made and logicFinish does not run for it.
	 * Each call replaces orderManageLogic and registers this fragment in GlobalData to receive the
	 * reply.
	 */
	public void startLogic(String interfaceNo) {
		orderManageLogic = new OrderManageLogic();
		GlobalData globalData = GlobalData.getInstance();
		globalData.setOrderManageICallBack(this);
		UserBean userBean = globalData.getUserBean();
		if (userBean != null) {
			String userId = userBean.getVipNo();
			Map<String, String> map = userBean.getMap();
			if (map != null && map.size()>0) {
				List<Activity> activityList = GlobalData.activityList;
				if (userId != null && userId.length() > 0) {
					if(activityList != null && activityList.size() > 0){
						// The most recently added activity is the request context.
						Activity activity = activityList.get(activityList.size()-1);
						// A non-empty interfaceNo, such as "00" or orderStruts, asks for the
						// current page of orders in queryparameter; null or empty asks for
						// cancelled orders instead.
						if (interfaceNo != null && interfaceNo.length() > 0) {
							orderManageLogic.queryOrderReadNet(activity,userId, queryparameter, page, pageSize,false);
						}else {
							orderManageLogic.queryCancelOrder(activity, userId);
						}
					}
                   }
			}
		}
	}
	
	
	/**
	 * Receives the JSON reply string for a request started by startLogic or by the dialog's
	 * confirm button.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void logicFinish(Object resultData) {
		List<Map<String, String>> list = null;
		String jsonString = (String) resultData;
		if (!isCancelOrder) {
			list = orderManageLogic.dataAnalysis(jsonString);
			paginationBean = orderManageLogic.getPaginationInfo(jsonString);
			if(paginationBean!= null){
				this.countSize=paginationBean.getCountSize();
				this.countPage=paginationBean.getCountPage();
				this.pageSize=paginationBean.getPageSize();
				// Strips any earlier count before appending the new one, so a label "Week(12)"
				// becomes "Week(5)" when countSize is 5, not "Week(12)(5)".
				String oldText = clickWho.getText().toString();
				int p=oldText.indexOf("(");
				if(p!=-1){
					oldText=oldText.substring(0,p);
				}
				clickWho.setText(oldText + "(" + countSize + ")");
			}
		}else {
			list = orderManageLogic.queryCancelOrderAnalysis(jsonString);
		}
		// After a cancel, the reply is read as maps carrying HOST_RET_ERR; "000000" counts as
		// success, drops the accumulated rows and reloads page 1 for the same date range.
		if (iscancelRefund) {
			//取消退款成功
			iscancelRefund = false;
			List<Map<String, Object>> cancelRefundlist = JSONConversion.jsonString2List(jsonString);
			for (Map<String, Object> map : cancelRefundlist) {
				if (ObjectIsNull.hasData(map) && ObjectIsNull.hasData(map.get("HOST_RET_ERR"))) {
					String resultInfo = (String) map.get("HOST_RET_ERR");
					if("000000".equals(resultInfo)){
						tempList = null;
						page = 1;
						startLogic(orderStruts);
						CustomToast.showToast(GlobalData.context, "取消成功...");
					}else {
						CustomToast.showToast(GlobalData.context, "申请反馈失败...");
					}
				}
			}
		}else {
			if (ObjectIsNull.hasData(list) && !list.isEmpty()) {
				orderManageView.isNeedShowTips(false);
				 // hasData is true for a present value, as its use with list.isEmpty() above
				 // shows. So the adapter is built only on the first non-empty result, and later
				 // results just replace its list.
				 if(!ObjectIsNull.hasData(orderManageAdapter)){
					 orderManageAdapter = new OrderManageAdapter(GlobalData.context, list);
				    }
				// When earlier pages are held in tempList, the new page is merged onto them before
				// rows are de-duplicated by I_ORDER_NO, so an order returned on two pages shows
				// once.
				if(ObjectIsNull.hasData(tempList)){
					list = orderManageLogic.integrationDateForPagination(tempList, list);
				}
				list=ListUtil.removeSameMap(list, "I_ORDER_NO");
				tempList = list;
				orderManageAdapter.setList(list);
				orderManageAdapter.notifyDataSetChanged();
				orderManageAdapter.setOnClickListener(this);
				orderManageAdapter.setOrderStatusInfo(orderStatusInfo);
				orderManageView.setAdapter(orderManageAdapter);
				// Scrolls to where the newest page starts: with 20 rows and a page size of 10, the
				// list moves to position 10.
				if (paginationBean != null) {
					orderManageView.setListViewPosition(list.size()-paginationBean.getPageSize());
				}
			}else {
				// An empty reply shows the no-data tip; this branch leaves the rows already in the
				// adapter as they are.
				orderManageView.isNeedShowTips(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab clears the shown rows and resets page to 1 only once rows have been loaded,
		// then queries its date range and marks itself pressed; refreshListView repeats these same
		// steps.
		case R.id.week:
			if(tempList!=null){
				orderManageAdapter.getList().clear();
				orderManageAdapter.notifyDataSetChanged();
				page=1;
			}
			queryparameter = CalendarUtil.currentWeek();
			isCancelOrder = false;
			startLogic("00");
			week.setBackgroundResource(R.drawable.order_btn_press);
			month.setBackgroundResource(R.drawable.order_btn_unpress);
			all.setBackgroundResource(R.drawable.order_btn_unpress);
			clickWho=week;
			break;
		case R.id.month:
			if(tempList!=null){
				orderManageAdapter.getList().clear();
				orderManageAdapter.notifyDataSetChanged();
				page=1;
			}
			queryparameter = CalendarUtil.currentMonth();
			isCancelOrder = false;
			startLogic("00");
			week.setBackgroundResource(R.drawable.order_btn_unpress);
			month.setBackgroundResource(R.drawable.order_btn_press);
			all.setBackgroundResource(R.drawable.order_btn_unpress);
			clickWho=month;
			break;
		case R.id.all:
			if(tempList!=null){
				orderManageAdapter.getList().clear();
				orderManageAdapter.notifyDataSetChanged();
				page=1;
			}
			queryparameter = CalendarUtil.all();
			isCancelOrder = false;
			startLogic("00");
			week.setBackgroundResource(R.drawable.order_btn_unpress);
			month.setBackgroundResource(R.drawable.order_btn_unpress);
			all.setBackgroundResource(R.drawable.order_btn_press);
			clickWho=all;
			break;
		case R.id.activity_order_manage_item_cancelOrder:
			Button cancelOrderButton = (Button) v;
			isShowDialog = true;
			adapterTag = (Map<String, String>) cancelOrderButton.getTag();
			// Status "01" opens the refund screen directly; "16" asks to cancel the refund; "02",
			// on the screen or on the row, asks to cancel the order.
			if("01".equals(orderStatusInfo)){
				setIntentClass(GlobalData.context, OrderRefundActivity.class, adapterTag);
			}else if("16".equals(orderStatusInfo)){
				orderManageView.initDialogInfo("用户提示", "您确定要取消该订单的退款申请吗？");
			}else if("02".equals(orderStatusInfo) || adapterTag.get("D44_70_PAY_STATUS").equals("02")){
				orderManageView.initDialogInfo("用户提示", "您确定要取消该订单吗？");
			}
			break;
		case R.id.activity_order_manage_item_pay:
			//支付功能
			Button payButton =	(Button) v;
			adapterTag = (Map<String, String>) payButton.getTag();
			// Only a row with status "02" reaches the pay screen; its pay mode picks the UnionPay
			// or Alipay code learned from the dictionary, and a mode matching neither leaves
			// payMethod out of the intent. The return skips the toast below.
			if("02".equals(orderStatusInfo) || adapterTag.get("D44_70_PAY_STATUS").equals("02")){
				Intent i=new Intent();
				String D44_70_PAY_MODE = adapterTag.get("D44_70_PAY_MODE");
				String serviceName = OrderManageLogic.searchInfoByKey(dataList, adapterTag.get("D44_70_BUSI_ID"));
				i.putExtra("subjectBody", serviceName);
				if(ylzfType.equals(D44_70_PAY_MODE)){
					i.putExtra("payMethod", ylzfType);
					i.putExtra("payName", "银联支付");
				}else if(zfbType.equals(D44_70_PAY_MODE)){
					i.putExtra("payMethod", zfbType);
					i.putExtra("payName", "支付宝支付");
				}
				i.putExtra("orderNo",adapterTag.get("I_ORDER_NO"));
				i.putExtra("payMoney", adapterTag.get("D44_70_ORDER_MONEY"));
				i.setClass(GlobalData.context, OrderPayActivity.class);
				this.startActivity(i);
				return;
			}
			CustomToast.showToast(getActivity(), "功能正在开发");
			break;
			
		case R.id.orderTypeButton:
			Button button = (Button) v;
			WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
			// The popup offset uses a quarter of the display width for x and five thirds of the
			// layout's bottom for y, multiplying before dividing, so a width of 1080 and a bottom
			// of 301 give x 270 and y 501.
			int x = (int) ((wm.getDefaultDisplay().getWidth())/4);
			LinearLayout linearLayout = (LinearLayout) fragmentView.findViewById(R.id.activity_order_manage_LinearLayout);
			int y = (int) ((linearLayout.getBottom()) * 5/3);
			orderManageView.showPopupWindow(GlobalData.context, button, linearLayout, wm, x, y);
			break;
		case R.id.back_bn:
			// Opened from the user center: clear that flag and go back there; otherwise return
			// through MainActivity.showDetails(2).
			if(UserCenterActivity.isOpenOrderMenu){
				UserCenterActivity.isOpenOrderMenu = false;
				setIntentClass(getActivity(), UserCenterActivity.class);
			}else{
				((MainActivity)(getActivity())).showDetails(2);
			}

			break;
		case R.id.public_dialog_right_bt:
			orderManageView.isShowDialog(false);
			isShowDialog = false;
			break;
		case R.id.public_dialog_left_bt:
			orderManageView.isShowDialog(false);
			isShowDialog = false;
			// Confirming sets iscancelRefund before the request so that logicFinish reads its
			// reply as a result code; the order cancel returns at once, and the refund cancel
			// falls through to break.
			if("02".equals(orderStatusInfo) || adapterTag.get("D44_70_PAY_STATUS").equals("02")){
				//取消该订单
				String I_ORDER_NO = adapterTag.get("I_ORDER_NO");
				iscancelRefund = true;
				orderManageLogic.cancelOrder(getActivity(), I_ORDER_NO);
					return;
			}else if("16".equals(orderStatusInfo)){
				String B04_PRINTNO = adapterTag.get("B04_PRINTNO");
				String D44_70_MONEY1 = adapterTag.get("D44_70_MONEY1");
				String B80_BOOK_STAT = adapterTag.get("B80_BOOK_STAT");
				String B50_SALE_MSG = adapterTag.get("B50_SALE_MSG");
				String B82_PRICE_TYPE = adapterTag.get("B82_PRICE_TYPE");
				String B82_FOOT_KIND = adapterTag.get("B82_FOOT_KIND");
				iscancelRefund = true;
				orderManageLogic.cancelRefund(getActivity(), B04_PRINTNO, D44_70_MONEY1, B80_BOOK_STAT, B50_SALE_MSG, B82_PRICE_TYPE, B82_FOOT_KIND);
			}
			break;
			default:
				// A tap on a row opens its details, carrying orderStruts in the row map, unless a
				// dialog is pending.
				if (!isShowDialog) {
					Map<String, String> map = (Map<String, String>) v.getTag();
					map.put("orderStruts", orderStruts);
					map.put("D44_70_PAY_STATUS", map.get("D44_70_PAY_STATUS"));
					setIntentClass(GlobalData.context, OrderDetailsActivity.class,map);
				}
				break;
		}
	}

	@Override
	public void positiveButtonCallBack(DialogInterface dialog, int id) {
		
	}

	@Override
	public void changeStrutsOrderType(String orderType) {
		strutsOrderType = orderType;
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (v.getId()) {
		case R.id.public_popup_window_dialog_listView:
			orderManageView.isShowDialog(false);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Runs the same steps as the tab clicks in onClick; it is called at creation and after a
	 * return from login, to reload whichever tab is selected.
	 */
	public void refreshListView(TextView view) {
		switch (view.getId()) {
		case R.id.week:
			if(tempList!=null){
				orderManageAdapter.getList().clear();
				orderManageAdapter.notifyDataSetChanged();
				page=1;
			}
			queryparameter = CalendarUtil.currentWeek();
			isCancelOrder = false;
			startLogic("00");
			week.setBackgroundResource(R.drawable.order_btn_press);
			month.setBackgroundResource(R.drawable.order_btn_unpress);
			all.setBackgroundResource(R.drawable.order_btn_unpress);
			clickWho=week;
			break;
		case R.id.month:
			if(tempList!=null){
				orderManageAdapter.getList().clear();
				orderManageAdapter.notifyDataSetChanged();
				page=1;
			}
			queryparameter = CalendarUtil.currentMonth();
			isCancelOrder = false;
			startLogic("00");
			week.setBackgroundResource(R.drawable.order_btn_unpress);
			month.setBackgroundResource(R.drawable.order_btn_press);
			all.setBackgroundResource(R.drawable.order_btn_unpress);
			clickWho=month;
			break;
		case R.id.all:
			if(tempList!=null){
				orderManageAdapter.getList().clear();
				orderManageAdapter.notifyDataSetChanged();
				page=1;
			}
			queryparameter = CalendarUtil.all();
			isCancelOrder = false;
			startLogic("00");
			week.setBackgroundResource(R.drawable.order_btn_unpress);
			month.setBackgroundResource(R.drawable.order_btn_unpress);
			all.setBackgroundResource(R.drawable.order_btn_press);
			clickWho=all;
			break;
		default:
			break;
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops with the last row visible, the next page is loaded if there is one:
		// with countPage 3 and page 1, page becomes 2 and the reply is appended through tempList.
		// At the last page a toast says all data is loaded. countPage is 0 before the first reply,
		// so no page is loaded then.
		if(scrollState==SCROLL_STATE_IDLE){
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if(page<countPage){
					page++;
					startLogic(orderStruts);
					CustomToast.showToast(getActivity(),"数据已加载..."+page+" 页");
				}else{
					CustomToast.showToast(getActivity(),"数据已加载完...");
				}
				
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
}
