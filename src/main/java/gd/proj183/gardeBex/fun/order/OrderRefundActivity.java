/*
 * Screen for submitting a refund request for one order. onCreate builds OrderRefundView, registers
 * this activity as its listener, and reads the order number and amount from the "intentTag" map
 * carried by the launching Intent. The commit button sends the typed reason and the chosen refund
 * type through OrderRefundLogic, which starts WaitActivity for a result; the type button opens a
 * popup whose choice arrives in changeStrutsOrderType and updates price_type. onActivityResult
 * parses the returned JSON and closes the screen when the host code is "000000".
 */
package gd.proj183.gardeBex.fun.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gardeBex.frame.logic.net.json.JSONConversion;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;
import com.gardeBex.frame.view.IPopupWindowListView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderRefundActivity extends CommonActivity implements IPopupWindowListView {

	private OrderRefundLogic orderRefundLogic;
	private String orderId;
	private String orderMoney;
	private String price_type = "1"; //默认填充 隔日订单全额退款
	/**
	 * Filled from the intent in onCreate and passed unchanged to sendRefundReason.
	 */
	private String refundStruts = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onClick casts commonView back to OrderRefundView, so this view type must stay in step
		// with those casts.
		commonView = new OrderRefundView(this, R.layout.activity_order_manage_refund);
		setContentView(commonView);
		orderRefundLogic = new OrderRefundLogic();

		// 设置页面的监听器
		commonView.setListener(this);
		@SuppressWarnings("unchecked")
		Map<String, String> intentTagMap = (Map<String, String>) (getIntent().getSerializableExtra("intentTag"));
		orderId = intentTagMap.get("I_ORDER_NO");
		orderMoney = intentTagMap.get("D44_70_ORDER_MONEY");
		refundStruts = intentTagMap.get("D44_70_ORDER_MONEY");
	}

	@Override
	public void onClick(View v) {
		// CommonActivity sees every click before this screen's own ids are matched.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.choose_refund_commit:
				// 退款原因
				String refundReasonStr = ((OrderRefundView) commonView).getReasonInfo();
				// Submission needs a reason that passes hasData and is not all whitespace;
				// otherwise only a toast is shown.
				if (ObjectIsNull.hasData(refundReasonStr) && refundReasonStr.trim().length() > 0) {
					// When the user bean map is empty, sendRefundReason returns false without
					// starting a request, and nothing is shown to the user here.
					orderRefundLogic.sendRefundReason(OrderRefundActivity.this, orderId, refundReasonStr, orderMoney,price_type,refundStruts);
				} else {
					CustomToast.showToast(GlobalData.context, "请输入退款原因，谢谢...");
				}
				break;
			case R.id.orderTypeButton:
				hideSoftKeyboard(OrderRefundActivity.this);
				Button orderTypeButton = (Button) v;
				WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
				// Integer math with the multiply done first: a 1080-pixel-wide display gives
				// widthDistance 270, and a layout bottom of 400 gives 400*5/4 = 500; writing 5/4
				// first would give 1.
				int widthDistance = wm.getDefaultDisplay().getWidth() /4;
				LinearLayout refundLinearLayout = (LinearLayout) commonView.findViewById(R.id.activity_order_manage_refund_LinearLayout);
				int heightDistance = refundLinearLayout.getBottom() *5/4;
				((OrderRefundView) commonView).showPopupWindow(GlobalData.context, orderTypeButton, refundLinearLayout,wm, widthDistance, heightDistance);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		switch (view.getId()) {
			default:
				break;
		}
	}

	@Override
	public void changeStrutsOrderType(String orderType) {
		if (OrderRefundLogic.orderType0.equals(orderType)) {
			price_type = "0";
		} else if (OrderRefundLogic.orderType1.equals(orderType)) {
			price_type = "1";
		} else if (OrderRefundLogic.orderType2.equals(orderType)) {
			price_type = "2";
		} else if (OrderRefundLogic.orderType9.equals(orderType)) {
			price_type = "9";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode only; requestCode is not checked, and the only request started in
		// this flow is WaitActivity with code 1.
		switch (resultCode) {
			case Activity.RESULT_OK:
				// With RESULT_OK, data must be non-null and carry "keyReturnedStr", otherwise
				// getExtras or isEmpty throws NullPointerException.
				Bundle bundle = data.getExtras();
				String jString = bundle.getString("keyReturnedStr");//得到新Activity 关闭后返回的数据
				if (!jString.isEmpty()) {
					// Each map in the list is checked: HOST_RET_ERR "000000" shows a success toast
					// and finishes, any other code shows a failure toast, and maps without the key
					// are skipped, so a list of several maps can raise several toasts.
					List<Map<String, Object>> jsonList = JSONConversion.jsonString2List(jString);
					Iterator<Map<String, Object>> iterator = jsonList.iterator();
					while (iterator.hasNext()) {
						Map<String, Object> returnMap = iterator.next();
						if (ObjectIsNull.hasData(returnMap) && ObjectIsNull.hasData(returnMap.get("HOST_RET_ERR"))) {
							String responseCode = (String) returnMap.get("HOST_RET_ERR");
							if ("000000".equals(responseCode)) {
								CustomToast.showToast(OrderRefundActivity.this, "申请反馈成功...");
								this.finish();
							} else {
								CustomToast.showToast(OrderRefundActivity.this, "申请反馈失败...");
							}
						}
					}
				} else {
					CustomToast.showToast(OrderRefundActivity.this, "申请反馈失败...");
				}
				break;
			case Activity.RESULT_CANCELED:
				break;
			default:
				// Result codes other than RESULT_OK and RESULT_CANCELED return here and skip the
				// log call below.
				return;
		}
		Log.e("MainActivity", "onActivityResult ERROR get keyReturnedStr");
	}
}
