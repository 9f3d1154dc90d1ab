/*
 * Shows the year-fee result for one car from the map passed in the intent extra "intentTag".
 * onCreate fills the result view's text fields from that map, formats the start and end dates
 * through CarUtil, and builds the slash-separated service string with YearFeeLogic.mapToString.
 * Pressing the pay button packs the map, that string and a YearFeeCommonView class name into a
 * values map and passes it to provingIsLogin with OrderConfirmActivity as the target.
 */
package gd.proj183.gardeBex.fun.yearFee;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.util.CarUtil;
import gd.proj183.gardeBex.common.view.OrderCommonView;
import gd.proj183.gardeBex.fun.order.OrderConfirmActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 年票结果页:输入车辆信息后，查询到车辆欠费信息，显示在此页面
 */

public class YearFeeResultActivity extends CommonActivity {

	private OrderCommonView view;
	private Map<String, String> map;
	private List<String> messageString;
	private YearFeeLogic yearFeeLogic;
	private GlobalData globalData;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setListener must follow construction, because it wires this activity to the pay button
		// that the view looks up.
		commonView = new YearFeeResultView(this, R.layout.activity_yearfee_result);
		setContentView(commonView);
		commonView.setListener(this);
		globalData = GlobalData.getInstance();
		yearFeeLogic = new YearFeeLogic();
		// Points the global context at this activity.
		GlobalData.context = this;

		// Unchecked cast: the extra must be a serializable Map<String, String>; if the extra is
		// absent the map is null and the map.get calls below throw NullPointerException.
		map = (Map<String, String>) getIntent().getSerializableExtra(
				"intentTag");
		
		// In this class the view is used only for its class name, in the log and in
		// keyCertainBusinessViewName.
		view = new YearFeeCommonView(this,
				R.layout.yearfee_commview, map);
		((YearFeeResultView) commonView).getCarNumberTextView().setText(
				map.get("carNumber"));
		((YearFeeResultView) commonView).getCarTypeTextView().setText(
				map.get("carType1"));
		((YearFeeResultView) commonView).getCarOwnerNameTextView().setText(
				map.get("carOwner"));
		((YearFeeResultView) commonView).getStartTimeTextView().setText(
				CarUtil.setDateFormat(map.get("yearFeeStartDate")));
		((YearFeeResultView) commonView).getEndTimeTextView().setText(
				CarUtil.setDateFormat(map.get("yearFeeEndDate")));
		((YearFeeResultView) commonView).getYearfeeTextView().setText(
				map.get("yearFee") + "元");
		((YearFeeResultView) commonView).getYearfeeDelayTextView().setText(
				map.get("yearFeeOverdue") + "元");
		// 将欠费信息转化为赋值格式
		messageString = yearFeeLogic.mapToString(map, map.get("carType"));
		Log.e("message", messageString + view.getClass().getName());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buttonReadyForFee:
			// 参数封装，
			Map<String, Object> values = new HashMap<String, Object>();
			// keyYWKBJ and serviceCode are passed through from the intent map; key_B13_ENTR_FP_NUM
			// is always 1.
			values.put("keyYWKBJ", map.get("keyYWKBJ"));
			values.put("serviceCode", map.get("serviceCode"));
			values.put("keyCertainBusinessViewName", view.getClass().getName());
			values.put("serviceInfo", messageString);
			values.put("obj", map);
			values.put("key_B13_ENTR_FP_NUM", 1);
			Log.e("hashmap", values.toString());
			// Hands the target class and the values map to the inherited provingIsLogin.
			provingIsLogin(OrderConfirmActivity.class, values);
			break;
		default:
			break;
		}
	}
}
