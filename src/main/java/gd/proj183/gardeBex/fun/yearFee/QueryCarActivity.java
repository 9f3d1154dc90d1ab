/*
 * Shows a vehicle form for either a traffic-violation query or a year-fee arrears query, chosen by
 * the "intentTag" extra, and sends each request through WaitActivity with startActivityForResult.
 * Request code 1 carries the year-fee query, 2 the violation query and 3 the logged-in user's car
 * list. onActivityResult parses each reply and then opens YearFeeResultActivity, opens
 * TrafficActivity or refills the car list. The car list field is shared by the list adapter, the
 * click and selection handlers and GlobalData, and each list setup call appends a placeholder
 * entry to it. The traffic form's values are saved in onStop and restored in onCreate when no car
 * is passed in.
 */
package gd.proj183.gardeBex.fun.yearFee;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.bean.UserCarInfo;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.CarUtil;
import gd.proj183.gardeBex.common.util.WaitActivity;
import gd.proj183.gardeBex.fun.traffic.TrafficActivity;
import gd.proj183.gardeBex.fun.traffic.TrafficCarNumAdapter;
import gd.proj183.gardeBex.fun.traffic.TrafficLogic;
import gd.proj183.gardeBex.fun.traffic.TrafficView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Also serves as the date-set listener for the year-fee picker opened through
 * YearFeeLogic.setDate; commonView is the inherited view field and gets this activity as its
 * listener in onCreate.
 */
