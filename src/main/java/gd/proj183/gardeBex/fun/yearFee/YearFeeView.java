/*
 * Query form for annual ticket arrears. initui sets the title, hides settings and looks up the
 * region and type spinners, the plate and owner fields, the month button, the query button and the
 * result list, then fills both spinners from TrafficLogic. setListener sends the date and query
 * button clicks to one listener. The other widgets are exposed through getters, and the query
 * button has none.
 */
package gd.proj183.gardeBex.fun.yearFee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;
import gd.proj183.gardeBex.fun.traffic.CarTypeSpinnerAdapter;
import gd.proj183.gardeBex.fun.traffic.TrafficLogic;

/**
 * 年票欠费查询页面View
 */
@SuppressLint("ViewConstructor")
public class YearFeeView extends CommonView {

	/** 车牌所属地区 */
	private Spinner citySpinner;
	/** 车辆类型 */
	private Spinner carTypeSpinner;
	/** 车牌号码(不含地区简称) */
	private EditText carNumEditText;
	/** 车主姓名 */
	private EditText carOwnerEditText;
	/** 查询年月 */
	private Button datePickerButton;
	/** 年票欠费查询按钮 */
	private Button actFeeButton;
	/** 会员车辆列表 */
	private ListView yearFeeListView;

	public YearFeeView(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void initui() {
		super.initui();
		public_title_name.setText(R.string.yearFee_title);
		public_title_setting.setVisibility(View.GONE);
		citySpinner = (Spinner) findViewById(R.id.spinner_queryCar_city);
		carTypeSpinner = (Spinner) findViewById(R.id.spinnerYearfeeCarType);
		carNumEditText = (EditText) findViewById(R.id.editText_carnumber);
		carOwnerEditText = (EditText) findViewById(R.id.editText_owner);
		datePickerButton = (Button) findViewById(R.id.buttonDatepicker);
		actFeeButton = (Button) findViewById(R.id.buttonActFee);
		yearFeeListView = (ListView) findViewById(R.id.listViewCarNumDeatil);

		// 地区与车辆类型的位置顺序与TrafficLogic返回的列表一致，调用方按位置取值
		TrafficLogic trafficLogic = new TrafficLogic();
		// The region spinner reuses CarTypeSpinnerAdapter with the short city names, the same
		// adapter type as the vehicle type spinner.
		citySpinner.setAdapter(new CarTypeSpinnerAdapter(context, trafficLogic
				.getShortCities(context)));
		carTypeSpinner.setAdapter(new CarTypeSpinnerAdapter(context,
				trafficLogic.getTrafficCarType(context)));
	}

	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// The listener must implement View.OnClickListener, or this cast throws
		// ClassCastException.
		View.OnClickListener onClickListener = (View.OnClickListener) listener;
		datePickerButton.setOnClickListener(onClickListener);
		actFeeButton.setOnClickListener(onClickListener);
	}

	public Spinner getCitySpinner() {
		return citySpinner;
	}

	public Spinner getCarTypeSpinner() {
		return carTypeSpinner;
	}

	public EditText getCarNumEditText() {
		return carNumEditText;
	}

	public EditText getCarOwnerEditText() {
		return carOwnerEditText;
	}

	public Button getDatePickerButton() {
		return datePickerButton;
	}

	public ListView getYearFeeListView() {
		return yearFeeListView;
	}
}
