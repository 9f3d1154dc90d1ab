/*
 * Builds and fills an order-details screen from a `Map` of order fields. `initui` looks up every
 * widget once and hides the data sections. `setUIDate` then stores the map and runs the section
 * fillers in a fixed order: header, transaction time, costs, recipient, status, then the cancel
 * button. Each filler reveals its own section only when its data passes the `hasData` checks.
 * `setListener` sends the cancel button and the five section titles to a single click listener,
 * and `isShow4OrderInfo` toggles the collapsible sections by layout id. `getPayType` and
 * `setOrderStruts(String)` turn codes into display text through the data dictionary.
 */
package gd.proj183.gardeBex.fun.order;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;
import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectCompartor;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.util.TimerLogic;

import gd.proj183.R;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * 
 * @desc 订单详情页面
 * 
 */
public class OrderDetailsView extends CommonView {

	static SimpleDateFormat forma = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private String D44_70_ORDERSTATUS;

	/** 支付方式 **/
	private TextView payType;
	/** 支付状态 **/
	private TextView payStruts;
	/** 订单状态 **/
	private TextView orderType;

	private TextView name;
	private TextView code;
	private TextView phone;
	private TextView address;

	// 按钮
	private Button updateOrder;

	private TextView public_tip_info;

	/** 订单号 **/
	private TextView orderNumber;

	private TextView serviceType;

	private TextView activity_order_details_order_PreprocessingNumber;

	private TextView transactionTime;

	private LinearLayout activity_order_details_baseinfo;
	private LinearLayout activity_order_details_order_hint;
	private LinearLayout activity_order_details_order_none_hint;
	private LinearLayout activity_order_details_serviceinfo;
	private LinearLayout activity_order_details_recipientinfo;
	private LinearLayout activity_order_details_invoiceinfo;
	private LinearLayout activity_order_details_costinfo;

	private LinearLayout activity_order_details_PreprocessingNumber_LinearLayout;

	private RelativeLayout activity_order_details_baseinfo_expand_relativeLayout;
	private RelativeLayout activity_order_details_baseinfo_expand_title;
	private RelativeLayout activity_order_details_serviceinfo_expand_title;
	private RelativeLayout activity_order_details_recipientinfo_expand_title;
	private RelativeLayout activity_order_details_invoiceinfo_expand_title;
	private RelativeLayout activity_order_details_costinfo_expand_title;
	private LinearLayout activity_order_details_recipientinfo_expand_relativeLayout;
	private LinearLayout activity_order_details_invoiceinfo_expand_relativeLayout;
	private LinearLayout activity_order_details_costinfo_expand_linearLayout;
	private LinearLayout serviceinfoLinearLayout;

	// 发票信息
	private LinearLayout invoiceinfo;

	private View link2;
	private View link3;
	private View link4;
	private View link5;

	private ImageView activity_order_details_baseinfo_flag;
	private ImageView activity_order_details_serviceinfo_flag;
	private ImageView activity_order_details_recipientinfo_flag;
	private ImageView activity_order_details_invoiceinfo_flag;
	private ImageView activity_order_details_costinfo_flag;

	private TextView invoiceInfoTypeInfo;
	// 发票种类
	private TextView invoiceInfoType;

	private TextView invoiceTitleInfo;
	// 发票抬头
	private TextView invoiceTitle;

	// 发票类型
	private TextView invoiceTypeInfo;
	// 发票类型
	private TextView invoiceType;

	// 发票地址
	private TextView invoiceAddressInfo;
	// 发票地址
	private TextView invoiceAddress;

	// 发票金额
	private TextView invoiceAMTInfo;
	// 发票金额
	private TextView invoiceAMT;

	/**
	 * Holds the order map from the latest `setUIDate` call; `setListener` copies it into the
	 * cancel button's tag.
	 */
	private Map<String, Object> map;

	// 费用信息
	private TextView basicfee;
	// 基本资费
	private TextView basicfeeTitle;
	private TextView servicefee;
	// 增值服务资费
	private TextView servicefeeTitle;
	private TextView handlingcharge;
	// 上门揽件费用
	private TextView handlingchargeTitle;
	private TextView latefees;
	// 滞纳金
	private TextView latefeesTitle;

	/**
	 * Shared two-decimal formatter for every amount shown, so 12.5 becomes "12.50" before "元" is
	 * appended.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Only forwards to `CommonView`; all widget lookup happens later in `initui`, which
	 * `CommonView` is expected to call.
	 */
	public OrderDetailsView(Context viewContext, int layoutResId) {
		super(viewContext, layoutResId);
	}

