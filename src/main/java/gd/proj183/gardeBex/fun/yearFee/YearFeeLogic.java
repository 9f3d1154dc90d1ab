/*
 * Supports the year-fee (年票) query screens. It builds the request map and the late-fee query
 * packet, parses the JSON reply into a UserCarInfo, and flattens a result map into a
 * slash-separated service string. It reads the cities that offer the service, by name and by code,
 * from the data dictionary. It also runs two date pickers: a themed DatePickerDialog kept in a
 * static field, and a bottom PopupWindow of three wheels whose day count follows the chosen month
 * and year. The wheel picker writes its choice into the buttonDatepicker TextView and the birthDay
 * field only when its confirm button is pressed.
 */
package gd.proj183.gardeBex.fun.yearFee;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserCarInfo;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.StandardProceduresLogic;
import gd.proj183.gardeBex.common.view.NumericWheelAdapter;
import gd.proj183.gardeBex.common.view.OnWheelChangedListener;
import gd.proj183.gardeBex.common.view.WheelView;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年票查询
 */
public class YearFeeLogic extends StandardProceduresLogic {

	/**
	 * Held in a static field, so each setDate call replaces the previous dialog and the reference
	 * outlives any one logic instance until the dialog is dismissed.
	 */
	public static NoStopDatePickerDialog dialog = null;
	/**
	 * Looked up in showYearFeeDateTimePicker; on confirm its text is replaced with a "yyyy年MM月dd日"
	 * string.
	 */
	TextView myBirth;
	/**
	 * Used both to format today's date and to parse it back in showYearFeeDateTimePicker, so both
	 * steps share one pattern.
	 */
	DateFormat formatter_Date = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Last chosen date as "yyyy-MM-dd": set to today when the wheel picker opens and to the wheel
	 * selection on confirm.
	 */
	String birthDay = "";
	/**
	 * Wheel index 0 is START_YEAR, so index + START_YEAR gives the year, e.g. index 124 is 2024;
	 * the year adapter is built with the same literal bounds 1900 and 2100.
	 */
	static final int START_YEAR = 1900, END_YEAR = 2100;

	// 格式化日期 将%1d转化成为%02d
	public String dateForm(int dateToform) {
		String date;
		if (dateToform < 10) {
			date = "0" + dateToform;
		} else {
			date = Integer.toString(dateToform);
		}
		return date;
	}

	/**
	 * Builds one string of eleven "/"-joined fields in the fixed positions 0–10 named by the
	 * inline comments, with positions 3–6 always empty. A missing map key is written as the text
	 * "null", because StringBuilder appends a null String that way. The list returned always holds
	 * exactly one element.
	 */
	public List<String> mapToString(Map<String, String> map, String type) {
		List<String> result = new ArrayList<String>();
		StringBuilder builder = new StringBuilder();
		builder.append(map.get("carNumber")).append("/");// 0车牌号码
		builder.append(type).append("/");// 1车辆型号
		builder.append(map.get("year")).append("/");// 2年检
		builder.append("").append("/");// 3.违法停车
		builder.append("").append("/");// 4违章
		builder.append("").append("/");// 5终审
		builder.append("").append("/");// 6年票
		builder.append(map.get("yearFee")).append("/");// 7年票金额
		builder.append(map.get("yearFeeOverdue")).append("/");// 8年票滞纳金
		builder.append(map.get("carOwner")).append("/");// 9户主姓名
		builder.append(map.get("carIndex"));// 10车辆id
		result.add(builder.toString());
		return result;
	}

	/**
	 * 将String[] 转化为Map类型：String,String
	 * 
	 * @param context
	 *            上下文
	 * @param resouresID
	 *            资源id
	 * @return 转化后的map
	 */
	public Map<String, String> ArrayToMap(Context context, int resouresID) {
		// Maps each array entry to its position as a string, e.g. {"A","B"} gives A→"0" and B→"1";
		// if an entry repeats, the later put wins, so it keeps the last index.
		Map<String, String> yearfeeTypeMap = new HashMap<String, String>();
		String[] typeString = context.getResources().getStringArray(resouresID);
		for (int i = 0; i < typeString.length; i++) {
			yearfeeTypeMap.put(typeString[i], Integer.toString(i));

		}
		return yearfeeTypeMap;
	}

