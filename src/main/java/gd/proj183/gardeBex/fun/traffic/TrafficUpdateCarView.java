/*
 * Form view for adding or editing a vehicle. initui looks up the spinners, text fields and date
 * buttons and fills the four spinners with lists from TrafficLogic. setListener sends the clicks
 * of the five date buttons and the save button to one listener, which must also watch the plate
 * field as a TextWatcher. isUpdateCar locks the plate and vehicle type in edit mode, and the
 * getters hand out the widgets so the caller reads and fills values itself. initui must run before
 * setListener and isUpdateCar, because both use fields that initui assigns.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

/**
 * 添加/修改车辆信息页面View
 */
@SuppressLint("ViewConstructor")
public class TrafficUpdateCarView extends CommonView {

	/** 车牌所属地区 */
	private Spinner citySpinner;
	/** 车辆类型 */
	private Spinner carTypeSpinner;
	/** 车辆类型下拉框的适配器，修改车辆时置灰 */
	private CarTypeSpinnerAdapter carTypeAdapter;
	/** 车辆种类 */
	private Spinner cARSORTYPESpinner;
	/** 车辆用途 */
	private Spinner cARUSETYPESpinner;
	/** 车牌号码 */
	private EditText carNumEditText;
	/** 车主姓名 */
	private EditText carOwnerEditText;
	/** 发动机号 */
	private EditText carEnginNumEditText;
	/** 总质量 */
	private EditText carQuaEditText;
	/** 整备质量 */
	private EditText carWeightEditText;
	/** 核定载客 */
	private EditText busLoadEditText;
	/** 前排乘坐人数 */
	private EditText cabNumEditText;
	/** 车架号码 */
	private EditText carFameEditText;
	/** 地址 */
	private EditText addressEditText;
	/** 厂牌型号 */
	private EditText cPXHeEditText;
	/** 注册日期 */
	private Button registerDateButton;
	/** 检车日期 */
	private Button cetificationDayButton;
	/** 车船税到期日期 */
	private Button testValidityDayButton;
	/** 保险到期日期 */
	private Button insuranceDayButton;
	/** 最近一次年检日期 */
	private Button yearfeeCorrectDayButton;
	/** 保存按钮 */
	private Button updateCarSaveButton;

	public TrafficUpdateCarView(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void initui() {
		super.initui();
		citySpinner = (Spinner) findViewById(R.id.spinner_updatetraffic_city);
		carTypeSpinner = (Spinner) findViewById(R.id.spinnerUpdateCarType);
		cARSORTYPESpinner = (Spinner) findViewById(R.id.spinnerUpdateCARSORTYPEType);
		cARUSETYPESpinner = (Spinner) findViewById(R.id.spinnerUpdateCARUSETYPE);
		carNumEditText = (EditText) findViewById(R.id.editTextUpdateCarNum);
		carOwnerEditText = (EditText) findViewById(R.id.editTextUpdateCarOwner);
		carEnginNumEditText = (EditText) findViewById(R.id.editTextUpdateEnginNum);
		carQuaEditText = (EditText) findViewById(R.id.editTextUpdateCarQuality);
		carWeightEditText = (EditText) findViewById(R.id.editTextUpdateCarWEIGHT);
		busLoadEditText = (EditText) findViewById(R.id.editTextUpdateBusload);
		cabNumEditText = (EditText) findViewById(R.id.editTextUpdateCabNum);
		carFameEditText = (EditText) findViewById(R.id.editTextUpdateCarFrame);
		addressEditText = (EditText) findViewById(R.id.editTextUpdateaddress);
		cPXHeEditText = (EditText) findViewById(R.id.editTextUpdateCPXH);
		registerDateButton = (Button) findViewById(R.id.buttonUpdateRegisterDate);
		cetificationDayButton = (Button) findViewById(R.id.buttonUpdateCarCetificationDay);
		testValidityDayButton = (Button) findViewById(R.id.buttonUpdateCarTestValidityDay);
		insuranceDayButton = (Button) findViewById(R.id.buttonUpdateCarInsuranceDay);
		yearfeeCorrectDayButton = (Button) findViewById(R.id.buttonUpdateCarYearfeeCorrectDay);
		updateCarSaveButton = (Button) findViewById(R.id.buttonCarUpdateSave);

		// 下拉框的位置顺序与TrafficLogic返回的名称、编码列表一致，调用方按位置取编码
		TrafficLogic trafficLogic = new TrafficLogic();
		// All four spinners use CarTypeSpinnerAdapter; here it shows the short region names
		// instead of vehicle types.
		citySpinner.setAdapter(new CarTypeSpinnerAdapter(context, trafficLogic
				.getShortCities(context)));
		// Only this adapter is kept in a field, because isUpdateCar must reach it again later.
		carTypeAdapter = new CarTypeSpinnerAdapter(context,
				trafficLogic.getTrafficCarType(context));
		carTypeSpinner.setAdapter(carTypeAdapter);
		cARSORTYPESpinner.setAdapter(new CarTypeSpinnerAdapter(context,
				trafficLogic.getTrafficCARSORTYPE(context)));
		cARUSETYPESpinner.setAdapter(new CarTypeSpinnerAdapter(context,
				trafficLogic.getTrafficCARUSETYPE(context)));
	}

	/**
	 * 按钮点击事件由listener处理，车牌号码的输入变化由listener作为TextWatcher处理
	 */
	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// The listener must implement View.OnClickListener, or this cast throws
		// ClassCastException; the same holds for TextWatcher below.
		View.OnClickListener onClickListener = (View.OnClickListener) listener;
		registerDateButton.setOnClickListener(onClickListener);
		cetificationDayButton.setOnClickListener(onClickListener);
		testValidityDayButton.setOnClickListener(onClickListener);
		insuranceDayButton.setOnClickListener(onClickListener);
		yearfeeCorrectDayButton.setOnClickListener(onClickListener);
		updateCarSaveButton.setOnClickListener(onClickListener);
		// addTextChangedListener adds rather than replaces, so each call to setListener registers
		// one more watcher on the plate field.
		carNumEditText.addTextChangedListener((TextWatcher) listener);
	}