	/**
	 * Must run before any setter, because every widget field starts null until these
	 * `findViewById` calls assign it.
	 */
	@Override
	public void initui() {
		super.initui();

		public_title_setting.setVisibility(View.GONE);
		public_title_name.setText("订单详情");
		public_tip_info = (TextView) view.findViewById(R.id.public_tip_info);
		// This loading text stays on screen until a data setter has something to show.
		public_tip_info.setText(R.string.loading_net_info);
		// 支付方式
		payType = (TextView) view
				.findViewById(R.id.activity_order_manage_item_unionpay);
		// 支付状态
		payStruts = (TextView) view
				.findViewById(R.id.activity_order_manage_item_orderStruts);
		// 订单状态
		orderType = (TextView) view
				.findViewById(R.id.activity_order_manage_item_orderType);
		transactionTime = (TextView) view
				.findViewById(R.id.activity_order_manage_item_transactionTime);

		// 初始化数据
		name = (TextView) view.findViewById(R.id.activity_order_details_name);
		code = (TextView) view.findViewById(R.id.activity_order_details_order_code);
		phone = (TextView) view.findViewById(R.id.activity_order_details_order_phone);
		address = (TextView) view
				.findViewById(R.id.activity_order_details_order_address);

		serviceinfoLinearLayout = (LinearLayout) view
				.findViewById(R.id.activity_order_details_serviceinfo_LinearLayout);

		activity_order_details_recipientinfo = (LinearLayout) view
				.findViewById(R.id.activity_order_details_recipientinfo);

		updateOrder = (Button) view
				.findViewById(R.id.activity_order_details_update_order);

		link2 = view.findViewById(R.id.link2);
		link3 = view.findViewById(R.id.link3);
		link4 = view.findViewById(R.id.link4);
		link5 = view.findViewById(R.id.link5);

		// The order of these calls matters: `initOrderFrame` uses `updateOrder` found above, and
		// `initCostInfo` reads `invoiceinfo`, which `initInvoice` assigns, so reordering them
		// throws `NullPointerException`.
		initOrderTipInfo();
		initOrderFrame();
		initInvoice();
		initCostInfo();
		init4ExpandViewInfo();
	}

	/**
	 * Caches the section containers and hides them all, plus the cancel button, so nothing shows
	 * until a setter reveals its own section.
	 */
	public void initOrderFrame() {
		activity_order_details_order_hint = (LinearLayout) view
				.findViewById(R.id.activity_order_details_order_hint);
		activity_order_details_order_none_hint = (LinearLayout) view
				.findViewById(R.id.activity_order_details_order_none_hint);
		activity_order_details_baseinfo = (LinearLayout) view
				.findViewById(R.id.activity_order_details_baseinfo);
		activity_order_details_serviceinfo = (LinearLayout) view
				.findViewById(R.id.activity_order_details_serviceinfo);
		activity_order_details_serviceinfo = (LinearLayout) view
				.findViewById(R.id.activity_order_details_serviceinfo);
		activity_order_details_recipientinfo = (LinearLayout) view
				.findViewById(R.id.activity_order_details_recipientinfo);
		activity_order_details_invoiceinfo = (LinearLayout) view
				.findViewById(R.id.activity_order_details_invoiceinfo);
		activity_order_details_costinfo = (LinearLayout) view
				.findViewById(R.id.activity_order_details_costinfo);

		activity_order_details_order_hint.setVisibility(View.GONE);
		activity_order_details_baseinfo.setVisibility(View.GONE);
		activity_order_details_serviceinfo.setVisibility(View.GONE);
		activity_order_details_recipientinfo.setVisibility(View.GONE);
		activity_order_details_invoiceinfo.setVisibility(View.GONE);
		activity_order_details_costinfo.setVisibility(View.GONE);

		// `updateOrder` must already be assigned by `initui`; this call depends on that earlier
		// lookup.
		updateOrder.setVisibility(View.GONE);
	}

	/**
	 * Each invoice field has a value view and a matching label view (the `...Info` fields), so
	 * `setInvoiceInfo` can hide a label together with its empty value.
	 */
	public void initInvoice() {
		// 发票信息
		invoiceinfo = (LinearLayout) view
				.findViewById(R.id.activity_order_details_invoiceinfo);
		invoiceinfo.setVisibility(View.GONE);

		// 发票信息 开始
		invoiceInfoType = (TextView) view
				.findViewById(R.id.activity_order_details_order_invoiceInfoType);
		invoiceTitle = (TextView) view
				.findViewById(R.id.activity_order_details_order_invoiceTitle);
		invoiceType = (TextView) view
				.findViewById(R.id.activity_order_details_order_invoiceType);
		invoiceAddress = (TextView) view
				.findViewById(R.id.activity_order_details_order_invoiceAddress);
		invoiceAMT = (TextView) view
				.findViewById(R.id.activity_order_details_order_invoiceAMT);

		invoiceInfoTypeInfo = (TextView) view
				.findViewById(R.id.activity_order_details_order_invoiceInfoTypeInfo);
		invoiceTitleInfo = (TextView) view
				.findViewById(R.id.activity_order_details_order_invoiceTitleInfo);
		invoiceTypeInfo = (TextView) view
				.findViewById(R.id.activity_order_details_order_invoiceTypeInfo);
		invoiceAddressInfo = (TextView) view
				.findViewById(R.id.activity_order_details_order_invoiceAddressInfo);
		invoiceAMTInfo = (TextView) view
				.findViewById(R.id.activity_order_details_order_invoiceAMTInfo);

		invoiceinfo.setVisibility(View.GONE);
	}

