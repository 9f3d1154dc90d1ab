/*
 * Binds order rows for an order-management list: each row is a map of string fields, which getView
 * turns into texts, colours and button visibility. Business, order-status and refund-status code
 * tables are loaded from the data dictionary on the first bind that needs them and kept in fields
 * for later rows. The adapter-wide mode set through setOrderStatusInfo picks the layout: "16"
 * gives the refund layout, while "01" and "05" adjust the buttons. The caller's click listener is
 * attached to the row and to both buttons, each tagged with the row map, so the listener can tell
 * which order was clicked.
 */
package gd.proj183.gardeBex.fun.order;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gardeBex.frame.logic.adapter.McBaseAdapter;
import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.util.TimerLogic;

import gd.proj183.R;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;

import java.util.List;
import java.util.Map;

/**
 * 订单管理
 */
public class OrderManageAdapter extends McBaseAdapter {

	/**
	 * BUSINESS dictionary entries, used to turn the D44_70_BUSI_ID code into the service name
	 * shown as the order type.
	 */
	private List<Map<String, String>> dataList;
	private View.OnClickListener onClickListener;
	/**
	 * 订单状态
	 */
	private String orderStatusInfo;
	/**
	 * ORDERSTATUS and REFUNDSTATUS dictionary entries, loaded lazily in getView and used for
	 * code-to-text lookups.
	 */
	private List<Map<String, String>> orderStatusList;
	private List<Map<String, String>> refundStatusList;

