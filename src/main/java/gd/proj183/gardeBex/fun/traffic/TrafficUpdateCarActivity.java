/*
 * Runs the screen where a user adds a vehicle record or edits one, and, in add mode, looks up a
 * plate and confirms the owner or deletes a record. onCreate reads the mode from the "ID" extra
 * and, when editing, fills the form from the "userCarInfo" extra. Each date button records which
 * date is being picked before opening a picker, and onDateSet writes the chosen date into the
 * matching field. Each server request is a string handed to WaitActivity under
 * "keyRequestMessage", and onActivityResult dispatches the reply by request code: 1 for save or
 * owner change, 2 for bind, 3 for plate lookup and 4 for delete.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserCarInfo;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.CarUtil;
import gd.proj183.gardeBex.common.util.WaitActivity;
import gd.proj183.gardeBex.common.view.CommonView;
import gd.proj183.gardeBex.fun.yearFee.YearFeeLogic;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/修改车辆信息界面
 */
public class TrafficUpdateCarActivity extends CommonActivity implements
DatePickerDialog.OnDateSetListener, TextWatcher, AdapterView.OnItemSelectedListener {

	private TrafficLogic trafficLogic;
	private YearFeeLogic yearFeeLogic;
	/**
	 * Screen mode taken from the "ID" extra. It is addCarId (1) when the extra is absent and
	 * updateCarId (2) for editing, and several later branches in save, lookup and result handling
	 * test it.
	 */
	private int buttonID;
	private UserCarInfo userCarInfo;
	private static final int addCarId = 1;
	private static final int updateCarId = 2;
	/**
	 * View id of the date button last pressed. onDateSet switches on it to decide which of the
	 * five date fields receives the picked date.
	 */
	private int whichDate;
	/**
	 * The five date fields hold the year followed by dateForm of month and day, with no separator,
	 * and they are sent in that form when saving.
	 */
	private String regDate;
	private String cetDate;
	private String valDate;
	private String insDate;
	private String yearfeeDate;
	/**
	 * Timeout alert for a failed lookup. It is created only while null, and onResume resets it so
	 * that a later timeout can build a new alert.
	 */
	private AlertDialog dialog;
	private String srString;
	/**
	 * Owner-confirmation dialog, created once in onCreate. Lookup code 3 fills and shows it, and
	 * it is cancelled and set to null when the car already belongs to the user.
	 */
	private Dialog mDialog;
	/**
	 * 质押人的姓名
	 */
	private String masterName;
	/**
	 * Name field inside the owner-confirmation dialog. It is assigned only when that dialog's
	 * layout is inflated, and the confirm button reads it.
	 */
	private EditText mEditText;
	/**
	 * Car returned by the plate lookup. It is combined with masterName to build the owner-change
	 * request.
	 */
	private UserCarInfo userCarInfo1;
    /**
     * Record id used for deletion, copied from the passed car's B13_BY31. While it is null, the
     * delete button only shows a toast.
     */
    private String D44_70_ATTACHID=null;	
	/**
	 * Plate from the lookup result, checked against the plates already listed for this user.
	 */
	private String carNumberTOCheck;
	/**
	 * Sets the default dates, reads the mode and the car, builds the view, adjusts it for add or
	 * update, and only then sets it as content and wires its listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		yearFeeLogic = new YearFeeLogic();
		trafficLogic = new TrafficLogic();
		// Created here and reused, so the lookup result can test isShowing and avoid opening a
		// second copy.
		mDialog = new Dialog(this, R.style.newdel_dialog);
		// Today as year + month + day. One is added because Calendar.MONTH counts from zero, and
		// every date field starts from this value, so a save that never opens a picker sends today
		// for that field.
		regDate = Calendar.getInstance().get(Calendar.YEAR)
				+ yearFeeLogic.dateForm(Calendar.getInstance().get(
						Calendar.MONTH) + 1)
				+ yearFeeLogic.dateForm(Calendar.getInstance().get(
						Calendar.DAY_OF_MONTH));
		cetDate = regDate;
		valDate = regDate;
		insDate = regDate;
		yearfeeDate = regDate;
		
		// With no "ID" extra the screen opens in add mode.
		buttonID = getIntent().getIntExtra("ID", addCarId);
		// Null in add mode. Update mode calls this object's getters without a null check, so it
		// needs the extra.
		userCarInfo = (UserCarInfo) getIntent().getSerializableExtra(
				"userCarInfo");
        commonView = new TrafficUpdateCarView( this,
               R.layout.activity_traffic_updatecar);
        ((TrafficUpdateCarView)commonView).getCarTypeSpinner().setOnItemSelectedListener(this);
        // With a car, its record id is kept for deletion. Without one, the title-bar setting
        // button, which triggers deletion in onClick, is hidden.
        if (userCarInfo!=null) {
        	D44_70_ATTACHID=userCarInfo.getB13_BY31();
		}else {
			 (((TrafficUpdateCarView) commonView)).public_title_setting.setVisibility(View.GONE);
		}
                
		switch (buttonID) {
		case addCarId:
			((TrafficUpdateCarView) commonView).getUpdateCarSaveButton()
					.setText(R.string.traffic_addCar);
			((TrafficUpdateCarView) commonView).isUpdateCar(false);
			(((CommonView) commonView)).public_title_name
					.setText(R.string.traffic_addCar);
			// initCarTypeMap maps a car-type code to its spinner position, and add mode preselects
			// the position for code "02". The map must contain that key, because the Integer is
			// unboxed.
			Map<String, Integer> CarTypeMap = trafficLogic
					.initCarTypeMap(TrafficUpdateCarActivity.this);
			((TrafficUpdateCarView) commonView).getCarTypeSpinner()
					.setSelection(CarTypeMap.get("02"));
			break;

		// Update mode hides the city spinner. Add mode saves city plus typed text as the plate, so
		// the stored plate placed in the field below is already complete and is saved as typed.
		case updateCarId:
			((TrafficUpdateCarView) commonView).getCitySpinner().setVisibility(View.GONE);
			((TrafficUpdateCarView) commonView).isUpdateCar(true);
			((TrafficUpdateCarView) commonView).getUpdateCarSaveButton()
					.setText(R.string.traffic_updateCar_save);// change the
																// button text
			(((CommonView) commonView)).public_title_name
					.setText(R.string.traffic_updateCar_title);
			(((TrafficUpdateCarView) commonView)).getCarNumEditText()
					.setText(userCarInfo.getB80_CARD_NO3());
			(((TrafficUpdateCarView) commonView)).getCarOwnerEditText()
					.setText(userCarInfo.getD44_70_CAR_MASTER());
			(((TrafficUpdateCarView) commonView)).getCarEnginNumEditText()
					.setText(userCarInfo.getB60_TICK_SEQ7());
			(((TrafficUpdateCarView) commonView)).getCarQuaEditText()
					.setText(userCarInfo.getB82_MERCH_NETWEIGHT() + "");
			(((TrafficUpdateCarView) commonView)).getCarWeightEditText()
					.setText(userCarInfo.getB82_MERCH_WEIGHT() + "");

			((TrafficUpdateCarView) commonView).getAddressEditText().setText(
					userCarInfo.getD44_70_CAR_DLA() + "");
			(((TrafficUpdateCarView) commonView)).getcPXHeEditText().setText(
					userCarInfo.getB60_TICK_SEQ8() + "");
			(((TrafficUpdateCarView) commonView)).getBusLoadEditText().setText(
					userCarInfo.getB05_AMOUNT() + "");// 核定载客
			(((TrafficUpdateCarView) commonView)).getCabNumEditText().setText(
					userCarInfo.getB92_QUANTITY() + "");// 准驾乘车人数
			(((TrafficUpdateCarView) commonView)).getCarFameEditText()
					.setText(userCarInfo.getB60_TICK_SEQ9());

			// Selects the spinner entry for the stored type code. The code must be present in the
			// map, or unboxing the null position fails.
			Map<String, Integer> map = trafficLogic
					.initCarTypeMap(TrafficUpdateCarActivity.this);
			((TrafficUpdateCarView) commonView).getCarTypeSpinner()
					.setSelection(map.get(userCarInfo.getB60_TRAN_TYPE()));

			Map<String, Integer> cARSORTYPEMap = trafficLogic
					.getCARSORTYPEName(TrafficUpdateCarActivity.this);
			String CARSORTYPE = userCarInfo.getB89_CERT_KIND();
			// An empty kind leaves the spinner at its default. The stored kind must not be null,
			// since equals is called on it.
			if (!CARSORTYPE.equals("")) {
				((TrafficUpdateCarView) commonView).getcARSORTYPESpinner()
						.setSelection(cARSORTYPEMap.get(CARSORTYPE));
			}

			Map<String, Integer> CARUSETYPEMap = trafficLogic
					.getCARUSETYPEName(TrafficUpdateCarActivity.this);
			Log.v("CARUSETYPEMap", CARUSETYPEMap.toString());
			// Trimmed before lookup, so stored padding does not stop a match against the map keys.
			String CARUSETYPE = userCarInfo.getB60_MESS_SUB().trim();
			if (!CARUSETYPE.equals("") && CARUSETYPE != null) {
				((TrafficUpdateCarView) commonView).getcARUSETYPESpinner()
						.setSelection(CARUSETYPEMap.get(CARUSETYPE));
			}

			// When setDateFormat returns null the button text is left alone and the field keeps
			// today's date. Otherwise both the shown text and the stored raw value are replaced.
			String date = CarUtil.setDateFormat(userCarInfo.getB88_DJ_DATE());// 注册日期
			if (date != null) {
				((TrafficUpdateCarView) commonView).getRegisterDateButton()
						.setText(date);
				regDate = userCarInfo.getB88_DJ_DATE();
			}
			date = CarUtil.setDateFormat(userCarInfo.getB60_MESS_DATE());// 检车日期
			if (date != null) {
				((TrafficUpdateCarView) commonView)
						.getCetificationDayButton().setText(date);
				cetDate = userCarInfo.getB60_MESS_DATE();
			}

			date = CarUtil.setDateFormat(userCarInfo.getB05_RYKE_DATE());// 车船税到期日期
			if (date != null) {
				((TrafficUpdateCarView) commonView).getTestValidityDayButton()
						.setText(date);
				valDate = userCarInfo.getB05_RYKE_DATE();
			}

			date = CarUtil.setDateFormat(userCarInfo.getB92_EXPIRY_DATE());// 保险到期日期
			if (date != null) {
				((TrafficUpdateCarView) commonView).getInsuranceDayButton()
						.setText(date);
				insDate = userCarInfo.getB92_EXPIRY_DATE();
			}

			date = CarUtil.setDateFormat(userCarInfo.getB07_LAST_DATE());// 最近一次年检日期
			if (date != null) {
				((TrafficUpdateCarView) commonView).getYearfeeCorrectDayButton().setText(date);
				yearfeeDate = userCarInfo.getB07_LAST_DATE();
			}
			break;
		// Compares the mode extra with a view id, so this case runs only if a caller passes that
		// id as "ID".
		case R.id.public_title_setting:
			((CommonView) commonView).public_title_name.setText(R.string.traffic_addCar);
			break;

		default:
			break;
		}
		// Content is set only after the view is configured, and setListener routes its clicks to
		// onClick below.
		setContentView(commonView);
		commonView.setListener(this);
	}

	/**
	 * Routes clicks by view id, after the parent's own handling, to date pickers, save, delete and
	 * the owner-confirmation buttons.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each date button records itself in whichDate and then opens a picker seeded with its
		// current value. The picker is skipped while the shared static YearFeeLogic.dialog is
		// already showing, so repeated taps do not stack pickers.
		case R.id.buttonUpdateRegisterDate:
			whichDate = R.id.buttonUpdateRegisterDate;
			if (YearFeeLogic.dialog != null) {
				if (!YearFeeLogic.dialog.isShowing()) {
					yearFeeLogic.setDate(this, this, regDate, true);
				}
			} else {
				yearFeeLogic.setDate(this, this, regDate, true);
			}
			break;

		case R.id.buttonUpdateCarCetificationDay:
			whichDate = R.id.buttonUpdateCarCetificationDay;
			if (YearFeeLogic.dialog != null) {
				if (!YearFeeLogic.dialog.isShowing()) {
					yearFeeLogic.setDate(this, this, cetDate, true);
				}
			} else {
				yearFeeLogic.setDate(this, this, cetDate, true);
			}
			break;

		case R.id.buttonUpdateCarTestValidityDay:
			whichDate = R.id.buttonUpdateCarTestValidityDay;
			if (YearFeeLogic.dialog != null) {
				if (!YearFeeLogic.dialog.isShowing()) {
					yearFeeLogic.setDate(this, this, valDate, true);
				}
			} else {
				yearFeeLogic.setDate(this, this, valDate, true);
			}
			break;

		case R.id.buttonUpdateCarInsuranceDay:
			whichDate = R.id.buttonUpdateCarInsuranceDay;
			if (YearFeeLogic.dialog != null) {
				if (!YearFeeLogic.dialog.isShowing()) {
					yearFeeLogic.setDate(this, this, insDate, true);
				}
			} else {
				yearFeeLogic.setDate(this, this, insDate, true);
			}
			break;

		case R.id.buttonUpdateCarYearfeeCorrectDay:
			whichDate = R.id.buttonUpdateCarYearfeeCorrectDay;
			if (YearFeeLogic.dialog != null) {
				if (!YearFeeLogic.dialog.isShowing()) {
					yearFeeLogic.setDate(this, this, yearfeeDate, true);
				}
			} else {
				yearFeeLogic.setDate(this, this, yearfeeDate, true);
			}
			break;

		case R.id.buttonCarUpdateSave:

			// 添加车辆类型
			List<String> carTypes = trafficLogic.getTrafficCarType(this);
			// The spinner position indexes the display list from getTrafficCarType, and getCode
			// turns that display name into the VEHICLETYPE code that is sent.
			String carType1 = carTypes.get(((TrafficUpdateCarView) commonView)
					.getCarTypeSpinner().getSelectedItemPosition());
			String carType2 = yearFeeLogic.getCode("VEHICLETYPE", carType1);
			Log.e("carType", carType2);

			String carNum;
			// Update mode takes the field as the whole plate. Add mode puts the short name of the
			// selected city in front of the typed text, so city "A" with "12345" becomes "A12345".
			if (buttonID == updateCarId) {
				carNum = ((TrafficUpdateCarView) commonView)
						.getCarNumEditText().getText().toString();
			} else {
				// 添加城市
				List<String> cities = trafficLogic.getShortCities(this);

				String city = cities
						.get(((TrafficUpdateCarView) commonView)
								.getCitySpinner().getSelectedItemPosition());
				carNum = new StringBuilder(String.valueOf(city)).append(
						((TrafficUpdateCarView) commonView).getCarNumEditText()
								.getText().toString()).toString();
			}
			String carOwner = ((TrafficUpdateCarView) commonView)
					.getCarOwnerEditText().getText().toString();
			String carEnginNum = ((TrafficUpdateCarView) commonView)
					.getCarEnginNumEditText().getText().toString();
			String totalQuatily = ((TrafficUpdateCarView) commonView)
					.getCarQuaEditText().getText().toString();
			String busLoad = ((TrafficUpdateCarView) commonView)
					.getBusLoadEditText().getText().toString();
			String weight = ((TrafficUpdateCarView) commonView)
					.getCarWeightEditText().getText().toString();
			String frontNum = ((TrafficUpdateCarView) commonView)
					.getCabNumEditText().getText().toString();// 前排乘坐人数
			String carFrameNum = ((TrafficUpdateCarView) commonView)
					.getCarFameEditText().getText().toString();// 车架号码
			String address = ((TrafficUpdateCarView) commonView)
					.getAddressEditText().getText().toString();// 地址
			String CPXH = ((TrafficUpdateCarView) commonView).getcPXHeEditText()
					.getText().toString();
			// 车辆类型
			int CARSORTYPEindex = ((TrafficUpdateCarView) commonView)
					.getcARSORTYPESpinner().getSelectedItemPosition();
			// Spinner positions index code lists that run parallel to the spinner entries. A
			// position outside a list makes get throw.
			String cARSORTYPE = (String) trafficLogic
					.getTrafficCARSORTYPECodes(TrafficUpdateCarActivity.this)
					.get(CARSORTYPEindex);
			// 车辆用途
			int CARUSETYPEindex = ((TrafficUpdateCarView) commonView)
					.getcARUSETYPESpinner().getSelectedItemPosition();
			String CARUSETYP = (String) trafficLogic.getTrafficCARUSETYPEcode(
					TrafficUpdateCarActivity.this).get(CARUSETYPEindex);

			// Plate, owner, engine number and frame number are required. break leaves the switch,
			// so nothing is sent.
			if (carNum.equals("") || carOwner.equals("")
					|| carEnginNum.equals("") || carFrameNum.equals("")) {
				CustomToast.showToast(TrafficUpdateCarActivity.this,
						getResources().getString(R.string.cannotbenull));
				break;
			}
			// 校验number
			if (!CarUtil.IsVehiclenumber(carNum)) {
				CustomToast.showToast(TrafficUpdateCarActivity.this,
						R.string.wrongCarnum);
				break;
			}
			// 发动机号长度
			if (!carEnginNum.equals("") && carEnginNum.length() < 6) {
				CustomToast.showToast(TrafficUpdateCarActivity.this,
						R.string.traffic_carMaster_worngEngin);
				return;
			}
			if (!CPXH.equals("") && CPXH.length() > 20) {
				CustomToast.showToast(TrafficUpdateCarActivity.this,
						R.string.traffic_carMaster_worngchangpai);
				return;
			}
			if (!carFrameNum.equals("") && carFrameNum.length() < 6) {
				CustomToast.showToast(TrafficUpdateCarActivity.this,
						R.string.traffic_carMaster_worngViN);
				return;
			}
			// LinkedHashMap keeps insertion order, so the fields reach saveUpdateVIPCarMessage in
			// the order they are put below.
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();


			// An update also sends the record's B13_BY31 id so that the existing record is the one
			// changed.
			if (buttonID == updateCarId) {
				map.put("D44_70_OPFLAG", "1");// 操作类型 0：新增，1：更新
				map.put("B13_BY31", userCarInfo.getB13_BY31());
			} else {
				map.put("D44_70_OPFLAG", "0");
			}
			map.put("B60_TRAN_TYPE", carType2);// 车型
			map.put("B80_CARD_NO3", carNum);
			map.put("D44_70_CAR_MASTER", carOwner);
			if (address == null) {
				address = "";
			}
			map.put("D44_70_CAR_DLA", address);// 地址
			map.put("B60_TICK_SEQ9", carFrameNum);// 车架号
			map.put("B89_CERT_KIND", cARSORTYPE);// 车辆类型

			map.put("B60_TICK_SEQ7", carEnginNum);
			// 厂牌型号
			if (CPXH == null) {
				CPXH = "";
			}
			map.put("B60_TICK_SEQ8", CPXH );// 厂牌型号

			// Cost price is not on the form. Update resends the stored value, and add sends a
			// Float zero.
			if (buttonID == updateCarId) {
				// 登记价格
				map.put("B82_COST_PRICE", userCarInfo.getB82_COST_PRICE());
			} else {
				// 登记价格
				map.put("B82_COST_PRICE", 0.0f);
			}
			// Blank masses become the string "0.0". Both masses are sent as text, not as numbers.
			if (totalQuatily.equals("")) {
				totalQuatily = "0.0";
			}
			if (weight.equals("")) {
				weight = "0.0";
			}
			// 空载质量
			map.put("B82_MERCH_NETWEIGHT", totalQuatily);
			// 整车质量
			map.put("B82_MERCH_WEIGHT", weight);
			// Passenger counts are filled by three rules. A blank in update mode keeps the stored
			// value, typed text goes through parseInt, which throws on non-digits, and a blank in
			// add mode sends 0. For example, a blank update with 5 stored sends 5, and a typed "7"
			// sends 7.
			if (busLoad.equals("") && buttonID == updateCarId) {
				// 核定载客人数
				map.put("B05_AMOUNT", userCarInfo.getB05_AMOUNT());
			}else if (!busLoad.equals("")) {
				map.put("B05_AMOUNT", Integer.parseInt(busLoad));
			} else {
				map.put("B05_AMOUNT", 0);
			}
			if (frontNum.equals("") && buttonID == updateCarId) {
				// 准驾乘车人数
				map.put("B92_QUANTITY", userCarInfo.getB92_QUANTITY());
			} else if (!frontNum.equals("")) {
				map.put("B92_QUANTITY", Integer.parseInt(frontNum));
				} else{
					map.put("B92_QUANTITY", 0);
				}
			// 登记日期
			map.put("B88_DJ_DATE", regDate);
			// 检车日期
			map.put("B60_MESS_DATE", cetDate);
			// 车辆使用途
			map.put("B60_MESS_SUB", CARUSETYP);
			// 车船税到期日期
			map.put("B05_RYKE_DATE", valDate);
			// 最近一次年检日期
			map.put("B07_LAST_DATE", yearfeeDate);
			// 保险开始日期
			map.put("B92_BEGIN_DATE", "");
			// 保险结束日期
			map.put("B92_EXPIRY_DATE", insDate);

			// Builds one request string from the ordered map. The same map format serves both add
			// and update, told apart by D44_70_OPFLAG.
			String upateVIPCarRequest = trafficLogic
					.saveUpdateVIPCarMessage(map);

			// Update sends the request at once. Add first checks how many cars the user already
			// has.
			if (buttonID == updateCarId) {
				Intent iWait = new Intent();
				iWait.putExtra("keyRequestMessage", upateVIPCarRequest);
				iWait.setClass(this, WaitActivity.class);
				startActivityForResult(iWait, 1);
			} else {

				List<UserCarInfo> list = GlobalData.getInstance()
						.getUserCarInfoList();
				
				String maxNum=DataDictionaryUtil
								.getValueFromAndoridConfigFor183(
										getApplicationContext(),
								"A-USER_CAR_NUMBER");
				// When hasData(maxNum) is false the limit is 10. Otherwise the configured
				// text is parsed and must be an integer. With a limit of 10 and 10 cars in the
				// list, adding is refused.
				if (!ObjectIsNull.hasData(maxNum)) {
					maxNum="10";
				}
				int maxCarNum=Integer.parseInt(maxNum);
				if (list.size() >= maxCarNum) {
					CustomToast
							.showToast(
									TrafficUpdateCarActivity.this,
									getResources()
											.getString(
													R.string.traffic_updateCar_usernunberover));
					return;
				}

				// Add and update both use request code 1, and onActivityResult tells them apart by
				// buttonID.
				Intent iWait = new Intent();
				iWait.putExtra("keyRequestMessage", upateVIPCarRequest);
				iWait.setClass(this, WaitActivity.class);
				startActivityForResult(iWait, 1);
			}
			break;
			
		// Deletion needs the record id taken from the passed car, so without one the screen only
		// shows a message.
		case R.id.public_title_setting:
			if (D44_70_ATTACHID==null) {
				CustomToast.showToast(this, "抱歉.信息异常无法删除.请稍后再试");
			}else {
				delDialog();
			}
			break;

			//变更质押人提交
		case R.id.button_carMaster_dialog_sure:
			// The user must type the owner name from the lookup exactly, because equals is
			// case-sensitive. On a mismatch a toast is shown and the dialog stays open.
			String nameString=mEditText.getText().toString();
			if (!nameString.equals(masterName)) {
				CustomToast.showToast(this,
						getResources().getString(R.string.traffic_carMaster_worng));
			}else{
				// The lookup runs only in add mode, so this owner-change request returns through
				// the add branch of code 1, which binds the car on success.
				LinkedHashMap<String, Object> map1 = trafficLogic
						.changeMasterMap(userCarInfo1,masterName);

				String sendMessageString = trafficLogic
						.saveUpdateVIPCarMessage(map1);
				Intent mIntent = new Intent();
				mIntent.putExtra("keyRequestMessage", sendMessageString);
				mIntent.setClass(this, WaitActivity.class);
				startActivityForResult(mIntent, 1);
			}
			break;
		// Cancel closes the owner dialog and also finishes the whole screen, but only while the
		// dialog is showing.
		case R.id.button_carMaster_dialog_cancel:
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				finish();

			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * Shows a yes/no dialog. Confirm sends a delete request made from the user's VIP number, the
	 * bind type "01" and the record id under request code 4, and cancel only closes the dialog.
	 */
	private void delDialog(){
		
		final Dialog dialog = new Dialog(this,
				R.style.newdel_dialog);
		View fyView = getLayoutInflater().inflate(
				R.layout.dialog_orderlist_del, null);
		dialog.setCancelable(true);
		// The dialog is shown first and its window content is replaced afterwards with the
		// inflated layout.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(fyView);
		}
		TextView tvLable = (TextView) fyView.findViewById(R.id.dialog_del_label);
		tvLable.setText("您确定要删除该车辆信息？");
		Button btnConfirm = (Button) fyView.findViewById(R.id.dialog_del_confirg);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The VIP number comes from the global user bean, which must already be loaded
				// when confirm is pressed.
				String D44_70_CUSTMNUM = GlobalData.getInstance().getUserBean()
						.getVipNo();
				String deleteCarRequest = trafficLogic.deleteCar4476320(D44_70_CUSTMNUM, "01",D44_70_ATTACHID);
				 Intent iWait = new Intent();
				 iWait.putExtra("keyRequestMessage", deleteCarRequest);
				 iWait.setClass(TrafficUpdateCarActivity.this, WaitActivity.class);
				 startActivityForResult(iWait, 4);				
			}
		});
		
		Button btnCacel = (Button) fyView.findViewById(R.id.dialog_del_cancel);
		btnCacel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Stores the picked date in the field chosen by whichDate and shows it on that field's button.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// DatePicker months count from zero, so one is added before comparing or formatting.
		int realMonth = monthOfYear + 1;
		switch (whichDate) {
		case R.id.buttonUpdateRegisterDate:
			// Registration and certification dates may not lie in the future, checked by year,
			// then month within the current year, then day within the current month. If today is
			// month 5 day 10, month 5 day 11 is refused, month 4 day 30 is accepted, and a refused
			// pick changes nothing.
			if (year > Calendar.getInstance().get(Calendar.YEAR)) {
				CustomToast.showToast(this,
						getResources().getString(R.string.traffic_updateCar_regieterdateOver));
				break;
			}
			if (year == Calendar.getInstance().get(Calendar.YEAR)
					&& realMonth > Calendar.getInstance().get(
							Calendar.MONTH) + 1) {
				CustomToast.showToast(this,
						getResources().getString(R.string.traffic_updateCar_regieterdateOver));
				break;
			}
			if (year == Calendar.getInstance().get(Calendar.YEAR)
					&& realMonth == Calendar.getInstance().get(
							Calendar.MONTH) + 1
					&& dayOfMonth > Calendar.getInstance().get(
							Calendar.DAY_OF_MONTH)) {
				CustomToast.showToast(this,
						getResources().getString(R.string.traffic_updateCar_regieterdateOver));
				break;
			}
			// The raw field has no separators, while the button text adds dashes between year,
			// month and day.
			regDate = new StringBuilder().append(year)
					.append(yearFeeLogic.dateForm(realMonth))
					.append(yearFeeLogic.dateForm(dayOfMonth)).toString();
			((TrafficUpdateCarView) commonView).getRegisterDateButton()
					.setText(
							new StringBuilder().append(year).append("-")
									.append(yearFeeLogic.dateForm(realMonth))
									.append("-")
									.append(yearFeeLogic.dateForm(dayOfMonth))
									.toString());
			break;
		case R.id.buttonUpdateCarCetificationDay:
			if (year > Calendar.getInstance().get(Calendar.YEAR)) {
				CustomToast.showToast(
						this,
						getResources()
								.getString(
										R.string.traffic_updateCar_cetificationdayOver));
				break;
			}
			if (year == Calendar.getInstance().get(Calendar.YEAR)
					&& realMonth > Calendar.getInstance()
							.get(Calendar.MONTH) + 1) {
				CustomToast.showToast(
						this,
						getResources()
								.getString(
										R.string.traffic_updateCar_cetificationdayOver));
				break;
			}
			if (year == Calendar.getInstance().get(Calendar.YEAR)
					&& realMonth == Calendar.getInstance().get(
							Calendar.MONTH) + 1
					&& dayOfMonth > Calendar.getInstance().get(
							Calendar.DAY_OF_MONTH)) {
				CustomToast.showToast(
						this,
						getResources()
								.getString(
										R.string.traffic_updateCar_cetificationdayOver));
				break;
			}
			((TrafficUpdateCarView) commonView).getCetificationDayButton()
					.setText(
							new StringBuilder().append(year).append("-")
									.append(yearFeeLogic.dateForm(realMonth))
									.append("-")
									.append(yearFeeLogic.dateForm(dayOfMonth))
									.toString());
			cetDate = new StringBuilder().append(year)
					.append(yearFeeLogic.dateForm(realMonth))
					.append(yearFeeLogic.dateForm(dayOfMonth)).toString();
			break;

		// Test-validity and insurance dates accept any date, including a future one, and are
		// written only when both the view and yearFeeLogic exist.
		case R.id.buttonUpdateCarTestValidityDay:
			if (null != yearFeeLogic && null != commonView) {
				((TrafficUpdateCarView) commonView).getTestValidityDayButton()
						.setText(
								new StringBuilder().append(year).append("-")
										.append(yearFeeLogic.dateForm(realMonth))
										.append("-")
										.append(yearFeeLogic.dateForm(dayOfMonth))
										.toString());
				valDate = new StringBuilder().append(year)
						.append(yearFeeLogic.dateForm(realMonth))
						.append(yearFeeLogic.dateForm(dayOfMonth)).toString();
			}
			break;

		case R.id.buttonUpdateCarInsuranceDay:
			if (commonView != null && null != yearFeeLogic) {
				((TrafficUpdateCarView) commonView).getInsuranceDayButton()
						.setText(
								new StringBuilder().append(year).append("-")
										.append(yearFeeLogic.dateForm(realMonth))
										.append("-")
										.append(yearFeeLogic.dateForm(dayOfMonth))
										.toString());
				insDate = new StringBuilder().append(year)
						.append(yearFeeLogic.dateForm(realMonth))
						.append(yearFeeLogic.dateForm(dayOfMonth)).toString();
			}
			break;

		// The year-fee date has no range check and writes both the button text and the raw field.
		case R.id.buttonUpdateCarYearfeeCorrectDay:
			((TrafficUpdateCarView) commonView).getYearfeeCorrectDayButton()
					.setText(
							new StringBuilder().append(year).append("-")
									.append(yearFeeLogic.dateForm(realMonth))
									.append("-")
									.append(yearFeeLogic.dateForm(dayOfMonth))
									.toString());
			yearfeeDate = new StringBuilder().append(year)
					.append(yearFeeLogic.dateForm(realMonth))
					.append(yearFeeLogic.dateForm(dayOfMonth)).toString();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles replies by request code: 1 save or owner change, 2 bind, 3 plate lookup, 4 delete.
	 * Codes 1 and 3 read the reply from the "keyReturnedStr" extra.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			// 交易成功
			case RESULT_OK:
				// On RESULT_OK, data and its extras are used without a null check, so WaitActivity
				// must return them.
				String returnedStr = data.getExtras()
						.getString("keyReturnedStr");
				// An empty reply does nothing and leaves the screen open.
				if (!returnedStr.isEmpty()) {
					Log.e("return",returnedStr);
					String HOST_RET_MSG = "";
					String B13_BY31 = null;
					try {
						// A failure before HOST_RET_MSG is read leaves it "" and matches no
						// success branch. A failure only on B13_BY31 leaves the id null while the
						// message is set.
						JSONObject jsonObject = new JSONObject(returnedStr);
						HOST_RET_MSG = jsonObject
								.getJSONObject("RCVMSG_HEAD").getString(
										"HOST_RET_MSG");

						B13_BY31 = jsonObject.getString("B13_BY31");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.i("Marlow",
							"-------------------------------------------");
					Log.i("Marlow",
							"---------------------" + B13_BY31
									+ "----------------------");
					Log.i("Marlow",
							"-------------------------------------------");
					// Success means the host message equals the tradsuccess string resource. Any
					// other message leaves the screen open and shows nothing.
					if (buttonID == updateCarId) {
						if (HOST_RET_MSG.equals(getResources().getString(
								R.string.tradsuccess))) {
							CustomToast.showToast(
									TrafficUpdateCarActivity.this, getResources().getString(R.string.updatesuccess));
							finish();
						}
					} else {
						// After a successful add, the new record's B13_BY31 is bound to the user's
						// VIP card with bind type "01" under request code 2.
						if (HOST_RET_MSG.equals(getResources().getString(
								R.string.tradsuccess))) {
							CustomToast.showToast(
									TrafficUpdateCarActivity.this, getResources().getString(R.string.addsuccess));
							String D44_70_CUSTMNUM = GlobalData.getInstance()
									.getUserBean().getVipNo();

							LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

							map.put("D44_70_CUSTMNUM", D44_70_CUSTMNUM);// 客户VIP卡号
							map.put("D44_70_BIND_TYPE", "01");// 绑定方式。默认为“01”
																// 绑定
							map.put("D44_70_ATTACHID", B13_BY31);

							String sendMessageString = trafficLogic
									.bindUpdateVIPCarMessage(map);
							Intent iWait = new Intent();
							iWait.putExtra("keyRequestMessage",
									sendMessageString);
							iWait.setClass(
									TrafficUpdateCarActivity.this,
									WaitActivity.class);
							startActivityForResult(iWait, 2);
						}
					}
				}
				break;
			default:
				break;
			}
			break;
		// A successful bind ends the add flow by closing the screen.
		case 2:
			if (resultCode==RESULT_OK) {
				finish();				
			}
			break;
			
		// The lookup reply is parsed into the found car. Its owner name and plate are kept for the
		// confirmation dialog and for the check against the user's own plates.
		case 3:
			if (resultCode == RESULT_OK) {
				String returnedStr = data.getExtras().getString(
						"keyReturnedStr");
				try {
					userCarInfo1 = trafficLogic.getCurrentCarMaster(returnedStr);
					masterName = userCarInfo1.getD44_70_CAR_MASTER();//质押人
					carNumberTOCheck=userCarInfo1.getB80_CARD_NO3();
					
					List<String> carsList=trafficLogic.getCurrentMarster(GlobalData.getInstance().getUserCarInfoList());
					
						// A plate already among the user's plates closes any open owner dialog and
						// finishes the screen.
						if (carsList.contains(carNumberTOCheck)) {
							CustomToast.showToast(getApplicationContext(), "该车已登记您名下");
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.cancel();
								mDialog = null;
							}

							finish();
						}else {
							// Otherwise the confirmation layout is inflated with this activity as
							// its click listener, set as the dialog's window content after show,
							// and after 100 ms the soft keyboard is toggled so the name can be
							// typed.
							if (!mDialog.isShowing()) {
								View view = getLayoutInflater().inflate(R.layout.traffic_carmaster_dialog, null);
								view.findViewById(R.id.button_carMaster_dialog_sure)
										.setOnClickListener(this);
								view.findViewById(R.id.button_carMaster_dialog_cancel)
										.setOnClickListener(this);
								mEditText = (EditText) view.findViewById(R.id.editText_carMasterdialog_name);
								mDialog.setCancelable(true);
								if (mDialog != null && !mDialog.isShowing()) {
									mDialog.show();
									Window window = mDialog.getWindow();
									window.setContentView(view);
								}
								Timer timer = new Timer();
								timer.schedule(new TimerTask() {
									@Override
									public void run() {
										InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										inputManager.toggleSoftInput(0,
												InputMethodManager.HIDE_NOT_ALWAYS);
									}
								}, 100);
							}
						}
				} catch (JSONException e) {
					// A parse failure only prints the trace, so no dialog appears and the screen
					// stays as it was.
					e.printStackTrace();
				}

			} else {
				// Any non-OK lookup result offers a retry. The retry rebuilds the full plate and
				// type code from the current form and repeats the code 3 lookup, but only if the
				// plate passes IsVehiclenumber.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("请求超时，请重试").setCancelable(false);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								List<String> cities = trafficLogic
										.getShortCities(TrafficUpdateCarActivity.this);
								String city = cities
										.get(((TrafficUpdateCarView) commonView)
												.getCitySpinner()
												.getSelectedItemPosition());
								String carNum = new StringBuilder(String.valueOf(city))
										.append(((TrafficUpdateCarView) commonView)
												.getCarNumEditText().getText()
												.toString()).toString();

								// 添加车辆类型
								List<String> carTypes = trafficLogic
										.getTrafficCarType(TrafficUpdateCarActivity.this);
								String carType1 = carTypes
										.get(((TrafficUpdateCarView) commonView)
												.getCarTypeSpinner()
												.getSelectedItemPosition());
								String carType2 = yearFeeLogic.getCode(
										"VEHICLETYPE", carType1);
								if (CarUtil.IsVehiclenumber(carNum)) {
									String requestString = trafficLogic
											.queryVIPCarInfo("", carType2,
													carNum, "", "");
									Intent iWait = new Intent();
									iWait.putExtra("keyRequestMessage",
											requestString);
									iWait.setClass(
											TrafficUpdateCarActivity.this,
											WaitActivity.class);
									startActivityForResult(iWait, 3);
								}
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				// The alert is built only while the field is null, so a second timeout before
				// onResume shows no new alert.
				if (dialog == null) {
					dialog = builder.create();
					dialog.show();
				}
			}
			break;

		// A successful delete finishes the screen and then shows a toast built with this activity
		// as its context.
		case 4:
				switch (resultCode) {
				case RESULT_OK:
					finish();		
					CustomToast.showToast(this, "成功删除该车辆信息.");
					break;

				default:
					break;
				}
			break;
			
		default:
			break;
		}
	}

	/**
	 * In add mode only, a typed plate of 5 or 6 characters that passes IsVehiclenumber2, checked
	 * without the city prefix, hides the keyboard and starts a code 3 lookup for city plus text.
	 * Each qualifying edit sends a new lookup.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (buttonID == addCarId) {
			String carNum = ((TrafficUpdateCarView) commonView)
					.getCarNumEditText().getText().toString();
			if (carNum.length() == 5 || carNum.length() == 6) {
				if (CarUtil.IsVehiclenumber2(carNum)) {
					hideSoftKeyboard(this);
					List<String> cities = trafficLogic
							.getShortCities(this);
					String city = cities
							.get(((TrafficUpdateCarView) commonView)
									.getCitySpinner()
									.getSelectedItemPosition());


					// 添加车辆类型
					List<String> carTypes = trafficLogic
							.getTrafficCarType(TrafficUpdateCarActivity.this);
					String carType1 = carTypes
							.get(((TrafficUpdateCarView) commonView)
									.getCarTypeSpinner()
									.getSelectedItemPosition());
					String carType2 = yearFeeLogic.getCode("VEHICLETYPE",
							carType1);
					String requestString = trafficLogic.queryVIPCarInfo("",
							carType2, new StringBuilder(String.valueOf(city)).append(carNum)
									.toString(), "", "");
					Intent iWait = new Intent();
					iWait.putExtra("keyRequestMessage", requestString);
					iWait.setClass(this, WaitActivity.class);
					startActivityForResult(iWait, 3);
				}
			}
		}
	}

	/**
	 * Empty, as TextWatcher requires it, because only afterTextChanged acts.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * In add mode, a spinner selection rebuilds the full plate from the city and the typed text.
	 * If that plate passes IsVehiclenumber, the same code 3 lookup starts with the newly selected
	 * car type.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (buttonID == addCarId) {
			List<String> cities = trafficLogic.getShortCities(this);

			String city = cities.get(((TrafficUpdateCarView) commonView)
					.getCitySpinner().getSelectedItemPosition());
			String carNum = new StringBuilder(String.valueOf(city)).append(
					((TrafficUpdateCarView) commonView).getCarNumEditText()
							.getText().toString()).toString();


			// 添加车辆类型
			List<String> carTypes = trafficLogic
					.getTrafficCarType(TrafficUpdateCarActivity.this);
			String carType1 = carTypes.get(((TrafficUpdateCarView) commonView)
					.getCarTypeSpinner().getSelectedItemPosition());
			String carType2 = yearFeeLogic.getCode("VEHICLETYPE", carType1);
			if (CarUtil.IsVehiclenumber(carNum)) {
				String requestString = trafficLogic.queryVIPCarInfo("",
						carType2, carNum, "", "");
				Intent iWait = new Intent();
				iWait.putExtra("keyRequestMessage", requestString);
				iWait.setClass(this, WaitActivity.class);
				startActivityForResult(iWait, 3);
			}
		}

	}

	/**
	 * Empty, because clearing a selection needs no lookup.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Clears the timeout alert so that a later failed lookup can build and show a new one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		dialog = null;
	}
}