	/**
	 * 构造发送地图，封装车辆信息
	 * */
	public Map<String, Object> makeSendMap(UserCarInfo carinfo) {
		// 封装要发送的地图信息
		Map<String, Object> sendMap = new HashMap<String, Object>();
		// The service code and the current calendar year, taken from the device clock, are set
		// here; the other values are copied directly from carinfo getters, so any null field stays
		// null in the map.
		sendMap.put("serviceCode", "4504");
		sendMap.put("year", Integer.toString(Calendar.getInstance().get(Calendar.YEAR)));
		sendMap.put("businessType", "");
		sendMap.put("carNumber", carinfo.getB80_CARD_NO3());
		sendMap.put("carType", carinfo.getB60_TRAN_TYPE());
		sendMap.put("carOwner", carinfo.getD44_70_CAR_MASTER());
		sendMap.put("yearFeeStartDate", carinfo.getnPBeginDate());
		sendMap.put("yearFeeEndDate", carinfo.getnPEndDate());
		sendMap.put("yearFee", carinfo.getNP());
		sendMap.put("yearFeeOverdue", carinfo.getNPZNJ());
		sendMap.put("carIndex", carinfo.getCarId());
		return sendMap;
	}

	/**
	 * 解析json句
	 */
	public UserCarInfo getYearfeeInfo(String message)
			throws JSONException, UnsupportedEncodingException {
		// A count of zero returns null instead of an empty object, so callers must check for null
		// before reading fields.
		UserCarInfo userCarList = new UserCarInfo();// 存储封装每辆车的信息
		JSONObject CarArrays = new JSONObject(message);
		// 获取到json包的长度，也就是有多少辆车
		int packetsLenth = CarArrays.getInt("D44_70_RECORDNUM");
		Log.e("json", CarArrays.toString());
		if (packetsLenth == 0) {
			userCarList = null;
		} else {
			// Only index 0 of each parallel array is read, so a reply with several records yields
			// just the first car; getJSONArray and getString throw JSONException when a key is
			// missing or an array is empty.
			userCarList.setB80_CARD_NO3(CarArrays.getJSONArray(
					"D44_70_CARNUM").getString(0));
			userCarList.setCarId(CarArrays.getJSONArray("D44_70_CARID")
					.getString(0));
			userCarList.setB60_TRAN_TYPE(CarArrays.getJSONArray(
					"D44_70_CARMSG").getString(0));
			userCarList.setD44_70_CAR_MASTER(CarArrays.getJSONArray(
					"D44_70_CAROWNER").getString(0));
			userCarList.setNP(CarArrays.getJSONArray("D44_70_NP")
					.getString(0));
			userCarList.setNPZNJ(CarArrays.getJSONArray("D44_70_NPZNJ")
					.getString(0));
			userCarList.setnPBeginDate(CarArrays.getJSONArray(
					"D44_70_BEGINDATE").getString(0));
			userCarList.setnPEndDate(CarArrays.getJSONArray(
					"D44_70_JIAOFEIJIEZHI").getString(0));
			userCarList.setD44_70_YWKBJ(CarArrays.getJSONArray(
					"D44_70_YWKBJ").getString(0));
			Log.e("userlist", userCarList.getD44_70_CAR_MASTER());
		}
		return userCarList;
	}

	/**
	 * 将车牌号和车牌类型放入Listview的item里
	 * 
	 * @param userCarInfoList
	 *            车辆信息list
	 * @return list<Map<String, String>>包含车牌和车牌类型的Map
	 */
	public List<Map<String, String>> getUserYearfeeInfoListMaps(
			List<UserCarInfo> userCarInfoList) {
		List<Map<String, String>> carInfoListMaps = new ArrayList<Map<String, String>>();
		// Makes one map per car under the keys CarNum, CarType and CarFrameNum; an empty input
		// list gives an empty result.
		for (int i = 0; i < userCarInfoList.size(); i++) {
			Map<String, String> userCar = new HashMap<String, String>();
			userCar.put("CarNum", userCarInfoList.get(i).getB80_CARD_NO3());
			userCar.put("CarType", userCarInfoList.get(i).getB60_TRAN_TYPE());
			userCar.put("CarFrameNum", userCarInfoList.get(i).getB60_TICK_SEQ9());
			carInfoListMaps.add(userCar);
		}
		return carInfoListMaps;
	}