	/**
	 * 修改车辆时车牌号码和车辆类型不可更改，车辆类型显示为灰色；添加车辆时均可编辑
	 */
	public void isUpdateCar(boolean isUpdate) {
		// true disables the plate and type inputs and false enables them again, so the same view
		// serves both add and edit mode.
		carNumEditText.setEnabled(!isUpdate);
		carTypeSpinner.setEnabled(!isUpdate);
		// carTypeAdapter is null until initui has run, so this method must come after it.
		carTypeAdapter.setIsUpdate(isUpdate);
	}

	/**
	 * The getters return the widgets themselves; callers read user input from them and write
	 * loaded vehicle data into them directly.
	 */
	public Spinner getCitySpinner() {
		return citySpinner;
	}

	public Spinner getCarTypeSpinner() {
		return carTypeSpinner;
	}

	public Spinner getcARSORTYPESpinner() {
		return cARSORTYPESpinner;
	}

	public Spinner getcARUSETYPESpinner() {
		return cARUSETYPESpinner;
	}

	public EditText getCarNumEditText() {
		return carNumEditText;
	}

	public EditText getCarOwnerEditText() {
		return carOwnerEditText;
	}

	public EditText getCarEnginNumEditText() {
		return carEnginNumEditText;
	}

	public EditText getCarQuaEditText() {
		return carQuaEditText;
	}

	public EditText getCarWeightEditText() {
		return carWeightEditText;
	}

	public EditText getBusLoadEditText() {
		return busLoadEditText;
	}

	public EditText getCabNumEditText() {
		return cabNumEditText;
	}

	public EditText getCarFameEditText() {
		return carFameEditText;
	}

	public EditText getAddressEditText() {
		return addressEditText;
	}

	public EditText getcPXHeEditText() {
		return cPXHeEditText;
	}

	public Button getRegisterDateButton() {
		return registerDateButton;
	}

	public Button getCetificationDayButton() {
		return cetificationDayButton;
	}

	public Button getTestValidityDayButton() {
		return testValidityDayButton;
	}

	public Button getInsuranceDayButton() {
		return insuranceDayButton;
	}

	public Button getYearfeeCorrectDayButton() {
		return yearfeeCorrectDayButton;
	}

	public Button getUpdateCarSaveButton() {
		return updateCarSaveButton;
	}
}
