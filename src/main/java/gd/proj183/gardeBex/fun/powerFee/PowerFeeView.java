/*
 * Builds the power-fee query screen. It fills a city spinner and a fee-type spinner from the data
 * dictionary through PowerFeeLogic, shows a configured tip, and preselects the logged-in user's
 * city. initui must run before setListener, because setListener attaches one click listener to the
 * query and date buttons that initui looks up. The getters hand those widgets to the caller.
 */
package gd.proj183.gardeBex.fun.powerFee;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;
import com.gardeBex.frame.util.DIYDebug;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;
import gd.proj183.gardeBex.fun.traffic.CarTypeSpinnerAdapter;

import java.util.Map;

public class PowerFeeView extends CommonView {

	private Spinner chooseCitySpinner; // 选择市区
	private EditText powerFeeNumberEditText; // 输入号码
	private Button queryPowerfeeButton; // 查询缴费信息
	private Spinner powerfeeSpinner; // 缴费类别
	private Button beginDateButton;// 开始日期
	private Button endDateButton;// 结束日期
	private TextView textViewPowerTips;
	private PowerFeeLogic powerFeeLogic;
	// 全局数据
	private GlobalData globalData = null;

	public PowerFeeView(Context context, int layoutResID) {
		super(context, layoutResID);
	}

	@Override
	public void initui() {
		super.initui();
		// The logic object is created before the spinners are filled, since both adapters read
		// their lists through it.
		powerFeeLogic = new PowerFeeLogic();
		public_title_name.setText(getResources().getString(
				R.string.powerfee_title));
		public_title_setting.setVisibility(View.GONE);
		chooseCitySpinner = (Spinner) findViewById(R.id.spinnerpowerFeeCitys);
		powerfeeSpinner = (Spinner) findViewById(R.id.spinnerpowerfeetype);
		queryPowerfeeButton = (Button) findViewById(R.id.buttonQueryPowerFee);
		beginDateButton = (Button) findViewById(R.id.buttonpowergeginDay);
		endDateButton = (Button) findViewById(R.id.buttonpowerendDay);
		powerFeeNumberEditText = (EditText) findViewById(R.id.editPowerfee_number);
		textViewPowerTips = (TextView) findViewById(R.id.public_tip_info);
		String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(context,
				"A-DESC_PAYFEE_BUSI");
		// A missing config entry shows as blank text instead of "null", and the leading spaces
		// indent the tip.
		if(tip==null){
			tip = "";
		}
		textViewPowerTips.setText("      " + tip);
		// 各地市Spinner
		CarTypeSpinnerAdapter mAdapter = new CarTypeSpinnerAdapter(context,
				powerFeeLogic.getPowerCities(context));
		chooseCitySpinner.setAdapter(mAdapter);
		chooseCitySpinner.setPrompt(getResources().getString(
				R.string.powerfee_citylist));

		// 选定当前用户所在城市
		globalData = GlobalData.getInstance();
		// Only a logged-in user gets a preselected city; otherwise the spinner keeps its default
		// selection.
		if (globalData.isLogin()) {
			UserBean userBean = globalData.getUserBean();
			System.out.println("PowerMAp===" + userBean.getMap().toString());
			String city = (String) userBean.getMap().get(
					"D44_70_REV_CITYCODE");
			Map<String, Integer> citymap = powerFeeLogic
					.getPowerCityCodesBack(context);
			System.out.println(city + "to" + citymap.toString() + "test"
					+ citymap.keySet().toString());
			// Falls back to position 0, the first city, when the user's code is not in the map.
			// The code is stripped of newlines and trimmed as getPowerCityCodesBack cleans its
			// keys, and a null code throws NullPointerException at replaceAll.
			int index = 0;
			city = city.replaceAll("\n","");
			DIYDebug.out("==DIYDebug==citymap==" + city);
			DIYDebug.out("==DIYDebug==citymap==" + citymap);
			if(citymap.containsKey(city.trim()))
				index = (citymap.get(city.trim()));
			// The position is valid for the name spinner because codes and names come from the
			// same query in the same order.
			chooseCitySpinner.setSelection(index);

		}

		// 缴费类别Spinner
		CarTypeSpinnerAdapter mAdapter1 = new CarTypeSpinnerAdapter(context,
				powerFeeLogic.getPowerTypes(context));
		powerfeeSpinner.setAdapter(mAdapter1);
		powerfeeSpinner
				.setPrompt(getResources().getString(R.string.powerfe_type));

	}

	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// The listener must also be a View.OnClickListener, or this cast throws
		// ClassCastException.
		View.OnClickListener clo = (View.OnClickListener) listener;
		queryPowerfeeButton.setOnClickListener(clo);
		beginDateButton.setOnClickListener(clo);
		endDateButton.setOnClickListener(clo);

	}

	public Button getQueryPowerfeeButton() {
		return queryPowerfeeButton;
	}

	public EditText getPowerFeeNumberEditText() {
		return powerFeeNumberEditText;
	}

	public Spinner getChooseCitySpinner() {
		return chooseCitySpinner;
	}

	public Spinner getPowerfeeSpinner() {
		return powerfeeSpinner;
	}

	public Button getBeginDateButton() {
		return beginDateButton;
	}

	public Button getEndDateButton() {
		return endDateButton;
	}

}