	// 设置弹出框上面的日期值
	public void setDate(Context context, DatePickerDialog.OnDateSetListener listener,
			String birthdate, boolean isForward) {
		// A non-empty birthdate is read as compact "yyyyMMdd": chars 0–3 are the year, 4–5 the
		// month and the rest the day. For example, "20240315" gives 2024, 2 and 15, with March as
		// 2 because DatePickerDialog months are zero-based. A string shorter than six chars throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		if (birthdate != null && !birthdate.equals("")) {
			System.out.println("====Setdate====" + birthdate);
			int year = Integer.parseInt(birthdate.substring(0, 4));
			int monthofyear = Integer.parseInt(birthdate.substring(4, 6)) - 1;
			int dayofmonth = Integer.parseInt(birthdate.substring(6,
					birthdate.length()));
			dialog = new NoStopDatePickerDialog(context, R.style.date_dialog,
					listener, year, monthofyear, dayofmonth);
		} else {

			// A null or empty birthdate opens the dialog on today's date instead.
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int monthofyear = c.get(Calendar.MONTH);
			int dayofmonth = c.get(Calendar.DAY_OF_MONTH);
			dialog = new NoStopDatePickerDialog(context, R.style.date_dialog,
					listener, year, monthofyear, dayofmonth);
		}
		// The static reference is cleared only if the dismissed dialog is still the current one,
		// so an older dialog closing after a newer setDate call leaves the newer reference in
		// place.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (dialog == d) {
					dialog = null;
				}
			}
		});
		dialog.show();
		// The search runs after show(), once the dialog's content views exist in its window.
		DatePicker datePicker = findDatePicker((ViewGroup) dialog.getWindow()
				.getDecorView());
		int sdkVersion = Build.VERSION.SDK_INT;
	}

	/**
	 * 递归查找视图树中的 DatePicker
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		// Depth-first search in child order that returns the first DatePicker found; it returns
		// null for a null group or when no DatePicker exists in the tree.
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null) {
						return result;
					}
				}
			}
		}
		return null;
	}

	/**
	 * onStop 时不做处理、无标题的日期选择对话框
	 */
	public class NoStopDatePickerDialog extends DatePickerDialog {

		/**
		 * The title is cleared after super() so the dialog shows without a title bar.
		 */
		public NoStopDatePickerDialog(Context context, int theme,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, theme, callBack, year, monthOfYear, dayOfMonth);
			setTitle(null);
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}

		/**
		 * The empty body stops DatePickerDialog's own onStop logic from running.
		 */
		@Override
		protected void onStop() {

		}
	}

	public List<Map<String, String>> queryServiceBureau() {
		List<Map<String, String>> number = null;
		return number;
	}

	/**
	 * 构造查询滞纳金的请求报文
	 */
	public String queryArrearage(String ywkcj, String cartype, String number,
			String date) {
		String message = null;
		// LinkedHashMap keeps insertion order, so the four fields reach JsonTools.getPackets in
		// the order written here.
		LinkedHashMap<String, String> detailmap = new LinkedHashMap<String, String>();
		detailmap.put("D44_70_YWKBJ", ywkcj);
		detailmap.put("D44_70_CAR_HPZL", cartype);
		detailmap.put("D44_70_CARNUM", number);
		detailmap.put("D44_70_ENDDATE", date);
		// The organization and teller codes are read from the global system bean on each call and
		// passed to getPackets along with the fixed code "4452030".
		String org = GlobalData.getInstance().getSystemBean()
				.getOrganizationCode();
		String tel = GlobalData.getInstance().getSystemBean().getTellerCode();
		System.out.println("org+teler" + org + " " + tel);
		message = JsonTools.getPackets(detailmap, org, tel, "4452030");
		return message;
	}

	/**
	 * 根据服务地名获取编码
	 */
	public String getCode(String typename, String city) {
		return DataDictionaryUtil.queryServiceInfoFromName(typename, city);
	}

	/**
	 * 获取可年票业务开办的城市列表（服务地名）
	 */
	public List<String> getYWKBJCities(Context context) {
		// Walks the rows of the NIANPIAO_YWKBJ dictionary query in order, taking SERVICENAME here;
		// getYWKBJCityCodes walks the same query and takes SERVICECODE.
		List<Map<String, String>> cities = DataDictionaryUtil.queryData(
				context, "NIANPIAO_YWKBJ");
		System.out.println("ywkbj" + cities.toString());
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < cities.size(); i++) {
			result.add(cities.get(i).get("SERVICENAME"));
		}
		System.out.println(result.toString());
		return result;
	}

	/**
	 * 获取可年票业务开办的城市编码
	 */
	public List<String> getYWKBJCityCodes(Context context) {
		List<Map<String, String>> cities = DataDictionaryUtil.queryData(
				context, "NIANPIAO_YWKBJ");
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < cities.size(); i++) {
			result.add(cities.get(i).get("SERVICECODE"));
		}
		return result;
	}

	/**
	 * 展示日期选择控件
	 * 
	 * @param context
	 *            当前的上下文
	 * */
	public void showYearFeeDateTimePicker(final Context context) {
		// context must be an Activity, or the cast throws ClassCastException.
		myBirth = (TextView) ((Activity) context)
				.findViewById(R.id.buttonDatepicker);
		// Formatting today's date and parsing it back drops the time of day, leaving today at
		// 00:00.
		birthDay = formatter_Date.format(new Date());
		Date bithFormat = null;
		try {
			bithFormat = formatter_Date.parse(birthDay);
		} catch (ParseException e) {
			e.printStackTrace();

		}
		Calendar birthCal = Calendar.getInstance();
		birthCal.setTime(bithFormat);
		// Date.getYear returns the year minus 1900, which matches the year wheel's index because
		// the wheel starts at 1900, e.g. 2024 gives 124.
		int btYear = bithFormat.getYear();
		final int btMonth = birthCal.get(Calendar.MONTH);
		final int btDate = birthCal.get(Calendar.DAY_OF_MONTH);
		// Month numbers are 1-based strings, compared against String.valueOf(month index + 1).
		String[] dayOfBigMonth = new String[] { "1", "3", "5", "7", "8", "10",
				"12" };
		String[] dayOfLittleMonth = new String[] { "4", "6", "9", "11" };
		final List<String> listBigMonth = Arrays.asList(dayOfBigMonth);
		final List<String> listLittleMonth = Arrays.asList(dayOfLittleMonth);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View datePickerView = inflater.inflate(R.layout.time_layout, null);
		// The popup fills the screen and is focusable with a background drawable so it receives
		// key events; outside touches are not set to dismiss it.
		final PopupWindow pop = new PopupWindow(datePickerView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);
		// 年
		final WheelView wv_year = (WheelView) datePickerView
				.findViewById(R.id.year);
		// The year wheel is not cyclic, so scrolling stops at 1900 and 2100.
		wv_year.setAdapter(new NumericWheelAdapter(1900, 2100));
		wv_year.setCyclic(false);
		wv_year.setLabel("年");
		wv_year.setCurrentItem(btYear);
		// 月
		final WheelView wv_month = (WheelView) datePickerView
				.findViewById(R.id.month);
		// Month index 0 is January, so the zero-based Calendar.MONTH value can be used as the item
		// directly.
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(btMonth);
		// 日
		final WheelView wv_day = (WheelView) datePickerView
				.findViewById(R.id.day);
		// The day wheel's initial length comes from the starting month: 31 or 30 days, or else 28
		// or 29 for February.
		wv_day.setCyclic(true);
		if (listBigMonth.contains(String.valueOf(btMonth + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (listLittleMonth.contains(String.valueOf(btMonth + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((btYear % 4 == 0 && btYear % 100 != 0) || btYear % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		// Day items are zero-based, so day 15 becomes index 14.
		wv_day.setCurrentItem(btDate - 1);
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

			// Rebuilds the day adapter from the new year and the current month. For example, with
			// February selected, moving to 2024 gives 29 days and moving to 2023 gives 28.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (listBigMonth.contains(String
						.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (listLittleMonth.contains(String
						.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {

			// Rebuilds the day adapter from the new month and the year wheel's current year, e.g.
			// moving to April gives 30 days.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (listBigMonth.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (listLittleMonth.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		// 根据屏幕密度来指定选择器字体的大小(不同屏幕可能不同)
		int textSize = 0;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 18 is scaled by the screen density, e.g. density 2.0 gives 36 px, and the result is
		// written into each wheel's TEXT_SIZE field.
		textSize = (int) (18 * dm.density);
		wv_day.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;
		Button btn_sure = (Button) datePickerView
				.findViewById(R.id.btn_datetime_sure);

		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String parten = "00";// 这里可用DecimalFormat格式化非两位数 例如:1,2---->01,02
				DecimalFormat decimal = new DecimalFormat(parten);
				if (!myBirth.getText()
						.toString()
						.equals(((wv_year.getCurrentItem() + START_YEAR) + "-"
								+ decimal.format((wv_month.getCurrentItem() + 1)) + "-"
								+ decimal.format((wv_day.getCurrentItem() + 1))))) {

				}
				// The label shows the Chinese form, while birthDay stores "yyyy-MM-dd"; for
				// example, indexes 124, 2 and 14 give "2024年03月15日" and "2024-03-15".
				myBirth.setText(new StringBuilder()
						.append((wv_year.getCurrentItem() + START_YEAR))
						.append("年")
						.append(decimal.format((wv_month.getCurrentItem() + 1)))
						.append("月")
						.append(decimal.format((wv_day.getCurrentItem() + 1)))
						.append("日").toString());

				birthDay = (new StringBuilder()
						.append((wv_year.getCurrentItem() + START_YEAR))
						.append("-")
						.append(decimal.format((wv_month.getCurrentItem() + 1)))
						.append("-").append(
								(decimal
										.format((wv_day.getCurrentItem() + 1)))))
						.toString();
				pop.dismiss();
			}
		});
		// 将PopupWindow显示在底部
		pop.showAtLocation(
				(View) ((Activity) context).findViewById(R.id.buttonDatepicker),
				Gravity.BOTTOM, 0, 0);
	}
}
