/*
 * Shows a year-fee order summary. initUI binds seven TextViews from the inflated layout, and
 * initDate fills them from a map of display strings. initUI must run before initDate, since the
 * fields stay null until they are bound.
 */
package gd.proj183.gardeBex.fun.yearFee;

import android.content.Context;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.util.CarUtil;
import gd.proj183.gardeBex.common.view.IOrderCommonListener;
import gd.proj183.gardeBex.common.view.OrderCommonView;

import java.util.HashMap;
import java.util.Map;

public class YearFeeCommonView extends OrderCommonView implements
		IOrderCommonListener {
	private TextView carNumberTextView;
	private TextView carTypeTextView;
	private TextView carOwnerNameTextView;
	private TextView startTimeTextView;
	private TextView endTimeTextView;

	private TextView yearfeeTextView;
	private TextView yearfeeDelayTextView;

	public YearFeeCommonView(Context context, int resource, Object key) {
		super(context, resource, key);
	}

	@Override
	public void initUI() {
		carNumberTextView = (TextView) view
				.findViewById(R.id.textViewYearfeeRCarnum);
		carTypeTextView = (TextView) view
				.findViewById(R.id.textViewYearfeeRType);
		carOwnerNameTextView = (TextView) view
				.findViewById(R.id.textViewYearfeeRCarName);
		startTimeTextView = (TextView) view
				.findViewById(R.id.textViewYearfeeRstarttime);
		endTimeTextView = (TextView) view
				.findViewById(R.id.textViewYearfeeRendtime);
		yearfeeTextView = (TextView) findViewById(R.id.textViewYearfeeRYearfee);
		yearfeeDelayTextView = (TextView) findViewById(R.id.textViewYearfeeRYearfeeDelay);
		
	}

	@Override
	public void initDate(Object object) {
		// The object must be a HashMap with String values; any other map type makes this cast
		// throw ClassCastException.
		Map<String, String> map = (HashMap<String, String>) object;
		carNumberTextView.setText(map.get("carNumber"));
		carTypeTextView.setText(map.get("carType1"));
		carOwnerNameTextView.setText(map.get("carOwner"));
		// Missing keys are not checked. An absent fee shows as "null元", because string
		// concatenation turns null into the text null.
		yearfeeTextView
				.setText((String) map.get("yearFee") + "元");
		yearfeeDelayTextView.setText((String) map.get("yearFeeOverdue")
				+ "元"); //设置滞纳金
		startTimeTextView.setText(CarUtil.setDateFormat(map.get("yearFeeStartDate"))); //设置缴费起始时间
		endTimeTextView.setText(CarUtil.setDateFormat(map
				.get("yearFeeEndDate"))); //设置缴费终止时间
	}
}
