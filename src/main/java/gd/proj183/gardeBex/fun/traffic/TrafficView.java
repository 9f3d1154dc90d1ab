/*
 * Search form for traffic violations. initui sets the title, hides the settings control, looks up
 * the region and type spinners, the plate, frame and engine fields, the member vehicle gallery and
 * the search button, then fills both spinners from TrafficLogic. setListener sends only the search
 * button's clicks to the listener. The engine number field is public and has no getter, while the
 * other widgets are reached through getters.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.Spinner;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 交通违法查询页面View
 */
@SuppressLint("ViewConstructor")
public class TrafficView extends CommonView {

	/** 车牌所属地区 */
	private Spinner citySpinner;
	/** 车辆类型 */
	private Spinner carTypeSpinner;
	/** 车牌号码(不含地区简称) */
	private EditText carNumEditText;
	/** 车架号后6位 */
	private EditText carFrameNumEditText;
	/** 发动机号后6位 */
	public EditText editText_traffic_enginevalue;
	/** 会员车辆列表 */
	private Gallery trafficListView;
	/** 违法查询按钮 */
	private Button violationButton;

	public TrafficView(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void initui() {
		super.initui();
		public_title_name.setText(R.string.traffic_title);
		public_title_setting.setVisibility(View.GONE);
		citySpinner = (Spinner) findViewById(R.id.spinner_traffic_city);
		carTypeSpinner = (Spinner) findViewById(R.id.spinnerYear_traffic_feeCarType);
		carNumEditText = (EditText) findViewById(R.id.editText_traffic_carnumber);
		carFrameNumEditText = (EditText) findViewById(R.id.editText_traffic_carFramenumber);
		editText_traffic_enginevalue = (EditText) findViewById(R.id.editText_traffic_enginevalue);
		trafficListView = (Gallery) findViewById(R.id.coverflowTrafficCarNumDeatil);
		violationButton = (Button) findViewById(R.id.buttonViolationCar);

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
		violationButton.setOnClickListener((View.OnClickListener) listener);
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

	public EditText getCarFrameNumEditText() {
		return carFrameNumEditText;
	}

	/**
	 * Returns the Gallery of member vehicles, not a ListView.
	 */
	public Gallery getTrafficListView() {
		return trafficListView;
	}
}
