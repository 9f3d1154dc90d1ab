/*
 * Result screen view for the year fee. initui sets the title, hides the settings control, and
 * looks up the pay button and seven text fields that the activity fills through the getters. The
 * fee and late-fee fields come from this view's findViewById, while the car and date fields come
 * from the inherited view field. setListener attaches the listener to the pay button, so it needs
 * the button found by initui, and the listener must also implement View.OnClickListener.
 */
package gd.proj183.gardeBex.fun.yearFee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 年票最终结果页View
 */
@SuppressLint("ViewConstructor")
public class YearFeeResultView extends CommonView {

	/** 年票费用 */
	private TextView yearfeeTextView;
	/** 滞纳金 */
	private TextView yearfeeDelayTextView;
	/** 年票缴费按钮 */
	private Button yearFeePayButton;
	/** 车辆类型 */
	private TextView carTypeTextView;
	/** 车牌号码 */
	private TextView carNumberTextView;
	/** 车主名字 */
	private TextView carOwnerNameTextView;
	/** 支付起始时间 */
	private TextView startTimeTextView;
	/** 支付结束时间 */
	private TextView endTimeTextView;

	public YearFeeResultView(Context context, int xmlId) {
		super(context, xmlId);
	}

	@Override
	public void initui() {
		super.initui();

		// public_title_name and public_title_setting are inherited from CommonView.
		public_title_name.setText(R.string.yearfee_result_title);
		public_title_setting.setVisibility(View.GONE);

		yearFeePayButton = (Button) findViewById(R.id.buttonReadyForFee);
		yearfeeTextView = (TextView) findViewById(R.id.textViewYearfeeResultNum);
		yearfeeDelayTextView = (TextView) findViewById(R.id.textViewYearfeedelayResultNum);
		carNumberTextView = (TextView) view
				.findViewById(R.id.textViewYearfeeResultCarnum);
		carTypeTextView = (TextView) view
				.findViewById(R.id.textViewYearfeeResultType);
		carOwnerNameTextView = (TextView) view
				.findViewById(R.id.textViewYearfeeResultCarName);
		startTimeTextView = (TextView) view
				.findViewById(R.id.textViewYearfeeResultstarttime);
		endTimeTextView = (TextView) view
				.findViewById(R.id.textViewYearfeeResultendtime);

	}

	/** 给缴费按钮注册监听器 */
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// The cast throws ClassCastException if the listener isn't also a View.OnClickListener,
		// and the call throws NullPointerException if initui has not yet set yearFeePayButton.
		yearFeePayButton.setOnClickListener((View.OnClickListener) listener);
	}

	public TextView getYearfeeTextView() {
		return yearfeeTextView;
	}

	public TextView getYearfeeDelayTextView() {
		return yearfeeDelayTextView;
	}

	public TextView getCarTypeTextView() {
		return carTypeTextView;
	}

	public TextView getCarNumberTextView() {
		return carNumberTextView;
	}

	public TextView getCarOwnerNameTextView() {
		return carOwnerNameTextView;
	}

	public TextView getStartTimeTextView() {
		return startTimeTextView;
	}

	public TextView getEndTimeTextView() {
		return endTimeTextView;
	}
}