	/**
	 * Dictionaries are not loaded here; getView fills them on first use.
	 */
	public OrderManageAdapter(Context _context,
			List<Map<String, String>> _list) {
		super(_context, _list);
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		// The holder is stored under a keyed tag, so the plain tag stays free for the row map.
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_order_manage_item, null);
			vh = new ViewHolder();
			vh.orderNo = (TextView) convertView
					.findViewById(R.id.activity_order_manage_item_orderNo);
			vh.orderType = (TextView) convertView
					.findViewById(R.id.activity_order_manage_item_orderType);
			vh.transactionTime_info = (TextView) convertView.findViewById(R.id.activity_order_manage_item_transactionTime_info);
			vh.transactionAmount = (TextView) convertView
					.findViewById(R.id.activity_order_manage_item_transactionAmount);
			vh.transactionTime = (TextView) convertView
					.findViewById(R.id.activity_order_manage_item_transactionTime);
			vh.payStruts = (TextView) convertView
					.findViewById(R.id.activity_order_manage_item_pay_struts);
			vh.pay_struts_info = (TextView) convertView
					.findViewById(R.id.activity_order_manage_item_pay_struts_info);
			vh.payButton = (Button) convertView
					.findViewById(R.id.activity_order_manage_item_pay);
			vh.cancelOder = (Button) convertView
					.findViewById(R.id.activity_order_manage_item_cancelOrder);
			vh.activity_order_manage_item_bottom_line = convertView
					.findViewById(R.id.activity_order_manage_item_bottom_line);
			vh.activity_order_manage_item_dealwith_struts_Title = (TextView) convertView
					.findViewById(R.id.activity_order_manage_item_dealwith_struts_Title);
			vh.activity_order_manage_item_dealwith_struts_info = (TextView) convertView
					.findViewById(R.id.activity_order_manage_item_dealwith_struts_info);
			vh.refundTypeInfo = (TextView) convertView.findViewById(R.id.refundTypeInfo);
			vh.refund_reasonTitle = (TextView) convertView.findViewById(R.id.refund_reasonTitle);
			vh.refund_strutsTitle = (TextView) convertView.findViewById(R.id.refund_strutsTitle);
			vh.application_dateTitle = (TextView) convertView.findViewById(R.id.application_dateTitle);
			vh.refundType = (TextView) convertView.findViewById(R.id.refundType);
			vh.refund_reason = (TextView) convertView.findViewById(R.id.refund_reason);
			vh.refund_struts = (TextView) convertView.findViewById(R.id.refund_struts);
			vh.application_date = (TextView) convertView.findViewById(R.id.application_date);
			// Refund widgets start hidden only when a row is first inflated; mode "16" turns them
			// on during binding.
			vh.refundTypeInfo.setVisibility(View.GONE);
			vh.refund_reasonTitle.setVisibility(View.GONE);
			vh.refund_strutsTitle.setVisibility(View.GONE);
			vh.application_dateTitle.setVisibility(View.GONE);
			vh.refundType.setVisibility(View.GONE);
			vh.refund_reason.setVisibility(View.GONE);
			vh.refund_struts.setVisibility(View.GONE);
			vh.application_date.setVisibility(View.GONE);
			// setTag(int, Object) needs a resource id as key, so an existing app id is reused as
			// the key for the holder.
			convertView.setTag(R.anim.push_left_in, vh);

		} else {
			vh = (ViewHolder) convertView.getTag(R.anim.push_left_in);
		}

		map = list.get(position);
		// When the row has no data, the view is returned without binding.
		if (ObjectIsNull.hasData(map)) {
			DIYDebug.out("==map==" + map);
			convertView.setTag(map);
			// Each lookup reloads only while its cached list is null or empty, so an empty
			// dictionary is queried again on the next bind.
			if (dataList == null || dataList.size() <= 0) {
				dataList = DataDictionaryUtil.queryData(context,
						"BUSINESS");
			}
			if(orderStatusList==null||orderStatusList.size()<=0){
				orderStatusList = DataDictionaryUtil.queryData(context,
						"ORDERSTATUS");
			}
			if(refundStatusList==null||refundStatusList.size()<=0){
				refundStatusList = DataDictionaryUtil.queryData(context,
						"REFUNDSTATUS");
			}
			if (map != null && map.size() > 0) {
				
				// Sets a default processing-status text; the pay-status checks further down may
				// overwrite it for the same row.
				String D44_70_ORDERSTATUS=map.get("D44_70_ORDERSTATUS");
				addOrderStrutsInfo(vh, D44_70_ORDERSTATUS);
				vh.orderNo.setText(map.get("I_ORDER_NO"));
				String serviceName = OrderManageLogic
						.searchInfoByKey(dataList,map.get("D44_70_BUSI_ID"));
				String bookStat=map.get("B80_BOOK_STAT");
				String payStruts=map.get("D44_70_PAY_STATUS");
				//查询支付状态
				String payStrutsServiceName=OrderManageLogic.queryPayStruts(payStruts);
				vh.payStruts.setText(payStrutsServiceName);
				
				// Colour follows the translated text: "未支付" is red, "已确认" is green, and anything
				// else is black.
				if(payStrutsServiceName.equals("未支付")){
					vh.payStruts.setTextColor(Color.RED);
					
				}else if(payStrutsServiceName.equals("已确认")){
					vh.payStruts.setTextColor(Color.GREEN);
				}else{
					vh.payStruts.setTextColor(Color.BLACK);
				}
				vh.orderType.setText(serviceName);
				String timeString = TimerLogic.dealWithTimeFormat(
						map.get("D44_70_TRAN_DATE"),
						map.get("D44_70_TRAN_TIME"));
				vh.transactionTime.setText(timeString);
				vh.transactionAmount.setText(map
						.get("D44_70_ORDER_MONEY") + "元");
				// Reset on every bind because views are reused, so a row last bound in refund mode
				// does not keep these hidden.
				vh.payStruts.setVisibility(View.VISIBLE);
				vh.pay_struts_info.setVisibility(View.VISIBLE);
				// 退款列表：显示退款信息
				if("16".equals(orderStatusInfo)){
					vh.payStruts.setVisibility(View.GONE);
					vh.pay_struts_info.setVisibility(View.GONE);
					// Shows every refund widget, then hides the refund type pair again. The title
					// and value stay visible for reason, status and date.
					vh.refundTypeInfo.setVisibility(View.VISIBLE);
					vh.refund_reasonTitle.setVisibility(View.VISIBLE);
					vh.refund_strutsTitle.setVisibility(View.VISIBLE);
					vh.application_dateTitle.setVisibility(View.VISIBLE);
					vh.refundType.setVisibility(View.VISIBLE);
					vh.refund_reason.setVisibility(View.VISIBLE);
					vh.refund_struts.setVisibility(View.VISIBLE);
					vh.application_date.setVisibility(View.VISIBLE);
					vh.refundTypeInfo.setVisibility(View.GONE);
					vh.refundType.setVisibility(View.GONE);
					// addOrderStrutsInfo shows these again on every bind, so rows outside refund
					// mode get them back.
					vh.activity_order_manage_item_dealwith_struts_Title.setVisibility(View.GONE);
					vh.activity_order_manage_item_dealwith_struts_info.setVisibility(View.GONE);
					vh.transactionAmount.setText(map
							.get("D44_70_MONEY1") + "元");
					vh.cancelOder.setText("取消退款");
					String refund_struts=map.get("B80_BOOK_STAT");
					// Cancel-refund is offered only while B80_BOOK_STAT is "0"; the same code is
					// looked up in REFUNDSTATUS for the status text.
					if(!"0".equals(refund_struts)){
						vh.cancelOder.setVisibility(View.GONE);
					}else{
						vh.cancelOder.setVisibility(View.VISIBLE);
					}
					String refundStrutsName=OrderManageLogic
							.searchInfoByKey(refundStatusList,refund_struts);
					vh.refund_struts.setText(refundStrutsName);
					vh.refund_reason.setText(map.get("B50_SALE_MSG"));
					vh.payButton.setVisibility(View.GONE);
					vh.transactionTime.setVisibility(View.GONE);
					vh.transactionTime_info.setVisibility(View.GONE);
					vh.application_date.setText(map.get("D44_70_APPLYDATETIME"));
				}
				// Button setup and tagging happen only when a listener has been set before
				// binding.
				if (onClickListener != null) {
					if("01".equals(orderStatusInfo)){
						vh.cancelOder.setText("退款申请");
						vh.payButton.setVisibility(View.GONE);
						vh.cancelOder.setVisibility(View.GONE);
					}else if("05".equals(orderStatusInfo)){
						vh.payButton.setVisibility(View.GONE);
						vh.cancelOder.setVisibility(View.GONE);
					}
					// Tagging the row and both buttons with the same map lets one listener read
					// the order from whichever view was clicked.
					convertView.setTag(map);
					vh.payButton.setTag(map);
					vh.cancelOder.setTag(map);
					vh.payButton.setOnClickListener(onClickListener);
					vh.cancelOder.setOnClickListener(onClickListener);
					convertView.setOnClickListener(onClickListener);
					// Swaps the pressed and normal backgrounds; returning false leaves the event
					// to the button, so the click listener still fires.
					vh.payButton.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								v.setBackgroundResource(R.drawable.order_pay_down);
								
							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								v.setBackgroundResource(R.drawable.order_pay);

							}
							return false;
						}
					});
					vh.cancelOder.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								v.setBackgroundResource(R.drawable.order_cancel_down);
							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								v.setBackgroundResource(R.drawable.order_cancel);
			
							}
							return false;
						}
					});
				}
				final String strD44_70_PAY_STATUS = map.get("D44_70_PAY_STATUS");
				final String strD44_70_ORDERSTATUS = map.get("D44_70_ORDERSTATUS");
				// 根据支付状态显示处理状态
				if (strD44_70_PAY_STATUS.equals("03")
						|| strD44_70_PAY_STATUS.equals("04")) {

					vh.activity_order_manage_item_dealwith_struts_info.setText(setOrderStruts(strD44_70_ORDERSTATUS));
				}

				// Example: pay status "02" with order status "04" shows "已取消".
				if (strD44_70_PAY_STATUS.equals("02")) {
					if (strD44_70_ORDERSTATUS.equals("04")) {

						vh.activity_order_manage_item_dealwith_struts_info.setText("已取消");
					}

				}

				if (strD44_70_PAY_STATUS.equals("01")) {
					if (strD44_70_PAY_STATUS.equals("02")||strD44_70_PAY_STATUS.equals("01")) {

						vh.activity_order_manage_item_dealwith_struts_info.setText("处理中");
					}

				}
				// Runs after the block above, so a row with pay status "01" ends up showing "已受理".
				if (strD44_70_PAY_STATUS.equals("01")) {
					if (!strD44_70_PAY_STATUS.equals("02")
							|| !strD44_70_PAY_STATUS.equals("01")) {

						vh.activity_order_manage_item_dealwith_struts_info
								.setText("已受理");
					}

				}
				// This runs last, so it decides button and divider visibility for every row. Pay
				// and cancel show only for pay status "02" with order status "01". Whatever the
				// "01"/"05" modes set earlier is overwritten here; the refund list keeps its own
				// cancel-refund visibility.
				if (map.get("D44_70_PAY_STATUS").equals("02")
						&& map.get("D44_70_ORDERSTATUS").equals("01")) {
					vh.payButton.setVisibility(View.VISIBLE);
					vh.cancelOder.setVisibility(View.VISIBLE);
					vh.activity_order_manage_item_bottom_line
							.setVisibility(View.VISIBLE);
				} else {
					vh.payButton.setVisibility(View.GONE);
					vh.cancelOder.setVisibility(View.GONE);
					vh.activity_order_manage_item_bottom_line
							.setVisibility(View.GONE);

				}
				// Example: a refund row with pay status "03" and B80_BOOK_STAT "0" had cancel
				// hidden by the block above, and this shows it again.
				if("16".equals(orderStatusInfo)){
					vh.cancelOder.setVisibility("0".equals(map.get("B80_BOOK_STAT")) ? View.VISIBLE : View.GONE);
				}

			}

		}
		return convertView;
	}
	/**
	 * 根据ORDERSTATUS查询对应的中文描述
	 */
	public String setOrderStruts(String orderStruts) {
		String result = DataDictionaryUtil.queryServiceInfo("ORDERSTATUS",
				orderStruts);
		return result;
	}
	/**
	 * 处理 处理状态
	 */
	public void addOrderStrutsInfo(ViewHolder vh,String D44_70_ORDERSTATUS) {
		vh.activity_order_manage_item_dealwith_struts_Title
				.setVisibility(View.VISIBLE);
		vh.activity_order_manage_item_dealwith_struts_info
				.setVisibility(View.VISIBLE);
		vh.activity_order_manage_item_dealwith_struts_Title.setText("处理状态");
		// This local shadows the field of the same name: it holds the status description, not the
		// list mode.
		String orderStatusInfo = OrderManageLogic
				.searchInfoByKey(orderStatusList,D44_70_ORDERSTATUS);
		DIYDebug.out("==orderStatusInfo=="+orderStatusInfo);
		vh.activity_order_manage_item_dealwith_struts_info.setText(orderStatusInfo);
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	/**
	 * Read on each bind, so set it before rows are shown. Rows already on screen change only when
	 * they are bound again.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Holds the row's child views, found once per inflated view and reused when the view is
	 * recycled.
	 */
	private static class ViewHolder {
		TextView orderNo;// 订单号
		TextView orderType;// 订单类型
		TextView transactionTime;// 交易时间
		TextView transactionTime_info;// 交易时间
		TextView transactionAmount;// 交易金额
		TextView payStruts;// 支付状态
		TextView pay_struts_info;
		Button payButton;// 去支付
		Button cancelOder;// 取消订单

		// 订单状态
		TextView activity_order_manage_item_dealwith_struts_Title;
		// 订单状态值
		TextView activity_order_manage_item_dealwith_struts_info;

		// 分隔线
		View activity_order_manage_item_bottom_line;
		
		TextView refundTypeInfo;
		TextView refund_reasonTitle;
		TextView refund_strutsTitle;
		TextView application_dateTitle;
		TextView refundType;
		TextView refund_reason;
		TextView refund_struts;
		TextView application_date;
	}

	/**
	 * 订单状态
	 */
	public void setOrderStatusInfo(String orderStatusInfo) {
		this.orderStatusInfo = orderStatusInfo;
	}

	public String getOrderStatusInfo() {
		return orderStatusInfo;
	}

}
