/*
 * Builds the edit-profile screen. initui finds the widgets, fills the city spinner from
 * UpdateUserInfoLogic and shows a configurable tip. Its last step, initView, copies the logged-in
 * user's fields from the GlobalData user bean map into the inputs. setListener then hooks one
 * listener object to the buttons, radio group, spinner and the phone field's text changes, so that
 * object must implement all four listener interfaces. initui must run before setListener, because
 * the wiring uses the widgets initui finds. Getters expose the inputs, the spinner, the radio
 * group and the birthday label to callers.
 */
package gd.proj183.gardeBex.fun.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;
import gd.proj183.gardeBex.fun.traffic.CarTypeSpinnerAdapter;

import java.util.Map;

@SuppressLint("ViewConstructor")
public class UpdateUserInfoView extends CommonView {
	/**
	 * Row holding the verification-code input, reachable both as a public field and through
	 * getmLinearLayout.
	 */
	public LinearLayout mLinearLayout;

	private LinearLayout servicebureauButton;

	private LinearLayout brithdayButton;

	private LinearLayout mButton;

	private Spinner citySpinner;
	private Button BtnautoCode;

	/* UI统一赋值 */
	private EditText edit_phone;
	private EditText edit_auto;
	
	/* 惠缴通帐号 */
	private TextView vipCardNo;

	/* 登陆帐号 */
	private TextView loginName;

	/* 证件类型 */
	private TextView cardType;

	/* 证件号码 */
	private TextView cardNO;

	/* 手机号码 */
	private TextView phoneNumber;

	/* 姓名 */
	private EditText userName;

	/* 出生日期 */
	private TextView brithday;

	/**
	 * The birthday label holds either a formatted date or the prompt text that initView sets when
	 * no usable date exists.
	 */
	public TextView getBrithday() {
		return brithday;
	}

	/* 固定号码 */
	private EditText telephone;

	/* 电子邮箱 */
	private EditText email;

	public UpdateUserInfoView(Context context, int layoutId) {
		super(context, layoutId);
	}

	/* 性别 */
	private RadioGroup mRadioGroup;

	private RadioButton mRadio1;

	private RadioButton mRadio2;

	/**
	 * Recreated on every initui call; it supplies the city list for the spinner.
	 */
	private UpdateUserInfoLogic updateUserInfoLogic;

	public RadioGroup getRadioGroup() {
		return mRadioGroup;
	}

	public Spinner getCitySpinner() {
		return citySpinner;
	}

	public EditText getUserName() {
		return userName;
	}

	public EditText getTelephone() {
		return telephone;
	}

	public EditText getEmail() {
		return email;
	}

	public EditText getEdit_phone() {
		return edit_phone;
	}

	public EditText getEdit_auto() {
		return edit_auto;
	}

	@Override
	public void initui() {
		super.initui();
		// A new logic object is built on each initui call, so repeated calls rebuild the city
		// adapter from a fresh list.
		updateUserInfoLogic = new UpdateUserInfoLogic();
		public_title_name.setText(R.string.updateuserinfo_title);
		// INVISIBLE keeps the settings button's layout space, unlike GONE. setListener still
		// attaches a click handler to it.
		public_title_setting.setVisibility(View.INVISIBLE);

		/* 获取验证码 */
		mLinearLayout = (LinearLayout) findViewById(R.id.update_userinfo_lin_authcode);

		/* 归属业务局 */
		servicebureauButton = (LinearLayout) findViewById(R.id.update_userinfo_lin_servicebureau);

		/* 出生日期 */
		brithdayButton = (LinearLayout) findViewById(R.id.update_userinfo_lin_brithday);

		citySpinner = (Spinner) findViewById(R.id.activity_updateuserinfo_spinner);

		/* 点击确定 */
		mButton = (LinearLayout) findViewById(R.id.btn_updateuserinfo);

		/* 性别 */
		mRadioGroup = (RadioGroup) findViewById(R.id.update_rp);

		// The adapter is fed the cities returned by UpdateUserInfoLogic for this context.
		CarTypeSpinnerAdapter mAdapter = new CarTypeSpinnerAdapter(context,
				updateUserInfoLogic.getUserInfoCities(context));
		citySpinner.setAdapter(mAdapter);
		citySpinner.setPrompt(getResources().getString(
				R.string.powerfee_citylist));
		vipCardNo = (TextView) findViewById(R.id.txt_update_vipno);
		loginName = (TextView) findViewById(R.id.txt_update_login_name);
		cardType = (TextView) findViewById(R.id.txt_update_card_type);
		cardNO = (TextView) findViewById(R.id.txt_update_cardno);
		phoneNumber = (TextView) findViewById(R.id.updateuserinfo_phonenum);
		userName = (EditText) findViewById(R.id.txt_update_user_name);
		brithday = (TextView) findViewById(R.id.txt_update_date);
		telephone = (EditText) findViewById(R.id.txt_update_telephone);
		email = (EditText) findViewById(R.id.txt_update_email);
		edit_phone = (EditText) findViewById(R.id.update_phone);
		edit_auto = (EditText) findViewById(R.id.update_user_auto);
		BtnautoCode = (Button) findViewById(R.id.upfate_user_edit_auto_code);

		TextView public_tip_info = (TextView) findViewById(R.id.public_tip_info);
		String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(
				context, "A-CUSTOMERINFOEDIT_TIP");
		// A missing config value becomes empty so the label never shows the text null; the six
		// leading spaces indent the tip.
		if (tip == null) {
			tip = "";
		}
		public_tip_info.setText("      " + tip);

		// initView must come last because it writes into the widgets found above.
		initView();
	}