public class QueryCarActivity extends CommonActivity implements
		DatePickerDialog.OnDateSetListener {
	private TrafficLogic trafficLogic;
	private YearFeeLogic yearFeeLogic;
	private Button dateButton;
	private String carTrafficNumber;
	/**
	 * Id of the main menu item that opened the screen; it picks which view is built and which list
	 * is rebuilt after request code 3.
	 */
	private int ID;
	/**
	 * Cars shown in the list, replaced by the parsed reply of request 3; each list setup call
	 * appends a placeholder whose owner is "LastNull". Click and selection handlers index it by
	 * list position, so its order must match the adapter's.
	 */
	private List<UserCarInfo> list = new ArrayList<UserCarInfo>();
	private GlobalData globalData;
	/**
	 * Car type code and frame number captured when the violation query is sent, later forwarded to
	 * TrafficActivity together with carTrafficNumber and carEngineNum.
	 */
	private String sendCarTypeNum;
	private String sendCarFrameNum;
	private String JTWZ_CODE = "4502";
	/**
	 * Year-fee query date as yyyyMMdd; starts as the last day of the current year and is changed
	 * only by onDateSet.
	 */
	private String dateString;
	/**
	 * Display name, not code, of the car type chosen when the year-fee query is sent; passed on as
	 * carType1.
	 */
	private String sendCarType;
	/**
	 * Extras map built from the year-fee reply and handed to YearFeeResultActivity.
	 */
	private Map<String, Object> queryResultMap;
	/**
	 * List position to select; set from the chosen car, from the "position" extra, or to the last
	 * index for the placeholder.
	 */
	private int indexPosition = 0;
	/**
	 * Config value read before each year-fee query; a missing value becomes an empty string.
	 */
	private String yWKBJCode;
	String carEngineNum;

	/**
	 * Builds the view for the menu item, wires listeners, restores cached traffic input when
	 * needed and, for a logged-in user, starts request 3 to load the user's cars. The launcher
	 * must pass an Integer under "intentTag", since it is unboxed for the switch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		yearFeeLogic = new YearFeeLogic();
		trafficLogic = new TrafficLogic();
		globalData = GlobalData.getInstance();
		// 设置日期字符串初始化值
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The year-fee date defaults to the last day of December of this year, so the string
		// always ends in 1231.
		dateString = getLastDayOfMonth(year, 12);
		Log.i("Tang", "dateString------------>" + dateString);
		// 获取按钮ID 可根据按钮 给相应的view赋值
		ID = (Integer) getIntent().getSerializableExtra("intentTag");
		switch (ID) {
		case R.id.main_item_traffice:
			commonView = new TrafficView(QueryCarActivity.this,
					R.layout.activity_traffic);
			// List setup runs before setContentView and before cached data is restored, so a car
			// passed in the intent is applied first.
			configTrafficListView();

			break;

		case R.id.main_item_yearfee:
			commonView = new YearFeeView(QueryCarActivity.this,
					R.layout.activity_yearfee);
			dateButton = ((YearFeeView) commonView).getDatePickerButton();
			// The button shows only year and month 12 while dateString holds the full day;
			// onDateSet later rewrites both together.
			dateButton.setText(Calendar.getInstance().get(Calendar.YEAR)
					+ "-12");
			configYearFeeListView();
			break;

		default:
			break;
		}
		setContentView(commonView);

		commonView.setListener(this);

		// Runs after initData, so the fixed car type index 1 replaces the cached car type choice.
		// Only the traffic form restores cached input, and only when no car was passed in.
		if (commonView.getClass().equals(TrafficView.class)
				&& !getIntent().hasExtra("userCarInfo")) {
			initData();
			((TrafficView) commonView).getCarTypeSpinner().setSelection(1);
		}
		// The reply to request 3 refills the list; onRestart sends the same request again.
		if (globalData.isLogin()) {
			UserBean bean = globalData.getUserBean();
			String custnum = bean.getVipNo();

			// 1. 查询所有用户车辆信息
			String requestString = trafficLogic.queryVIPCarInfo(custnum, "", "",
					"", "");
			Intent iWait = new Intent();
			iWait.putExtra("keyRequestMessage", requestString);
			iWait.setClass(QueryCarActivity.this, WaitActivity.class);
			startActivityForResult(iWait, 3);

		}
	}

	/**
	 * Returns the last day of the given month as yyyyMMdd; month is 1 to 12 and is shifted because
	 * Calendar months start at 0. For month 2 of a leap year getActualMaximum gives 29, so the
	 * result ends in 0229.
	 */
	public String getLastDayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// 设置年份
		cal.set(Calendar.YEAR, year);
		// 设置月份
		cal.set(Calendar.MONTH, month - 1);
		// 先设为1号，避免日期溢出到下个月
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// 获取某月最大天数
		int value = cal.getActualMaximum(Calendar.DATE);
		// 设置日历中月份的最大天数
		cal.set(Calendar.DAY_OF_MONTH, value);
		// 格式化日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String lastDayOfMonth = sdf.format(cal.getTime());
		return lastDayOfMonth;
	}

	/**
	 * Handles the violation-query, date-picker and year-fee-query buttons. Each query validates
	 * the form, stops with a toast at the first failing check, and otherwise sends the request
	 * through WaitActivity. The city list is loaded on every click and indexed by the city spinner
	 * position, so its order must match that spinner.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 查询所有地区
		List<String> cities = trafficLogic.getShortCities(this);

		switch (v.getId()) {
		case R.id.buttonViolationCar:
			//车牌
			String trafficCity = cities.get(((TrafficView) commonView)
					.getCitySpinner().getSelectedItemPosition());
			// The plate is the chosen city prefix followed by the typed text, e.g. a prefix plus
			// "12345" gives the prefix then 12345.
			carTrafficNumber = trafficCity
					+ ((TrafficView) commonView).getCarNumEditText().getText()
							.toString();
			String carFrameTrafficNumber = ((TrafficView) commonView)
					.getCarFrameNumEditText().getText().toString();
			carEngineNum = ((TrafficView) commonView).editText_traffic_enginevalue.getText().toString();

			// The engine number is checked before every other field, so a short engine number
			// hides other errors; fewer than 6 characters is rejected.
			if(carEngineNum==null||carEngineNum.length()<6){
				Toast.makeText(this, "发动机号至少后6位", Toast.LENGTH_SHORT).show();
				break;
			}
			// 获取车辆类型
			List<String> carTypes2 = trafficLogic.getTrafficCarType(this);
			int index = ((TrafficView) commonView).getCarTypeSpinner()
					.getSelectedItemPosition();

			// The spinner's display string is turned into a VEHICLETYPE code; the type list must
			// be in the same order as the car type spinner.
			String carType = yearFeeLogic.getCode("VEHICLETYPE",
					carTypes2.get(index));
			// These fields are stored before the plate and frame checks, so they change even when
			// the query is then not sent.
			sendCarTypeNum = carType;
			sendCarFrameNum = carFrameTrafficNumber;

			// Checks the typed part alone, because carTrafficNumber also holds the city prefix.
			if (((TrafficView) commonView).getCarNumEditText().getText()
					.toString().equals("")) {
				CustomToast.showToast(this, R.string.nocarnumber);
				break;
			}

			if (carFrameTrafficNumber.equals("")) {
				CustomToast.showToast(this, R.string.nocarFramenum);
				break;
			}

			if (!CarUtil.IsCorrectCarFrameNum(carFrameTrafficNumber)) {
				CustomToast.showToast(this, R.string.wrongcarFramenum);
				break;
			}

			if (!CarUtil.IsVehiclenumber(carTrafficNumber)) {
				CustomToast.showToast(this, R.string.wrongCarnum);
				break;
			}

			Log.e("ViolationQueryMessage", carType + carTrafficNumber
					+ carFrameTrafficNumber);

			// 获取查询报文
			String carRequestMessage = trafficLogic.queryPeccancyCar(carType,
					carTrafficNumber, carFrameTrafficNumber, carEngineNum);
			// 启动等待Activity
			Intent iWait = new Intent();

			// 将请求报文放入Intent中
			iWait.putExtra("keyRequestMessage", carRequestMessage);

			// 启动被访问Activity
			iWait.setClass(QueryCarActivity.this, WaitActivity.class);
			// Code 2 routes the reply to the violation branch of onActivityResult.
			startActivityForResult(iWait, 2);

			break;

		// 日期控件
		case R.id.buttonDatepicker:
			// Opens the picker only when no dialog is showing, so repeated taps do not stack
			// dialogs; YearFeeLogic.dialog is a static field.
			if (YearFeeLogic.dialog != null) {
				if (!YearFeeLogic.dialog.isShowing()) {
					yearFeeLogic.setDate(QueryCarActivity.this,
							QueryCarActivity.this, dateString, false);
				}
			} else {
				yearFeeLogic.setDate(QueryCarActivity.this,
						QueryCarActivity.this, dateString, false);
			}
			break;

		// 年票欠费查询
		case R.id.buttonActFee:
			// 获取地区
			String city = cities.get(((YearFeeView) commonView)
					.getCitySpinner().getSelectedItemPosition());
			// 获取车牌号码
			String carNumber = city
					+ ((YearFeeView) commonView).getCarNumEditText().getText()
							.toString();

			String owerName = ((YearFeeView) commonView).getCarOwnerEditText()
					.getText().toString().trim();
			// Inner spaces are removed too, so "a b" and "ab" count as the same name here and in
			// the reply check.
			String owerNameWithoutSpace = owerName.replace(" ", "");
			if (owerNameWithoutSpace.equals("")) {
				CustomToast.showToast(this, "请输入车主姓名");
				break;
			}

			if (((YearFeeView) commonView).getCarNumEditText().getText()
					.toString().equals("")) {
				CustomToast.showToast(this, R.string.nocarnumber);
				break;
			}

			if (!CarUtil.IsVehiclenumber(carNumber)) {
				CustomToast.showToast(this, R.string.wrongCarnum);
				break;
			}

			// 获取车辆类型
			List<String> carTypes = trafficLogic.getTrafficCarType(this);
			int index1 = ((YearFeeView) commonView).getCarTypeSpinner()
					.getSelectedItemPosition();

			String carType1 = yearFeeLogic.getCode("VEHICLETYPE",
					carTypes.get(index1));
			// sendCarType keeps the display string for the result screen, while carType1 is the
			// code sent in the request.
			sendCarType = carTypes.get(((YearFeeView) commonView)
					.getCarTypeSpinner().getSelectedItemPosition());

			Log.e("YearfeeQueryMessage", carType1 + carNumber + dateString);

			// 请求年票信息
			yWKBJCode = DataDictionaryUtil.getValueFromAndoridConfigFor183(getApplicationContext(), "A-NIANPIAO_YWKBJ");
			// A missing config value is sent as an empty string instead of null.
			if(yWKBJCode==null){
				yWKBJCode="";
			}
			String requestMessage = yearFeeLogic.queryArrearage(yWKBJCode, carType1, carNumber,
					dateString);

			// 启动等待Activity
			Intent iWait1 = new Intent();

			// 将请求报文放入Intent中
			iWait1.putExtra("keyRequestMessage", requestMessage);

			// 启动被访问Activity
			iWait1.setClass(QueryCarActivity.this, WaitActivity.class);
			// Code 1 routes the reply to the year-fee branch of onActivityResult.
			startActivityForResult(iWait1, 1);

			break;
		default:
			break;
		}
	}

	/**
	 * Accepts the current month or any later one. An earlier year, or the current year with an
	 * earlier month, shows a toast and falls through to reset the button and date to the current
	 * month; the accepted case returns early. For example, picking month 3 when the current month
	 * is 6 of the same year is rejected. The button shows year and month while dateString keeps
	 * the picked day, formatted through dateForm.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// DatePicker months start at 0, so 0 means January.
		int realMonth = monthOfYear + 1;
		if (year < Calendar.getInstance().get(Calendar.YEAR)) {
			CustomToast.showToast(this,
					getResources().getString(R.string.yearfee_dateOver));
		} else if (year == Calendar.getInstance().get(Calendar.YEAR)
				&& realMonth < (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
			CustomToast.showToast(this,
					getResources().getString(R.string.yearfee_dateOver));
		} else {
			((YearFeeView) commonView)
					.getDatePickerButton()
					.setText(
							year
									+ getResources().getString(R.string.year)
									+ "-"
									+ realMonth
									+ getResources()
											.getString(R.string.month));
			dateString = year + yearFeeLogic.dateForm(realMonth)
					+ yearFeeLogic.dateForm(dayOfMonth);

			return;
		}

		((YearFeeView) commonView)
				.getDatePickerButton()
				.setText(
						Calendar.getInstance().get(Calendar.YEAR)
								+ getResources().getString(R.string.year)
								+ "-"
								+ (Calendar.getInstance().get(
										Calendar.MONTH) + 1)
								+ getResources().getString(R.string.month));

		// On rejection the picked day, capped to the current month's length, is joined to the
		// current year and month.
		dateString = Calendar.getInstance().get(Calendar.YEAR)
				+ yearFeeLogic.dateForm((Calendar.getInstance().get(
						Calendar.MONTH) + 1))
				+ yearFeeLogic.dateForm(Math.min(dayOfMonth, Calendar
						.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)));

	}

	/**
	 * Fills the form from the clicked car; entries with no card number, such as the placeholder,
	 * are ignored. The plate's first character picks the city spinner item and the rest goes into
	 * the plate field. The car's type and plate prefix must be keys of the maps from
	 * initCarTypeMap and getCitySpinnerName, since the Integers are unboxed for setSelection.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);

		switch (parent.getId()) {
		// Traffic view: also fills the frame and engine fields through CarUtil.getLast6Num and
		// records the clicked position.
		case R.id.coverflowTrafficCarNumDeatil:
			if (list.get(position).getB80_CARD_NO3() != null
					&& list.get(position).getB80_CARD_NO3().length() > 0) {
				String trafficCarNum = list.get(position).getB80_CARD_NO3();
				((TrafficView) commonView).getCarNumEditText().setText(
						trafficCarNum.substring(1, trafficCarNum.length()));

				Map<String, Integer> cartypeMap1 = trafficLogic
						.initCarTypeMap(this);

				((TrafficView) commonView)
						.getCarTypeSpinner()
						.setSelection(
								cartypeMap1.get(list.get(position)
										.getB60_TRAN_TYPE()));

				((TrafficView) commonView).getCarFrameNumEditText().setText(
						CarUtil.getLast6Num(list.get(position)
								.getB60_TICK_SEQ9()));
				((TrafficView) commonView).editText_traffic_enginevalue.setText(
						CarUtil.getLast6Num(list.get(position)
								.getB60_TICK_SEQ7()));

				Map<String, Integer> cityMap1 = trafficLogic
						.getCitySpinnerName(QueryCarActivity.this);

				((TrafficView) commonView)
						.getCitySpinner()
						.setSelection(
								cityMap1.get(trafficCarNum.substring(0, 1)));
				indexPosition = position;
			}
			break;
		// Year-fee view: fills the owner name instead of frame and engine, and leaves
		// indexPosition unchanged.
		case R.id.listViewCarNumDeatil:
			if (list.get(position).getB80_CARD_NO3() != null
					&& list.get(position).getB80_CARD_NO3().length() > 0) {
				String yearfeeCarNum = list.get(position).getB80_CARD_NO3();

				((YearFeeView) commonView).getCarNumEditText().setText(
						yearfeeCarNum.substring(1, yearfeeCarNum.length()));

				Map<String, Integer> cartypeMap = trafficLogic
						.initCarTypeMap(this);

				((YearFeeView) commonView)
						.getCarTypeSpinner()
						.setSelection(
								cartypeMap.get(list.get(position)
										.getB60_TRAN_TYPE()));

				Map<String, Integer> cityMap = trafficLogic
						.getCitySpinnerName(QueryCarActivity.this);

				((YearFeeView) commonView)
						.getCitySpinner()
						.setSelection(
								cityMap.get(yearfeeCarNum.substring(0, 1)));

				((YearFeeView) commonView).getCarOwnerEditText().setText(
						list.get(position).getD44_70_CAR_MASTER());

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Dispatches WaitActivity replies by request code: 1 year-fee, 2 violation, 3 car list. Only
	 * RESULT_OK with a non-empty "keyReturnedStr" is handled, and parse exceptions are printed and
	 * otherwise ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			switch (resultCode) {
			case RESULT_OK: {
				Bundle bundle = data.getExtras();
				String returnedStr = (String) bundle
						.getString("keyReturnedStr");

				if (!returnedStr.isEmpty()) {

					try {
						UserCarInfo userCarInfo = yearFeeLogic
								.getYearfeeInfo(returnedStr);
						// A null parse result means the car could not be queried.
						if (userCarInfo != null) {
							EditText owerNameEditText = ((YearFeeView) commonView)
									.getCarOwnerEditText();
							String owerNameWithoutSpace = owerNameEditText
									.getText().toString().trim()
									.replace(" ", "");
							// The owner typed on the form must match the reply's owner after
							// spaces are removed, or the result screen is not opened; break leaves
							// the result switch.
							if (owerNameWithoutSpace.equals("")) {
								CustomToast.showToast(this, "请输入车主姓名");
								break;
							} else if (!owerNameWithoutSpace.equals(userCarInfo
									.getD44_70_CAR_MASTER())) {
								CustomToast.showToast(this, "车主姓名不正确");
								break;
							}

							// NP is parsed as a float; any nonzero amount, e.g. "12.50", opens the
							// result screen, while "0" or "0.00" shows the no-arrears toast.
							if (!(Float.parseFloat(userCarInfo.getNP()) == 0.00)) {

								queryResultMap = yearFeeLogic
										.makeSendMap(userCarInfo);

								// 获取车辆类型
								List<String> carTypes2 = trafficLogic
										.getTrafficCarType(this);
								int index = ((YearFeeView) commonView)
										.getCarTypeSpinner()
										.getSelectedItemPosition();

								String carType = yearFeeLogic.getCode(
										"VEHICLETYPE", carTypes2.get(index));
								// The code is read from the spinner again here, while carType1 is
								// the display name saved when the query was sent.
								queryResultMap.put("carType1", sendCarType);
								queryResultMap.put("carType", carType);
								queryResultMap.put("keyYWKBJ",
										userCarInfo.getD44_70_YWKBJ());

								setIntentClass(YearFeeResultActivity.class,
										queryResultMap);
							} else {
								CustomToast.showToast(QueryCarActivity.this,
										"该车辆没有欠费信息");
							}

						} else {
							CustomToast.showToast(QueryCarActivity.this,
									getString(R.string.cannotqueryacar));
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			}
			default:
				break;
			}
		} else if (requestCode == 2) {
			switch (resultCode) {
			case RESULT_OK:
				Bundle bundle = data.getExtras();
				String returnedStr = (String) bundle
						.getString("keyReturnedStr");

				if (!returnedStr.isEmpty()) {
					try {
						List<String> citys = trafficLogic
								.getViolationLocation(returnedStr);
						// Details are built only when the reply lists at least one violation
						// location; a null or empty list shows the no-records toast.
						if (citys != null
								&& (citys != null && citys.size() != 0)) {
							Map<String, List<Map<String, Object>>> map = trafficLogic
									.getViolationInfo(citys, returnedStr);
							Log.e("map", map.keySet().toString());
							System.out.println(map.toString());
							Intent intent = new Intent(QueryCarActivity.this,
									TrafficActivity.class);
							// The car fields come from values stored when the query was sent, not
							// from the current form.
							intent.putExtra("cartypeNum", sendCarTypeNum);
							intent.putExtra("map", (Serializable) map);
							intent.putExtra("carnum", carTrafficNumber);
							intent.putExtra("carFrameNum", sendCarFrameNum);
							intent.putExtra("carEngine", carEngineNum);
							startActivity(intent);
						} else {
							Toast.makeText(QueryCarActivity.this, "没有违章记录！",
									Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		} else if (requestCode == 3) {
			switch (resultCode) {
			case RESULT_OK: {
				Bundle bundle = data.getExtras();
				String returnedStr = (String) bundle
						.getString("keyReturnedStr");
				// 查询结果返回到界面
				if (!returnedStr.isEmpty()) {
					try {
						// The parsed list replaces the old one and is handed to GlobalData, then
						// the list view is rebuilt, which appends a fresh placeholder.
						list.clear();
						list = trafficLogic.getUserCarInfos(returnedStr);
						globalData.setUserCarInfoList(list);
						globalData.setQueryCarInfo(true);
						if (ID == R.id.main_item_traffice) {
							configTrafficListView();
							((TrafficView) commonView)
									.getTrafficListView()
									.setOnItemSelectedListener(
											new AdapterView.OnItemSelectedListener() {

												// Selecting a car fills the traffic form as a click
												// does; an entry with no card number clears the
												// fields, selects car type 1 and points
												// indexPosition at the last entry.
												@Override
												public void onItemSelected(
														AdapterView<?> parent,
														View view,
														int position, long id) {
													if (list.size() > position) {

														UserCarInfo userCarInfo = list
																.get(position);
														if (userCarInfo != null) {
															if (userCarInfo
																	.getB80_CARD_NO3() != null) {

																Map<String, Integer> cartypeMap = trafficLogic
																		.initCarTypeMap(QueryCarActivity.this);
																((TrafficView) commonView)
																		.getCarTypeSpinner()
																		.setSelection(
																				cartypeMap
																						.get(userCarInfo
																								.getB60_TRAN_TYPE()));

																String trafficCarNum = userCarInfo
																		.getB80_CARD_NO3();
																((TrafficView) commonView)
																		.getCarNumEditText()
																		.setText(
																				trafficCarNum
																						.substring(
																								1,
																								trafficCarNum
																										.length()));

																((TrafficView) commonView)
																		.getCarFrameNumEditText()
																		.setText(
																				CarUtil.getLast6Num(userCarInfo
																						.getB60_TICK_SEQ9()));

																((TrafficView) commonView).editText_traffic_enginevalue
																		.setText(
																				CarUtil.getLast6Num(userCarInfo
																						.getB60_TICK_SEQ7()));
																indexPosition = position;
															} else {
																// 最后一项

																((TrafficView) commonView)
																		.getCarNumEditText()
																		.setText(
																				"");
																((TrafficView) commonView)
																		.getCarTypeSpinner()
																		.setSelection(
																				1);
																((TrafficView) commonView)
																		.getCarFrameNumEditText()
																		.setText(
																				"");

																((TrafficView) commonView).editText_traffic_enginevalue
																		.setText(
																				"");
																indexPosition = list
																		.size() - 1;
															}
														}
													}
												}

												@Override
												public void onNothingSelected(
														AdapterView<?> arg0) {
												}
											});
						} else if (ID == R.id.main_item_yearfee) {
							configYearFeeListView();
							((YearFeeView) commonView)
									.getYearFeeListView()
									.setOnItemSelectedListener(
											new AdapterView.OnItemSelectedListener() {

												// Same as the traffic listener, but fills the owner
												// name, and clears it for an entry with no card
												// number.
												@Override
												public void onItemSelected(
														AdapterView<?> parent,
														View view,
														int position, long id) {
													if (list.size() > position) {
														UserCarInfo userCarInfo = list
																.get(position);
														if (userCarInfo != null) {
															// 正常项

															if (userCarInfo
																	.getB80_CARD_NO3() != null) {
																String yearfeeCarNum = userCarInfo
																		.getB80_CARD_NO3();

																((YearFeeView) commonView)
																		.getCarNumEditText()
																		.setText(
																				yearfeeCarNum
																						.substring(
																								1,
																								yearfeeCarNum
																										.length()));

																Map<String, Integer> cartypeMap = trafficLogic
																		.initCarTypeMap(QueryCarActivity.this);

																((YearFeeView) commonView)
																		.getCarTypeSpinner()
																		.setSelection(
																				cartypeMap
																						.get(userCarInfo
																								.getB60_TRAN_TYPE()));

																((YearFeeView) commonView)
																		.getCarOwnerEditText()
																		.setText(
																				userCarInfo
																						.getD44_70_CAR_MASTER());
																indexPosition = position;
															} else {
																// 最后一项

																((YearFeeView) commonView)
																		.getCarNumEditText()
																		.setText(
																				"");
																((YearFeeView) commonView)
																		.getCarTypeSpinner()
																		.setSelection(
																				1);
																((YearFeeView) commonView)
																		.getCarOwnerEditText()
																		.setText(
																				"");
																indexPosition = list
																		.size() - 1;
															}
														}
													}
												}

												@Override
												public void onNothingSelected(
														AdapterView<?> arg0) {
												}
											});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Appends the placeholder, attaches an adapter over list with flag 1 and selects
	 * indexPosition. If the intent carries a car, the form is filled from it; indexPosition is
	 * read from the "position" extra only after the selection call, so it takes effect at the next
	 * list setup, such as after request 3.
	 */
	private void configTrafficListView() {
		UserCarInfo nullCarInfo = new UserCarInfo();
		nullCarInfo.setD44_70_CAR_MASTER("LastNull");
		list.add(nullCarInfo);
		TrafficCarNumAdapter adapter = new TrafficCarNumAdapter(
				QueryCarActivity.this, list, globalData, 1);
		((TrafficView) commonView).getTrafficListView().setAdapter(adapter);
		((TrafficView) commonView).getTrafficListView().setOnItemClickListener(
				this);
		((TrafficView) commonView).getTrafficListView().setSelection(
				indexPosition);

		if (getIntent().hasExtra("userCarInfo")) {
			UserCarInfo userCarInfo = (UserCarInfo) getIntent()
					.getSerializableExtra("userCarInfo");

			Map<String, Integer> cartypeMap = trafficLogic
					.initCarTypeMap(this);
			((TrafficView) commonView)
					.getCarTypeSpinner()
					.setSelection(
							cartypeMap.get(userCarInfo.getB60_TRAN_TYPE()));

			String trafficCarNum = userCarInfo.getB80_CARD_NO3();
			((TrafficView) commonView).getCarNumEditText().setText(
					trafficCarNum.substring(1, trafficCarNum.length()));

			((TrafficView) commonView).getCarFrameNumEditText().setText(
					CarUtil.getLast6Num(userCarInfo.getB60_TICK_SEQ9()));
			((TrafficView) commonView).editText_traffic_enginevalue.setText(
					CarUtil.getLast6Num(userCarInfo.getB60_TICK_SEQ7()));
			indexPosition = getIntent().getExtras().getInt("position");
		}
	}

	/**
	 * Year-fee counterpart of configTrafficListView with adapter flag 0; a passed car fills plate,
	 * type and owner but leaves the city spinner unchanged.
	 */
	private void configYearFeeListView() {
		UserCarInfo nullCarInfo = new UserCarInfo();
		nullCarInfo.setD44_70_CAR_MASTER("LastNull");
		list.add(nullCarInfo);
		TrafficCarNumAdapter adapter = new TrafficCarNumAdapter(
				QueryCarActivity.this, list, globalData, 0);
		((YearFeeView) commonView).getYearFeeListView().setAdapter(adapter);
		((YearFeeView) commonView).getYearFeeListView().setOnItemClickListener(
				this);
		((YearFeeView) commonView).getYearFeeListView().setSelection(
				indexPosition);

		if (getIntent().hasExtra("userCarInfo")) {
			UserCarInfo userCarInfo = (UserCarInfo) getIntent()
					.getSerializableExtra("userCarInfo");

			String yearfeeCarNum = userCarInfo.getB80_CARD_NO3();

			((YearFeeView) commonView).getCarNumEditText().setText(
					yearfeeCarNum.substring(1, yearfeeCarNum.length()));

			Map<String, Integer> cartypeMap = trafficLogic
					.initCarTypeMap(QueryCarActivity.this);

			((YearFeeView) commonView)
					.getCarTypeSpinner()
					.setSelection(
							cartypeMap.get(userCarInfo.getB60_TRAN_TYPE()));

			((YearFeeView) commonView).getCarOwnerEditText().setText(
					userCarInfo.getD44_70_CAR_MASTER());
			indexPosition = getIntent().getExtras().getInt("position");
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Each time the stopped activity comes back, a logged-in user's car list is requested again
	 * with code 3; unlike onCreate, a null user bean is checked here.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		UserBean bean = globalData.getUserBean();

		if (bean != null && globalData.isLogin()) {
			String custnum = bean.getVipNo();
			// 1. 查询所有用户车辆信息

			String requestString = trafficLogic.queryVIPCarInfo(custnum, "", "",
					"", "");
			Intent iWait = new Intent();
			iWait.putExtra("keyRequestMessage", requestString);
			iWait.setClass(QueryCarActivity.this, WaitActivity.class);
			startActivityForResult(iWait, 3);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Restores the traffic form from the TRAFFICUIDATA preferences; missing keys give empty text
	 * and spinner position 0, and frame and engine values pass through CarUtil.getLast6Num. Call
	 * it only when commonView is a TrafficView, since every field is cast.
	 */
	void initData() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"TRAFFICUIDATA", Context.MODE_PRIVATE);
		String trafficCarNum = sharedPreferences.getString("trafficCarNum", "");
		((TrafficView) commonView).getCarNumEditText().setText(trafficCarNum);
		String carFrameNum = sharedPreferences.getString("carFrameNum", "");
		((TrafficView) commonView).getCarFrameNumEditText().setText(
				CarUtil.getLast6Num(carFrameNum));
		String cardEngine = sharedPreferences.getString("cardEngine", "");
		((TrafficView) commonView).editText_traffic_enginevalue.setText(
				CarUtil.getLast6Num(cardEngine));
		int carTypeSelected = sharedPreferences.getInt("carTypeSelected", 0);
		((TrafficView) commonView).getCarTypeSpinner().setSelection(
				carTypeSelected);
		int citySelected = sharedPreferences.getInt("citySelected", 0);
		((TrafficView) commonView).getCitySpinner().setSelection(citySelected);
	}

	/**
	 * Hands the traffic form's plate, type position, frame, city position and engine to
	 * trafficLogic.saveCacheData on every stop; year-fee input is not saved.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (commonView.getClass().equals(TrafficView.class)) {
			String trafficCarNum = ((TrafficView) commonView)
					.getCarNumEditText().getText().toString();

			int carTypeSelected = ((TrafficView) commonView)
					.getCarTypeSpinner().getSelectedItemPosition();

			String carFrameNum = ((TrafficView) commonView)
					.getCarFrameNumEditText().getText().toString();

			int citySelected = ((TrafficView) commonView).getCitySpinner()
					.getSelectedItemPosition();
			
			String cardEngine =(((TrafficView) commonView).editText_traffic_enginevalue
					.getText()).toString();
			trafficLogic.saveCacheData(this, trafficCarNum, carTypeSelected,
					carFrameNum, citySelected,cardEngine);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