	/**
	 * As in the invoice section, each fee view is paired with a title view so that a whole row can
	 * be hidden.
	 */
	public void initCostInfo() {
		// 费用信息 开始
		basicfee = (TextView) view
				.findViewById(R.id.activity_order_costdetails_basicfee);
		servicefee = (TextView) view
				.findViewById(R.id.activity_order_costdetails_order_servicefee);
		handlingcharge = (TextView) view
				.findViewById(R.id.activity_order_costdetails_order_handlingcharge);
		latefees = (TextView) view
				.findViewById(R.id.activity_order_costdetails_order_latefees);

		basicfeeTitle = (TextView) view
				.findViewById(R.id.activity_order_costdetails_basicfeeTitle);
		servicefeeTitle = (TextView) view
				.findViewById(R.id.activity_order_costdetails_order_servicefeeTitle);
		handlingchargeTitle = (TextView) view
				.findViewById(R.id.activity_order_costdetails_order_handlingchargeTitle);
		latefeesTitle = (TextView) view
				.findViewById(R.id.activity_order_costdetails_order_latefeesTitle);

		// Reads `invoiceinfo`, so `initInvoice` has to run first.
		invoiceinfo.setVisibility(View.GONE);
	}

	/**
	 * @desc 设置费用
	 * 
	 * @param map
	 */
	public void setCostInfo(Map<String, Object> map) {
		// Once the map has data, keys `B60_PER_FEE` and `B89_PAY_SUM` must be present and hold
		// numbers, and `B89_PAY_SUM` must be a `String`. Otherwise the parsing below throws a
		// `NullPointerException`, a `ClassCastException` or a `NumberFormatException`.
		if (ObjectIsNull.hasData(map)) {
			Object basicFeeInfo = map.get("B89_PAY_SUM");// 基础资费添加紧急费用
			Object serviceFeeInfo = map.get("B60_MAIL_FEE");
			Object handlingChargeInfo = map.get("B04_FEE2");
			Object lateFeesInfo = map.get("B60_TOTAL_FEE");
			Object B60_PER_FEE = map.get("B60_PER_FEE");
			int rebackInfo;
			ObjectCompartor objectCompartor = new ObjectCompartor();
			//=================添加紧急费用=====================
			Double perFee = Double.parseDouble(B60_PER_FEE.toString());
			Double basicFeeInfoF = Double.parseDouble((String) basicFeeInfo);
			Double basicFeeInfo1 = perFee + basicFeeInfoF;
			rebackInfo = objectCompartor.compare(basicFeeInfo1.toString(),
					"0.00");
			// A fee row is filled when the comparison against "0.00" returns zero or more.
			// Otherwise the value and its title are both hidden.
			if (rebackInfo >= 0) {
				Double basicFeeInfoDouble = Double.parseDouble(basicFeeInfo1
						.toString());
				basicfee.setText(df.format(basicFeeInfoDouble) + "元");
			} else {
				basicfee.setVisibility(View.GONE);
				basicfeeTitle.setVisibility(View.GONE);
			}

			// The other three fees use the same compare-then-format pattern. They use only
			// `toString()`, so the values may be any object whose text parses as a `double`.
			rebackInfo = objectCompartor
					.compare(serviceFeeInfo.toString(), "0.00");
			if (rebackInfo >= 0) {
				Double serviceFeeInfoDouble = Double.parseDouble(serviceFeeInfo
						.toString());
				servicefee.setText(df.format(serviceFeeInfoDouble) + "元");
			} else {
				servicefee.setVisibility(View.GONE);
				servicefeeTitle.setVisibility(View.GONE);
			}

			rebackInfo = objectCompartor.compare(
					handlingChargeInfo.toString(), "0.00");
			if (rebackInfo >= 0) {
				Double handlingChargeInfoDouble = Double
						.parseDouble(handlingChargeInfo.toString());
				handlingcharge
						.setText(df.format(handlingChargeInfoDouble) + "元");
			} else {
				handlingcharge.setVisibility(View.GONE);
				handlingchargeTitle.setVisibility(View.GONE);
			}

			rebackInfo = objectCompartor.compare(lateFeesInfo.toString(),
					"0.00");
			if (rebackInfo >= 0) {
				Double lateFeesInfoDouble = Double.parseDouble(lateFeesInfo
						.toString());
				latefees.setText(df.format(lateFeesInfoDouble) + "元");
			} else {
				latefees.setVisibility(View.GONE);
				latefeesTitle.setVisibility(View.GONE);
			}
			// Reveals the cost section after all four rows are decided, and drops the "none" hint.
			activity_order_details_order_none_hint.setVisibility(View.GONE);
			activity_order_details_costinfo.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * @desc 设置发票信息
	 * 
	 * @param dateMap
	 */
	public void setInvoiceInfo(Map<String, String> dateMap) {
		// All five invoice keys must be present. If any is missing, the whole invoice section is
		// hidden and no field is touched.
		if (ObjectIsNull.hasData(dateMap)
				&& dateMap.containsKey("D44_70_DETAILTYPE")
				&& dateMap.containsKey("D44_70_FP_CSTMTYPE")
				&& dateMap.containsKey("D44_70_FP_CSTMNAME")
				&& dateMap.containsKey("D44_70_STANDARD_ADD")
				&& dateMap.containsKey("D44_70_AMT1")) {
			String infoType = dateMap.get("D44_70_DETAILTYPE");
			String type = dateMap.get("D44_70_FP_CSTMTYPE");
			String cstmName = dateMap.get("D44_70_FP_CSTMNAME");
			String standardAdd = dateMap.get("D44_70_STANDARD_ADD");
			String AMT = dateMap.get("D44_70_AMT1");

			// Customer-type codes become text: "01" becomes 个人 and "02" becomes 单位. Any other
			// non-empty code is shown as received.
			if (ObjectIsNull.hasData(type)) {
				if ("01".equals(type)) {
					type = "个人";
				} else if ("02".equals(type)) {
					type = "单位";
				}
			}

			// Only detail type "01" has a text mapping (普通发票). Other values are displayed raw.
			if (ObjectIsNull.hasData(infoType)) {
				if ("01".equals(infoType)) {
					infoType = "普通发票";
				}
				invoiceinfo.setVisibility(View.GONE);
				invoiceInfoTypeInfo.setVisibility(View.VISIBLE);
				invoiceInfoType.setText(infoType);
			} else {
				invoiceInfoType.setVisibility(View.GONE);
				invoiceInfoTypeInfo.setVisibility(View.GONE);
			}

			if (ObjectIsNull.hasData(cstmName)) {
				invoiceinfo.setVisibility(View.GONE);
				invoiceTitle.setText(cstmName);
			} else {
				invoiceTitle.setVisibility(View.GONE);
				invoiceTitleInfo.setVisibility(View.GONE);
			}

			if (ObjectIsNull.hasData(type)) {
				invoiceinfo.setVisibility(View.GONE);
				invoiceType.setText(type);
			} else {
				invoiceType.setVisibility(View.GONE);
				invoiceTypeInfo.setVisibility(View.GONE);
			}

			// Unlike the cost rows, the invoice amount needs a comparison result strictly above
			// zero, so "0.00" hides the amount row. An empty `AMT` leaves both amount views
			// untouched.
			ObjectCompartor objectCompartor = new ObjectCompartor();
			int i;
			if (ObjectIsNull.hasData(AMT)) {
				i = objectCompartor.compare(AMT.toString(), "0.00");
				if (i > 0) {
					invoiceinfo.setVisibility(View.GONE);
					Double AMTDouble = Double.parseDouble(AMT.toString());
					invoiceAMT.setText(df.format(AMTDouble) + "元");
				} else {
					invoiceAMT.setVisibility(View.GONE);
					invoiceAMTInfo.setVisibility(View.GONE);
				}
			}

			if (ObjectIsNull.hasData(standardAdd)) {
				invoiceinfo.setVisibility(View.GONE);
				invoiceAddress.setText(standardAdd);
			} else {
				invoiceAddress.setVisibility(View.GONE);
				invoiceAddressInfo.setVisibility(View.GONE);
			}
			// Clears the "none" hint whenever the invoice keys were all present, whatever the
			// individual fields held.
			activity_order_details_order_none_hint.setVisibility(View.GONE);
			if (ObjectIsNull.hasData(infoType)) {
				activity_order_details_invoiceinfo.setVisibility(View.GONE);
			} else {
				activity_order_details_invoiceinfo.setVisibility(View.GONE);
			}
		} else {
			activity_order_details_invoiceinfo.setVisibility(View.GONE);
		}
	}

	/**
	 * Requires `initui` to have run, since both `updateOrder` and the section titles must already
	 * be found.
	 */
	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// The listener must also implement `View.OnClickListener`, or this cast throws
		// `ClassCastException`.
		View.OnClickListener clickListener = (View.OnClickListener) listener;

		updateOrder.setOnClickListener(clickListener);
		// Action 0 is `MotionEvent.ACTION_DOWN` and action 1 is `ACTION_UP`. The button swaps to
		// the pressed drawable on down and back to the normal one on up. A gesture that ends in
		// `ACTION_CANCEL` keeps the pressed look.
		updateOrder.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == 0) {
					arg0.setBackgroundResource(R.drawable.glb_button_down);
				} else if (arg1.getAction() == 1) {
					arg0.setBackgroundResource(R.drawable.glb_button);
				}
				// Returning false leaves the event unconsumed, so the click listener set above
				// still receives the tap.
				return false;
			}
		});
		setListener4ExpandViewInfo(clickListener);

		// The tag is the map held at this moment. If `setUIDate` has not run yet, the tag is null
		// and a later `setUIDate` does not update it.
		updateOrder.setTag(map);
	}

	/**
	 * Entry point for order data. The object must be a `Map<String, Object>`, or the cast fails
	 * when the map's contents are used.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setUIDate(Object date) {
		map = (Map<String, Object>) date;

		// 订单基本信息
		if (ObjectIsNull.hasData(map)) {
			// The body dereferences map, so this branch relies on hasData returning true for
			// a usable value.
			setOrderTipinfo(map);
			// 交易时间
			String D44_70_ORDERTIME = (String) map.get("B51_SEND_AREA");
			// The transaction time is taken from key `B51_SEND_AREA` and passed through
			// `TimerLogic` with a null second argument before display.
			String time = TimerLogic.dealWithTimeFormat(D44_70_ORDERTIME, null);
			transactionTime.setText(time);
			
			// 费用信息
			setCostInfo(map);
			// 收件人信息
			setRecipientIinfo(map);
			// `setOrderStruts` must run before `isShowUpdateOrder`, because the latter decides
			// from the text these status views now hold, not from the map.
			setOrderStruts(map);
			isShowUpdateOrder(true);

			List<Map<String, String>> serviceInfoList = (List<Map<String, String>>) map
					.get("serviceInfo");

			// The service section is made visible in both branches. Rows are rebuilt only when the
			// `serviceInfo` list has data; otherwise any rows already in the container stay.
			if (ObjectIsNull.hasData(serviceInfoList)) {
				activity_order_details_serviceinfo.setVisibility(View.VISIBLE);
				addServiceInfoView(serviceInfoList, serviceinfoLinearLayout);
			} else {
				activity_order_details_serviceinfo.setVisibility(View.VISIBLE);
			}

			// Reveals the base-information block only after every sub-section setter has run.
			activity_order_details_order_none_hint.setVisibility(View.GONE);
			activity_order_details_baseinfo.setVisibility(View.VISIBLE);
		} else {
			activity_order_details_baseinfo.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置订单状态
	 * 
	 * @param map
	 */
	public void setOrderStruts(Map<String, Object> map) {

		// Needs `D44_70_PAY_STATUS` to be a non-null `String`, because the `equals` calls below
		// run on it directly and would throw `NullPointerException` otherwise.
		String payStrutsInfo = (String) map.get("D44_70_PAY_STATUS");
		// The pay-status label comes from `OrderManageLogic`. `isShowUpdateOrder` later compares
		// this text with 未支付.
		String payStrutsInfo_TEXT = OrderManageLogic.queryPayStruts(payStrutsInfo);
		payStruts.setText(payStrutsInfo_TEXT);
		// 支付方式
		String B60_PAY_TYPE = (String) map.get("B60_PAY_TYPE");
		// The pay-type code from `B60_PAY_TYPE` is turned into a name by scanning the `PAYMETHOD`
		// dictionary in `getPayType`.
		String D44_70_PAY_TYPE = getPayType(B60_PAY_TYPE);
		payType.setText(D44_70_PAY_TYPE);

		String strD44_70_PAY_STATUS = (String) map.get("D44_70_PAY_STATUS");
		String strD44_70_ORDERSTATUS = (String) map.get("I_OB_MAILFLAG");
		// The default order-status text is the `ORDERSTATUS` dictionary entry for the mail-flag
		// code. The conditions below may then replace it with fixed text.
		orderType.setText(setOrderStruts(strD44_70_ORDERSTATUS));
		if (strD44_70_PAY_STATUS.equals("03")
				|| strD44_70_PAY_STATUS.equals("04")) {
			orderType.setText(setOrderStruts(strD44_70_ORDERSTATUS));
		}
		// Pay status "02" combined with mail flag "04" is always shown as 已取消, whatever the
		// dictionary text was.
		if (strD44_70_PAY_STATUS.equals("02")
				&& "04".equals(strD44_70_ORDERSTATUS)) {
			orderType.setText("已取消");
		}
		if (strD44_70_PAY_STATUS.equals("01")
				&& (strD44_70_PAY_STATUS.equals("02") || strD44_70_PAY_STATUS
						.equals("01"))) {
			orderType.setText("处理中");
		}
		if (strD44_70_PAY_STATUS.equals("01")
				&& (!strD44_70_PAY_STATUS.equals("02") || !strD44_70_PAY_STATUS
						.equals("01"))) {
			orderType.setText("已受理");
		}
	}

	/**
	 * @desc 订单状态
	 * 
	 * @param I_OB_MAILFLAG
	 * @return
	 */
	public String setOrderStruts(String I_OB_MAILFLAG) {
		// Overloads the `Map` version by name, but takes a raw code and returns the dictionary
		// text for it without touching any view.
		return DataDictionaryUtil.queryServiceInfo("ORDERSTATUS", I_OB_MAILFLAG);
	}

	/**
	 * desc 初始化订单头信息
	 */
	public void initOrderTipInfo() {
		// 订单号
		orderNumber = (TextView) view
				.findViewById(R.id.activity_order_details_order_orderNumber);
		serviceType = (TextView) view
				.findViewById(R.id.activity_order_details_order_serviceType);
		activity_order_details_order_PreprocessingNumber = (TextView) view
				.findViewById(R.id.activity_order_details_order_PreprocessingNumber);
		activity_order_details_PreprocessingNumber_LinearLayout = (LinearLayout) view
				.findViewById(R.id.activity_order_details_PreprocessingNumber_LinearLayout);
		// The preprocessing-number row starts hidden. Only `setPreprocessingNumber` with a
		// non-empty value shows it.
		activity_order_details_PreprocessingNumber_LinearLayout
				.setVisibility(View.GONE);
	}

	/**
	 * desc 显示订单头信息
	 * 
	 * @param map
	 */
	public void setOrderTipinfo(Map<String, Object> map) {
		// Shows the order number as received, and the service type as the `BUSINESS` dictionary
		// text for `I_BUSI_NO`. The header hint is hidden when the map is empty.
		if (ObjectIsNull.hasData(map)) {
			// 增值服务类型
			String I_BUSI_NO = (String) map.get("I_BUSI_NO");
			String D44_70_BUS_NO = DataDictionaryUtil.queryServiceInfo(
					"BUSINESS", I_BUSI_NO);

			// 订单号
			String I_ORDER_NO = (String) map.get("I_ORDER_NO");

			orderNumber.setText(I_ORDER_NO);
			serviceType.setText(D44_70_BUS_NO);
			serviceType.setText(D44_70_BUS_NO);

			activity_order_details_order_hint.setVisibility(View.VISIBLE);
		} else {
			activity_order_details_order_hint.setVisibility(View.GONE);
		}
	}

	/**
	 * desc 显示预处理号
	 * 
	 * @param PreprocessingNumber
	 */
	public void setPreprocessingNumber(String PreprocessingNumber) {
		// Only ever shows the row. An empty argument leaves the row as it was, rather than hiding
		// it again.
		if (ObjectIsNull.hasData(PreprocessingNumber)) {
			activity_order_details_PreprocessingNumber_LinearLayout
					.setVisibility(View.VISIBLE);
			activity_order_details_order_PreprocessingNumber
					.setText(PreprocessingNumber);
		}
	}

	/**
	 * desc 设置收件人信息
	 * 
	 * @param recipientIinfo
	 */
	public void setRecipientIinfo(Map<String, Object> recipientIinfo) {
		// The recipient section is shown only when all four fields have data; if any one is
		// missing, the whole section is hidden.
		if (ObjectIsNull.hasData(recipientIinfo)) {

			String I_RCVR_NAME = (String) recipientIinfo.get("I_RCVR_NAME");
			String I_SND_ZIPCODE = (String) recipientIinfo.get("B30_CSTM_ZIP");
			String I_RCVR_TEL = (String) recipientIinfo.get("I_RCVR_TEL");
			String I_RCVR_ADDR = (String) recipientIinfo.get("I_RCVR_ADDR");

			// The zip code is read from `B30_CSTM_ZIP`, not from an `I_RCVR_*` key like the other
			// three fields.
			if (ObjectIsNull.hasData(I_RCVR_NAME)
					&& ObjectIsNull.hasData(I_SND_ZIPCODE)
					&& ObjectIsNull.hasData(I_RCVR_TEL)
					&& ObjectIsNull.hasData(I_RCVR_ADDR)) {

				activity_order_details_recipientinfo
						.setVisibility(View.VISIBLE);
				activity_order_details_order_none_hint.setVisibility(View.GONE);

				// The literal string "null" is displayed as blank text, so a value that was
				// serialised from null does not show as the word "null".
				if (!"null".equals(I_RCVR_NAME)) {
					name.setText(I_RCVR_NAME);
				} else {
					name.setText("");
				}
				if (!"null".equals(I_SND_ZIPCODE)) {
					// A zip of "999999" hides the zip view's parent row instead of showing it.
					// Nothing in this method makes that row visible again on a later call.
					if (I_SND_ZIPCODE != null && I_SND_ZIPCODE.equals("999999")) {
						View parent = (View) code.getParent();
						parent.setVisibility(View.GONE);
					}
					code.setText(I_SND_ZIPCODE);

				} else {
					code.setText("");
				}
				if (!"null".equals(I_RCVR_TEL)) {
					phone.setText(I_RCVR_TEL);
				} else {
					phone.setText("");
				}
				if (!"null".equals(I_RCVR_ADDR)) {
					address.setText(I_RCVR_ADDR);
				} else {
					address.setText("");
				}
			} else {
				activity_order_details_recipientinfo.setVisibility(View.GONE);
			}
		} else {
			activity_order_details_recipientinfo.setVisibility(View.GONE);
		}
	}

	/**
	 * @desc 是否显示撤销订单
	 * @param isShowUpdateOrder
	 */
	public void isShowUpdateOrder(boolean isShowUpdateOrder) {
		// The decision rests only on the current text of `orderType` and `payStruts`, so the
		// status views must be filled first.
		DIYDebug.out("==D44_70_ORDERSTATUS==" + D44_70_ORDERSTATUS);
		String info = orderType.getText().toString();
		String payStrutsString = "";
		if (payStruts != null && payStruts.getText() != null) {
			payStrutsString = payStruts.getText().toString();
		}
		DIYDebug.out("==info==" + info);
		if (!isShowUpdateOrder) {
			updateOrder.setVisibility(View.GONE);
		} else {
			// The cancel button appears only when the status text is "01" or 新单 and the pay text
			// is 未支付. Otherwise this branch leaves the button's visibility unchanged, which is
			// `GONE` from `initOrderFrame` unless an earlier call showed it.
			if (ObjectIsNull.hasData(info)
					&& ("01".equals(info) || "新单".equals(info))
					&& "未支付".equals(payStrutsString)) {
				activity_order_details_order_none_hint.setVisibility(View.GONE);
				updateOrder.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Exposes the service-row container so callers can pass it to the static `addServiceInfoView`.
	 */
	public LinearLayout getAddServiceInfoView() {
		return this.serviceinfoLinearLayout;
	}

	/**
	 * @desc 动态添加服务信息
	 * 
	 * @param serviceInfoList
	 * @param view
	 */
	public static void addServiceInfoView(List<Map<String, String>> serviceInfoList,
			LinearLayout view) {
		// Clearing first means a repeat call replaces the rows rather than appending duplicates.
		// An empty or null list leaves the container empty.
		view.removeAllViews();

		if (ObjectIsNull.hasData(serviceInfoList)) {
			// 动态设置增值服务信息

			for (Map<String, String> serviceInfo : serviceInfoList) {
				// Because this method is static, `layoutInflater` must be a static member of the
				// superclass. Inflating with a null parent ignores the item root's XML layout
				// parameters.
				LinearLayout linearLayout = (LinearLayout) layoutInflater
						.inflate(
								R.layout.activity_order_details_serviceinfo_item,
								null);

				TextView serviceName = (TextView) linearLayout
						.findViewById(R.id.activity_order_details_serviceinfo_item_service_name);
				TextView serviceValue = (TextView) linearLayout
						.findViewById(R.id.activity_order_details_serviceinfo_item_service_value);

				// Each map must hold `serviceName` and `serviceValue` entries. A missing key
				// yields null, which is set on the `TextView` as the text.
				String name = serviceInfo.get("serviceName");
				serviceName.setText(name);
				String serviceVaule = serviceInfo.get("serviceValue");
				serviceValue.setText(serviceVaule);
				view.addView(linearLayout);
			}
		}
	}

	/**
	 * Must run before `setListener`, which attaches click handlers to the five titles found here.
	 */
	public void init4ExpandViewInfo() {
		activity_order_details_baseinfo_expand_title = (RelativeLayout) view
				.findViewById(R.id.activity_order_details_baseinfo_expand_title);
		activity_order_details_serviceinfo_expand_title = (RelativeLayout) view
				.findViewById(R.id.activity_order_details_serviceinfo_expand_title);
		activity_order_details_recipientinfo_expand_title = (RelativeLayout) view
				.findViewById(R.id.activity_order_details_recipientinfo_expand_title);
		activity_order_details_invoiceinfo_expand_title = (RelativeLayout) view
				.findViewById(R.id.activity_order_details_invoiceinfo_expand_title);
		activity_order_details_costinfo_expand_title = (RelativeLayout) view
				.findViewById(R.id.activity_order_details_costinfo_expand_title);

		activity_order_details_baseinfo_expand_relativeLayout = (RelativeLayout) view
				.findViewById(R.id.activity_order_details_baseinfo_expand_relativeLayout);

		activity_order_details_recipientinfo_expand_relativeLayout = (LinearLayout) view
				.findViewById(R.id.activity_order_details_recipientinfo_expand_relativeLayout);
		activity_order_details_invoiceinfo_expand_relativeLayout = (LinearLayout) view
				.findViewById(R.id.activity_order_details_invoiceinfo_expand_relativeLayout);
		activity_order_details_costinfo_expand_linearLayout = (LinearLayout) view
				.findViewById(R.id.activity_order_details_costinfo_expand_linearLayout);

		activity_order_details_baseinfo_flag = (ImageView) view
				.findViewById(R.id.activity_order_details_baseinfo_flag);
		activity_order_details_serviceinfo_flag = (ImageView) view
				.findViewById(R.id.activity_order_details_serviceinfo_flag);
		activity_order_details_recipientinfo_flag = (ImageView) view
				.findViewById(R.id.activity_order_details_recipientinfo_flag);
		activity_order_details_invoiceinfo_flag = (ImageView) view
				.findViewById(R.id.activity_order_details_invoiceinfo_flag);
		activity_order_details_costinfo_flag = (ImageView) view
				.findViewById(R.id.activity_order_details_costinfo_flag);
	}

	/**
	 * All five titles share one listener, so that listener must tell them apart by view id, for
	 * example by passing it to `isShow4OrderInfo`.
	 */
	public void setListener4ExpandViewInfo(View.OnClickListener clickListener) {
		activity_order_details_baseinfo_expand_title
				.setOnClickListener(clickListener);
		activity_order_details_serviceinfo_expand_title
				.setOnClickListener(clickListener);
		activity_order_details_recipientinfo_expand_title
				.setOnClickListener(clickListener);
		activity_order_details_invoiceinfo_expand_title
				.setOnClickListener(clickListener);
		activity_order_details_costinfo_expand_title
				.setOnClickListener(clickListener);
	}

	/**
	 * `layoutId` is the id of the tapped title. Any id without a case here is ignored.
	 */
	public void isShow4OrderInfo(int layoutId) {
		switch (layoutId) {
		case R.id.activity_order_details_baseinfo_expand_title:
			// `isShown()` is true only if the view and all its ancestors are visible. A body
			// inside a hidden section therefore counts as collapsed, and the tap expands it. Each
			// expand also shows the matching divider (`link2`–`link5`) and swaps the arrow
			// drawable.
			if (activity_order_details_baseinfo_expand_relativeLayout.isShown()) {
				activity_order_details_baseinfo_expand_relativeLayout
						.setVisibility(View.GONE);
				link2.setVisibility(View.GONE);
				activity_order_details_baseinfo_flag
						.setBackgroundResource(R.drawable.buttondown);
			} else {
				activity_order_details_baseinfo_expand_relativeLayout
						.setVisibility(View.VISIBLE);
				link2.setVisibility(View.VISIBLE);
				activity_order_details_baseinfo_flag
						.setBackgroundResource(R.drawable.buttonup);

			}
			break;
		case R.id.activity_order_details_serviceinfo_expand_title:
			if (serviceinfoLinearLayout.isShown()) {
				serviceinfoLinearLayout.setVisibility(View.GONE);
				link3.setVisibility(View.GONE);
				activity_order_details_serviceinfo_flag
						.setBackgroundResource(R.drawable.buttondown);
			} else {
				serviceinfoLinearLayout.setVisibility(View.VISIBLE);
				link3.setVisibility(View.VISIBLE);
				activity_order_details_serviceinfo_flag
						.setBackgroundResource(R.drawable.buttonup);
			}
			break;
		case R.id.activity_order_details_recipientinfo_expand_title:
			if (activity_order_details_recipientinfo_expand_relativeLayout
					.isShown()) {
				activity_order_details_recipientinfo_expand_relativeLayout
						.setVisibility(View.GONE);
				link4.setVisibility(View.GONE);
				activity_order_details_recipientinfo_flag
						.setBackgroundResource(R.drawable.buttondown);
			} else {
				activity_order_details_recipientinfo_expand_relativeLayout
						.setVisibility(View.VISIBLE);
				link4.setVisibility(View.VISIBLE);
				activity_order_details_recipientinfo_flag
						.setBackgroundResource(R.drawable.buttonup);
			}
			break;
		case R.id.activity_order_details_invoiceinfo_expand_title:
			if (activity_order_details_invoiceinfo_expand_relativeLayout
					.isShown()) {
				activity_order_details_invoiceinfo_expand_relativeLayout
						.setVisibility(View.GONE);
				link5.setVisibility(View.GONE);
				activity_order_details_invoiceinfo_flag
						.setBackgroundResource(R.drawable.buttondown);
			} else {
				activity_order_details_invoiceinfo_expand_relativeLayout
						.setVisibility(View.VISIBLE);
				link5.setVisibility(View.VISIBLE);
				activity_order_details_invoiceinfo_flag
						.setBackgroundResource(R.drawable.buttonup);
			}
			break;
		}
	}

	/**
	 * 获取支付方式
	 * 
	 * @param paytype
	 * @return
	 */
	public String getPayType(String paytype) {
		// Returns an empty string when no dictionary entry's `SERVICECODE` matches.
		String service = "";
		List<Map<String, String>> listmap = DataDictionaryUtil.queryData(
				context, "PAYMETHOD");
		// Scans the whole list without stopping early, so if several entries share a code, the
		// last one's `SERVICENAME` wins.
		for (Map<String, String> map : listmap) {
			String servicecode = map.get("SERVICECODE");
			// `paytype` must be non-null, since `equals` is called on it. A null `B60_PAY_TYPE`
			// would throw `NullPointerException` here when the list is not empty.
			if (paytype.equals(servicecode)) {
				service = map.get("SERVICENAME");
			}
		}
		return service;
	}
}