	private void initView() {
		// equals is called on several map values below, so the bean must exist and those keys must
		// be present; an absent key makes the equals call throw.
		UserBean bean = GlobalData.getInstance().getUserBean();

		String VipNo = bean.getVipNo();
		Map<String, String> map = bean.getMap();

		String loginNames = map.get("D44_70_LOGINNAME");
		String VipNos = map.get("D44_70_CARDNUM");
		String cardTypes = map.get("D44_70_CERT_KIND");
		String cardNo = map.get("D44_70_CERT_NO");
		String phoneNumbers = map.get("D44_70_MOBILE");
		String userNames = map.get("D44_70_CSTM_NAME");
		String sexs = map.get("D44_70_CSTM_SEXTYPE");
		String birthdays = map.get("D44_70_CSTM_BIRTHDAY");
		String telephones = map.get("D44_70_REC_TELEPHONE");
		String emails = map.get("D44_70_EMAIL");

		// 判断姓名
		if (userNames.equals("")) {
			userName.setText(phoneNumbers);
		} else {
			userName.setText(userNames);
		}

		// The certificate kind code is replaced by its display text from the CARDTYPE dictionary
		// before it is shown.
		cardTypes = DataDictionaryUtil.queryServiceInfo("CARDTYPE", cardTypes);
		if (loginNames.equals("")) {
			loginName.setText(phoneNumbers);
		} else {
			loginName.setText(loginNames);
		}

		vipCardNo.setText(VipNos);
		cardType.setText(cardTypes);

		// An empty certificate number or the eighteen-nines value blanks the number and hides the
		// three certificate layouts; any other value is shown as is.
		if (cardNo.equals("999999999999999999") || cardNo.equals("")) {
			cardNO.setText("");
			LinearLayout carNoLayout = (LinearLayout) findViewById(R.id.updateuserinfo_carnolayout);
			LinearLayout cartypeLayout = (LinearLayout) findViewById(R.id.updateuserinfo_cardtypelayout);
			LinearLayout carNumberLayout = (LinearLayout) findViewById(R.id.updateuserinfo_cardnumberlayout);

			carNoLayout.setVisibility(View.GONE);
			cartypeLayout.setVisibility(View.GONE);
			carNumberLayout.setVisibility(View.GONE);
		} else {
			cardNO.setText(cardNo);
		}

		phoneNumber.setText(phoneNumbers);

		mRadio1 = (RadioButton) findViewById(R.id.update_male);
		mRadio2 = (RadioButton) findViewById(R.id.update_female);

		String date = birthdays;
		UserLogic logic = new UserLogic();
		// An eight-character value such as 20150317 becomes 2015年03月17日; anything else becomes
		// empty, which shows the tap-to-set prompt instead.
		date = logic.stringChangeToDate(date);
		if (date.equals("")) {
			brithday.setText("请点击设置");
		} else {
			brithday.setText(date);
		}

		// Only "0" checks the female button; any other value, including empty, checks the male
		// one.
		if (sexs.equals("0")) {
			mRadio2.setChecked(true);
		} else {
			mRadio1.setChecked(true);
		}

		telephone.setText(telephones);
		email.setText(emails);
	}

	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// One listener is cast to four interfaces, so the passed object must implement
		// OnClickListener, OnItemSelectedListener, TextWatcher and OnCheckedChangeListener; a
		// failed cast throws ClassCastException and leaves the wiring incomplete.
		OnClickListener onClickListener = (OnClickListener) listener;
		AdapterView.OnItemSelectedListener mItemClickListener = (AdapterView.OnItemSelectedListener) listener;
		TextWatcher textWatcher = (TextWatcher) listener;
		// Only the phone field gets the text watcher, so the listener is told of each edit to that
		// field alone.
		edit_phone.addTextChangedListener(textWatcher);
		RadioGroup.OnCheckedChangeListener changeListener = (RadioGroup.OnCheckedChangeListener) listener;
		public_title_setting.setOnClickListener(onClickListener);
		servicebureauButton.setOnClickListener(onClickListener);
		brithdayButton.setOnClickListener(onClickListener);
		mButton.setOnClickListener(onClickListener);
		mRadioGroup.setOnCheckedChangeListener(changeListener);
		BtnautoCode.setOnClickListener(onClickListener);
		citySpinner.setOnItemSelectedListener(mItemClickListener);
	}

	public Button getBtnautoCode() {
		return BtnautoCode;
	}

	public LinearLayout getmLinearLayout() {
		return mLinearLayout;
	}

}
