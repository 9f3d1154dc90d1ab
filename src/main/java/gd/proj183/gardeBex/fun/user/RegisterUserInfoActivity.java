/*
 * Runs the phone-number sign-up screen. Typing an 11-character valid number sends a lookup
 * request, and an already-used number opens a dialog offering password recovery or login.
 * Requesting a code generates it (or reuses it for the same phone) and sends it by SMS; when that
 * send succeeds, a countdown starts and beginTime is recorded. While the activity is resumed, an
 * SMS observer can auto-fill the code. A correct six-character code, or the register button,
 * validates the form and the code's age, resolves a city code asynchronously, and submits
 * registration. Every request reports back through onActivityResult, keyed by request code.
 */
package gd.proj183.gardeBex.fun.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.AsyUtil;
import gd.proj183.gardeBex.common.util.CarUtil;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.SMSContentObserver;
import gd.proj183.gardeBex.common.util.SMSutil;
import gd.proj183.gardeBex.common.util.SmsItem;
import gd.proj183.gardeBex.common.util.StringUtils;
import gd.proj183.gardeBex.common.util.TimeCount;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterUserInfoActivity extends CommonActivity implements
		TextWatcher {

	/**
	 * Supplies the city-name list and the city-code list that getCityCode matches by index.
	 */
	private RegisterUserInfoLogic registerUserInfoLogic;

	/**
	 * Static, so it can be set through setInterfaceRegisterSuccess before any instance exists. It
	 * must be set before a registration succeeds, because it is invoked without a null check.
	 */
	private static InterfaceRegisterSuccess interfaceRegisterSuccess;

	/**
	 * Implementers receive the trimmed phone and password just registered, so they can log the
	 * user in.
	 */
	public interface InterfaceRegisterSuccess {
		public void automateLogin(String phone, String password);
	};

	/** 获取验证码倒计时 */
	TimeCount time;

	/**
	 * Code input field; checkTextWatcher is attached to it in onCreate.
	 */
	EditText register_edit_auto_code;

	/**
	 * Phone number that the current authCode was generated for. It starts empty, so the first code
	 * request always generates a new code. It is compared with the phone field before any
	 * submission.
	 */
	private String phonename_authcode = "";
	private String phone;
	private String password;
	private String passwordAgain;

	/**
	 * Set only in afterTextChanged at exactly 11 characters; onTextChanged clears it on every
	 * edit.
	 */
	private boolean isPhone = false;
	/**
	 * 是否已成功获取验证码
	 */
	private boolean isClickAutoCode = false;
	/**
	 * 通过用户名查询用户信息后 该手机号是否能够注册
	 * */
	private boolean isRegister = true;

	/**
	 * 这个用户是否是vip
	 * */
	private boolean isVip = true;

	/**
	 * 记录获取验证码按钮
	 * **/
	private Button AutoCodeButton;

	/** 请求码 */
	private static final int RegisterButton = 1;
	/**
	 * Each request code goes to AsyUtil.getResultForPackets and returns as the requestCode in
	 * onActivityResult, which switches on it, so the values must stay distinct.
	 */
	private static final int CheckPhoneNO = 2;
	private static final int Login = 3;
	private static final int GetAuthCode = 4;

	/**
	 * Null until getAutoCode runs for the first time; checkCode and checkTextWatcher compare typed
	 * input against it.
	 */
	private String authCode;

	/**
	 * 选择注册城市
	 * */
	private String CityName = "000044001000000";

	/**
	 * Created in onResume and unregistered and cleared in onPause, so SMS are watched only while
	 * the screen is in the foreground.
	 */
	private SMSContentObserver contentObserver;

	/**
	 * Receives SmsItem messages with what == 1 from SMSContentObserver. The SMS time minus
	 * beginTime is truncated to whole seconds and must not exceed smstime. With smstime 180, an
	 * SMS 180.9 s after beginTime gives 180 and is used; one at 181 s is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				SmsItem smsItem = (SmsItem) msg.obj;

				long currentTime = smsItem.getDateMillis();
				// 填入验证码逻辑
				if (((currentTime - beginTime) / 1000) <= smstime) {
					String smsMSG = smsItem.getBody();
					// setText on the code field fires checkTextWatcher, so an auto-filled
					// six-digit code runs the same check-and-submit path as typing.
					String code = StringUtils.resolveNum(smsMSG);
					Log.d("RegisterUserInfoActivity", "AuthCode: " + code);
					((RegisterUserInfoView) commonView)
							.getInputAutoCode().setText(code);
				}
				break;
			}
		}
	};

	/** 输入验证码时校验验证码和手机号 */
	TextWatcher checkTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Acts only when exactly six characters are present. A wrong six-character entry shows
			// an error; other lengths are ignored.
			if (s != null && s.toString().length() == 6) {
				if (s.toString().equals(authCode)) {
					RegisterUserInfoView infoView = (RegisterUserInfoView) commonView;
					String getPhone = infoView.getPhoneNo().getText()
							.toString().trim();
					// A correct code is still refused if the phone field no longer matches the
					// number it was sent to. Otherwise checkRegister reloads and validates phone
					// and passwords, setting the fields getCityCode submits.
					if (!phonename_authcode.equals(getPhone)) {
						CustomToast.showToast(RegisterUserInfoActivity.this,
								"手机号与验证码不匹配");
					} else if (checkRegister()) {
						// 判断是否超时
						endTime = System.currentTimeMillis();
						// Same expiry rule as checkCode. Re-enabling the button lets the user
						// request a fresh code.
						if (((endTime - beginTime) / 1000) > smstime) {
							AutoCodeButton.setEnabled(true);
							AutoCodeButton.setClickable(true);
							AutoCodeButton
									.setBackgroundResource(R.drawable.focus_smscodebtn);
							CustomToast.showToast(
									RegisterUserInfoActivity.this,
									"验证码已过期，请重新获取");
						} else {
							CustomToast.showToast(
									RegisterUserInfoActivity.this, "验证码正确");
							// Stops the countdown, restores the button label and submits. The
							// register button stays unclickable until onActivityResult makes it
							// clickable again.
							AutoCodeButton.setClickable(false);
							time.cancel();
							AutoCodeButton.setText("获取验证码");
							/* 网络请求 RegisterButton 提交注册 */
							getCityCode();
							infoView.getmButton().setClickable(false);
						}
					}
				} else {
					CustomToast.showToast(getApplicationContext(), "您输入的验证码有误");
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Built by showDialog and cleared by its dismiss listener.
	 */
	private AlertDialog hintDialog;

	/**
	 * Organisation code read from the global system bean in onCreate and put into the SMS and
	 * registration packets.
	 */
	private String brch;

	private String oper;

	/**
	 * Set when the send-code request succeeds; it is 0 before any code has been sent.
	 */
	private long beginTime;
	private long endTime;

	/**
	 * Code validity window in seconds. The local smstime in onActivityResult shadows it and sets
	 * only the countdown length.
	 */
	private int smstime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerUserInfoLogic = new RegisterUserInfoLogic();

		// commonView must be assigned before any listener runs, since every handler casts it to
		// RegisterUserInfoView.
		commonView = new RegisterUserInfoView(this, R.layout.activity_register);
		setContentView(commonView);

		// 初始化控件
		commonView.setListener(this);

		RegisterUserInfoView mInfoView = (RegisterUserInfoView) commonView;

		// Cached so the countdown and the expiry handling can re-enable and restyle the button.
		AutoCodeButton = mInfoView.getAutoCode();

		brch = GlobalData.getInstance().getSystemBean().getOrganizationCode();
		oper = GlobalData.getInstance().getSystemBean().getTellerCode();
		String smstimedic = DataDictionaryUtil
				.getValueFromAndoridConfigFor183(
						getApplicationContext(), "A-SMS_VALID_TIME");
		// A missing or empty config value falls back to a 180-second window.
		if (smstimedic == null || smstimedic.equals("")) {
			smstimedic = "180";
		}
		// A non-numeric config value makes parseInt throw NumberFormatException here, inside
		// onCreate.
		smstime = Integer.parseInt(smstimedic);

		/** 给passowrd添加监听 */
		final EditText passwordNo = (EditText) findViewById(R.id.register_password);
		// On losing focus, validates only the first password (mode 0).
		passwordNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String passwd = null;
					if (passwordNo.getText().toString() == null) {
						passwd = "";
					} else {
						passwd = passwordNo.getText().toString().trim();
					}

					// The boolean result is ignored; all feedback comes from toasts.
					checkPassword(passwd, "", 0);
				}
			}
		});

		/** 给passwordAgain添加监听 */
		final EditText passwordAgain = (EditText) findViewById(R.id.register_password_again);
		// On losing focus, validates the confirmation and compares it with the first field (mode
		// 1). The null checks reuse the first field's text for passwd.
		passwordAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String passwd = null;
					if (passwordNo.getText().toString() == null) {
						passwd = "";
					} else {
						passwd = passwordNo.getText().toString().trim();
					}

					String passwAgain = null;
					if (passwordAgain.getText().toString() == null) {
						passwAgain = "";
					} else {
						passwAgain = passwordAgain.getText().toString().trim();
					}
					// 转到检查密码
					checkPassword(passwd, passwAgain, 1);
				}
			}
		});

		// 输入验证码时的手机号判断
		register_edit_auto_code = (EditText) findViewById(R.id.register_edit_auto_code);
		// Watches code input so a correct code submits without pressing the register button.
		register_edit_auto_code.addTextChangedListener(checkTextWatcher);
	}

	/** 获取短信验证码 */
	private void getAutoCode(String phones) {

		// A new code is generated only for a different phone. Requesting twice for phone A resends
		// the same code; switching to phone B creates a new code, and A's code then fails the
		// phone-match check.
		if (!(phones.equals(phonename_authcode))) {
			authCode = SMSutil.getAuthCode();
			phonename_authcode = phones;
		}

		LinkedHashMap<String, Object> SMSMap = SMSutil.getSMS(
				getApplicationContext(), phones, authCode);
		System.out.println("===SMSMap===" + SMSMap.toString());
		String mRequestMessage = JsonTools.getSMSPackets(SMSMap, brch, oper,
				"4459030", getApplicationContext());
		// The reply comes back under GetAuthCode, where the countdown and beginTime start.
		AsyUtil.getResultForPackets(this, mRequestMessage, GetAuthCode);

	}

	/** 根据所在城市确定注册城市代码，然后提交注册 */
	private void getCityCode() {
		// The task runs with the phone number, and DataLoadSuccess receives a city string. The
		// failure callback sends nothing.
		AsyncTaskClass t2 = new AsyncTaskClass(new AsyncEvent() {

			@Override
			public void DataLoadSuccess(String data) {

				String city = data;
				String CityNameS = null;

				List<String> cityList = registerUserInfoLogic
						.getRegisterCity(RegisterUserInfoActivity.this);
				List<String> codeList = registerUserInfoLogic
						.getRegisterCityCode(RegisterUserInfoActivity.this);
				// There is no break, so the last city entry containing the string wins. With
				// entries "X City" and "Y City" and data "City", the code at index 1 is used.
				for (int i = 0; i < cityList.size(); i++) {
					if (cityList.get(i).contains(city)) {
						CityNameS = codeList.get(i);
					}
				}

				// With no match, the config value "A-CSTM-CITY" is used; without that, the same
				// built-in code the field starts with.
				if (CityNameS == null) {
					String defaultCode = null;
					defaultCode = DataDictionaryUtil
							.getValueFromAndoridConfigFor183(
									getApplicationContext(), "A-CSTM-CITY");

					System.out.println("defaultCity" + defaultCode);
					if (defaultCode != null) {
						CityNameS = defaultCode;
					} else {
						CityNameS = "000044001000000";
					}
				}

				CityName = CityNameS.trim();

				System.out.println("RegisterCity" + CityName);

				// Uses the phone and password that checkRegister last stored.
				String mRequestMessages = getRegisterMap(phone, password,
						CityName);
				AsyUtil.getResultForPackets(RegisterUserInfoActivity.this,
						mRequestMessages, RegisterButton);
			}

			@Override
			public void DataLoadFaild() {
			}
		}, getApplicationContext());
		t2.execute(new String[] { phone });
	}

	/**
	 * True when any three adjacent characters step by exactly one code point, up or down. "x1abc"
	 * matches at a,b,c and "cba9" at c,b,a; strings shorter than three never match.
	 */
	private static boolean isContinueCharacter(String passWord) {
		boolean flag = false;
		char[] ch = passWord.toCharArray();
		for (int i = 1; i <= ch.length - 2; i++) {
			int c1 = ch[i - 1];
			int c2 = ch[i];
			int c3 = ch[i + 1];
			if (c2 == c1 + 1 && c2 == c3 - 1) {
				flag = true;
				break;
			} else if (c2 == c1 - 1 && c2 == c3 + 1) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * For each character except the last, counts its occurrences anywhere in the password. Any
	 * count of three or more returns true, even when the occurrences are not adjacent: "a1a2a" is
	 * true. The character is used directly as a regex pattern.
	 */
	private static boolean isDisplayCount(String passWord) {
		// 重复字符不能超过两次
		boolean flag = false;
		char[] ch = passWord.toCharArray();
		for (int i = 0; i < ch.length - 1; i++) {
			Pattern pattern = Pattern.compile(String.valueOf(ch[i]));
			Matcher matcher = pattern.matcher(passWord);
			int j = 0;
			while (matcher.find()) {
				j++;
				if (j >= 3) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * 设置注册监听 提示: RegisterButton = 1; CheckPhoneNO = 2; Login = 3; GetAuthCode = 4;
	 */
	@Override
	public void onClick(View v) {
		Intent mIntent;
		RegisterUserInfoView infoView = (RegisterUserInfoView) commonView;
		// Refreshed, untrimmed, on every click, including the dialog buttons, which use it as an
		// extra.
		phone = infoView.getPhoneNo().getText().toString();

		switch (v.getId()) {
		case R.id.register_auto_code:
			// A code is requested only if the whole form passes, passwords included.
			if (!checkRegister()) {
				break;
			}
			infoView.getAutoCode().setBackgroundResource(
					R.drawable.get_confirmation_bg);
			/* 获取验证码 */
			infoView.getInputAutoCode().requestFocus();
			getAutoCode(phone);
			break;

		case R.id.btn_register:

			// Requires a valid form and a valid, unexpired code. The typed phone must also equal
			// the phone the code was generated for.
			if (checkRegister() && checkCode()) {

				if (!(phonename_authcode.equals(phone))) {
					CustomToast.showToast(this, "手机号与验证码不匹配");
				} else {
					/* 网络请求 RegisterButton 提交注册 */
					getCityCode();
					infoView.getmButton().setClickable(false);
				}
			}

			break;

		case R.id.public_title_back:
			finish();
			break;
		// These two ids belong to the dialog's buttons, which showDialog wires to this listener.
		// Recovery finishes this screen; login leaves it on the back stack.
		case R.id.dialog_del_confirg:
			/* 找回密码流程 */
			mIntent = new Intent();
			mIntent.putExtra("phone", phone);
			mIntent.setClass(this, GetAutoCodeActivity.class);
			startActivity(mIntent);
			finish();
			break;
		case R.id.dialog_del_cancel:
			/* 登录流程 */
			GlobalData.phoneNumber = phone;
			mIntent = new Intent();
			mIntent.putExtra("phone", phone);
			mIntent.setClass(this, LoginActivity.class);
			startActivity(mIntent);
			break;
		}
	}

	/**
	 * The LinkedHashMap keeps insertion order, so JsonTools.getPackets receives the fields in
	 * exactly this order. The phone fills both the name and the mobile fields, and the unused
	 * fields are empty or fixed.
	 */
	private String getRegisterMap(String phone, String password, String CityName) {
		LinkedHashMap<String, Object> RegisterMap = new LinkedHashMap<String, Object>();
		// 登录用户名
		RegisterMap.put("D44_70_LOGINNAME", "");
		// 登陆密码
		RegisterMap.put("D44_70_WORKRULEID", password);
		// 客户姓名
		RegisterMap.put("D44_70_CSTM_NAME", phone);
		// 客户性别
		RegisterMap.put("D44_70_CSTM_SEXTYPE", "0");
		// 证件类型
		RegisterMap.put("D44_70_CERT_KIND", "99");
		// 证件号码
		RegisterMap.put("D44_70_CERT_NO", "999999999999999999");
		// 卡号证件类型
		RegisterMap.put("D44_70_CARD_TYPE", "99");
		// 卡号
		RegisterMap.put("D44_70_CARDNUM", "");
		RegisterMap.put("D44_70_SHENGYU", "");
		// 咨询电话
		RegisterMap.put("D44_70_REC_TELEPHONE", "");
		// 客户邮编
		RegisterMap.put("D44_70_CSTM_POSTCODE", "999999");
		// 联系电话/提醒电话
		RegisterMap.put("D44_70_MOBILE", phone);
		// 邮箱
		RegisterMap.put("D44_70_EMAIL", "");
		// 家庭住址
		RegisterMap.put("D44_70_HOME_ADDRESS", "");
		// 生日
		RegisterMap.put("D44_70_CSTM_BIRTHDAY", "");
		// 所在地代码
		RegisterMap.put("D44_70_REV_CITYCODE", CityName);
		// 备注
		RegisterMap.put("D44_70_DESC", "");
		// 包号
		RegisterMap.put("D44_70_PACKETIDNEW", "");
		// 绑定类型记录数
		RegisterMap.put("D44_70_RECORDNUM", "0000");

		// 绑定帐号类型 / 绑定帐号 / 绑定帐户内容
		// 绑定帐号类型Map
		LinkedHashMap<String, String> BINDTYPEMap = new LinkedHashMap<String, String>();
		// 绑定帐号类型List
		ArrayList<LinkedHashMap<String, String>> BINDTYPE = new ArrayList<LinkedHashMap<String, String>>();
		// All three bind entries point to one list holding a single empty map.
		BINDTYPE.add(BINDTYPEMap);
		RegisterMap.put("D44_70_BIND_TYPE", BINDTYPE);
		// 绑定帐号
		RegisterMap.put("D44_70_BIND_OBJECT1", BINDTYPE);
		// 绑定帐户内容
		RegisterMap.put("D44_70_BIND_OBJECT2", BINDTYPE);
		String mRequestMessage = JsonTools.getPackets(RegisterMap, brch, oper,
				"4476595");
		return mRequestMessage;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED.
		super.onActivityResult(requestCode, resultCode, data);
		RegisterUserInfoView infoView = (RegisterUserInfoView) commonView;

		/*--------恢复注册按钮可点击--------*/
		infoView.getmButton().setClickable(true);
		
		switch (requestCode) {
		case CheckPhoneNO:
			// isVip depends only on whether the reply contains the marker string; a null reply
			// leaves its previous value. Any user found opens the dialog, which blocks
			// registration; an empty list allows it.
			if (resultCode == -1) {
				String userInfo = data.getExtras().getString("keyReturnedStr");

				// 判断有没有包含传进来的手机号，没有返回的话就可以进行注册操作
				if (userInfo != null) {
					if (userInfo.contains("999999999999999999")) {
						isVip = true;
					} else {
						isVip = false;
					}
				}
				ChooseUserNameLogic chooselogic = new ChooseUserNameLogic();
				List<UserBean> userList = chooselogic
						.resolvJsonForUserList(userInfo);

				if (userList.size() >= 1) {
					// 根据手机号查询有没有注册过的用户，有的话显示dialog窗口提示用户。没有的话继续注册。
					showDialog();
				} else {
					isRegister = true;
					CustomToast.showToast(this, "该手机号码允许注册");
				}

			}
			break;

		// A non-empty reply triggers the auto-login callback and closes the screen.
		case RegisterButton:
			switch (resultCode) {
			case -1:
				String returnedStr = data.getExtras().getString(
						"keyReturnedStr");
				if (!returnedStr.isEmpty()) {
					CustomToast.showToast(this, "恭喜您注册成功");

					RegisterUserInfoView mInfoView = (RegisterUserInfoView) commonView;

					// 注册成功后自动登录
					interfaceRegisterSuccess.automateLogin(mInfoView
							.getPhoneNo().getText().toString().trim(),
							mInfoView.getPasswordNo().getText().toString()
									.trim());

					finish();

				}
				Log.e("MainActivity", "onActivityResult ERROR get keyReturnedStr");
				break;
			case 0:
				Log.e("MainActivity", "onActivityResult ERROR get keyReturnedStr");
				break;
			}
			break;

		// Forwards the reply to ChooseUserNameActivity whatever the resultCode.
		case Login:
			String returnedStr = data.getExtras().getString("keyReturnedStr");
			Intent mIntent = new Intent();
			mIntent.putExtra("userInfo", returnedStr);
			mIntent.setClass(this, ChooseUserNameActivity.class);
			startActivity(mIntent);
			finish();
			break;

		// The countdown length comes from "A-SMS_COUNT", defaulting to 60 seconds, independent of
		// the validity window. With no config, the button counts down 60 s while the code stays
		// valid for 180 s.
		case GetAuthCode:
			switch (resultCode) {
			case -1:
				/**
				 * 验证码发送成功后开始倒计时
				 * */
				// 验证码短信接收条数 默认60
				String smsString = DataDictionaryUtil
						.getValueFromAndoridConfigFor183(
								getApplicationContext(), "A-SMS_COUNT");
				Log.i("Tang", "smsString:" + smsString);
				int smstime = 60;
				if (smsString != null && !(smsString.equals(""))) {
					smstime = Integer.parseInt(smsString);
				}
				EditText phoneNumberEditText = ((RegisterUserInfoView) commonView)
						.getPhoneNo();
				time = new TimeCount(smstime * 1000, 1000, AutoCodeButton,
						phoneNumberEditText);

				time.start();
				// beginTime is set here, not at the request, so code age counts from the
				// successful send reply.
				beginTime = System.currentTimeMillis();
				isClickAutoCode = true;
				break;
			}
		}
	}

	/**
	 * 当手机号已经被注册过，显示询问窗口(dialog)
	 * 
	 * 提示: RegisterButton = 1; CheckPhoneNO = 2; Login = 3; GetAuthCode = 4;
	 */
	@SuppressLint("NewApi")
	private void showDialog() {
		// isRegister stays false until a later lookup returns no users, so checkRegister keeps
		// reopening this dialog. The dismiss listener sets it to false again.
		isRegister = false;
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		hintDialog = mBuilder.create();
		hintDialog.show();
		Window window = hintDialog.getWindow();
		// 找回密码提示页面
		View mView = getLayoutInflater().inflate(R.layout.dialog_orderlist_del,
				null);
		window.setContentView(mView);

		String text_title = null;// 提示内容。
		// 设置提示内容字体颜色。
		TextView mDel_Label = (TextView) mView
				.findViewById(R.id.dialog_del_label);
		// isVip chooses between two configured texts; it was set by the last phone lookup.
		if (isVip) {
			text_title = DataDictionaryUtil
					.getValueFromAndoridConfigFor183(this,
							"A-REGISTERED_COMM_TIP");
		} else {
			text_title = DataDictionaryUtil
					.getValueFromAndoridConfigFor183(this,
							"A-REGISTERED_ZYYZ_TIP");
		}
		mDel_Label.setText(text_title);
		ColorStateList csl2 = this.getResources().getColorStateList(
				R.color.green_345a4a);
		mDel_Label.setTextColor(csl2);

		// 设置2个按钮的字体和背景
		Button confirg = (Button) mView.findViewById(R.id.dialog_del_confirg);
		Button cancel = (Button) mView.findViewById(R.id.dialog_del_cancel);
		// 设置图标
		ImageView mIcon = (ImageView) mView.findViewById(R.id.dialog_del);
		// 设置按钮背景
		confirg.setBackgroundResource(R.drawable.focus_smscodebtn);
		cancel.setBackgroundResource(R.drawable.focus_smscodebtn);
		mIcon.setImageResource(R.drawable.icon_warm);

		// 设置按钮的监听
		confirg.setOnClickListener(this);
		cancel.setOnClickListener(this);
		confirg.setText("找回密码");
		cancel.setText("登录");

		// The listener also clears hintDialog so the next call builds a fresh one.
		hintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (hintDialog != null && hintDialog.isShowing()) {
					hintDialog.dismiss();
					hintDialog = null;
				}
				isRegister = false;
			}
		});

	}

	/**
	 * 输入电话号码
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Reads the phone field itself rather than s. Only exactly 11 characters that pass
		// CarUtil.isPhoneNumber trigger a lookup; other lengths do nothing.
		EditText edittext = ((RegisterUserInfoView) commonView)
				.getPhoneNo();
		String info = edittext.getText().toString();

		if (info != null && info.length() > 0) {
			if (info.length() == 11) {
				// 输入十一位后，检查手机号码是否正确
				isPhone = CarUtil.isPhoneNumber(info);
				if (isPhone) {
					hideSoftKeyboard(this);
					// 网络请求 CheckPhoneNO = 2 查询手机号码是否被注册过。
					String phone = edittext.getText().toString();
					// The lookup is sent with empty organisation and teller codes; its reply comes
					// back as CheckPhoneNO.
					String mRequestMessage = JsonTools.getPackets(
							new LoginLogic().setUserLoginData(phone, ""),
							"", "", "4476601");

					AsyUtil.getResultForPackets(this, mRequestMessage,
							CheckPhoneNO);

					// 重新输入手机号后需要重新获取验证码
					isClickAutoCode = false;
				} else {
					CustomToast.showToast(getApplicationContext(), "请输入正确的手机号码");
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Clears isPhone on every edit before afterTextChanged recomputes it.
		isPhone = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		contentObserver = new SMSContentObserver(this, handler);
		getContentResolver().registerContentObserver(
				Uri.parse(SMSutil.SYS_SMS_URL.ALL.toString()), true, contentObserver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(contentObserver);
		contentObserver = null;

	}

	/**
	 * 判断输入验证码是否正确
	 */

	private boolean checkCode() {
		// Checks in order: a code was requested, it has not expired, the input is not empty, the
		// input equals authCode. The first failure shows a toast and returns false. With smstime
		// 180, submitting 181 s after beginTime expires the code.
		boolean flag = false;

		RegisterUserInfoView infoView = (RegisterUserInfoView) commonView;

		String inputCode = infoView.getInputAutoCode().getText()
				.toString();

		if (!isClickAutoCode) {
			CustomToast.showToast(this, "请获取验证码");
			return flag;
		} else {
			// 判断是否超时
			endTime = System.currentTimeMillis();
			System.out.println("beggin+end" + beginTime + "to" + endTime + "----"
					+ (endTime - beginTime) / 1000);
			if (((endTime - beginTime) / 1000) > smstime) {
				AutoCodeButton.setEnabled(true);
				AutoCodeButton.setClickable(true);
				AutoCodeButton.setBackgroundResource(R.drawable.focus_smscodebtn);
				CustomToast.showToast(this, "验证码已过期，请重新获取");

				return flag;
			}

			if (inputCode.isEmpty()) {
				CustomToast.showToast(this, "请输入正确的验证码");
				return flag;
			} else {

				if (!(authCode.equals(inputCode))) {
					CustomToast.showToast(getApplicationContext(), "您输入的验证码有误");
					return flag;
				}

			}

		}
		return true;
	}

	/**
	 * 点击注册时的信息判断
	 */
	private boolean checkRegister() {
		// Trims and stores phone and both passwords in fields later read by getCityCode. Checks
		// run in a fixed order and only the first failure is shown.
		boolean flag = false;
		boolean isPh = false;

		RegisterUserInfoView infoView = (RegisterUserInfoView) commonView;
		phone = infoView.getPhoneNo().getText().toString().trim();
		password = infoView.getPasswordNo().getText().toString().trim();
		passwordAgain = infoView.getPasswordAgain().getText().toString().trim();

		isPh = CarUtil.isPhoneNumber(phone);

		if (phone.equals("")) {
			CustomToast.showToast(this, "请输入手机号码");

		} else if (!isPh) {
			CustomToast.showToast(this, "请输入正确的手机号码");

		} else if (!isRegister) {
			// 判断有没有查询过已经注册的手机号码
			showDialog();

		} else if (password.equals("")) {

			CustomToast.showToast(this, "请输入登录密码");

		} else if (passwordAgain.equals("")) {

			CustomToast.showToast(this, "请输入确认密码");

		} else if (password.length() < 6) {

			CustomToast.showToast(this, "密码长度需大于等于6位");

		} else if (passwordAgain.length() < 6) {

			CustomToast.showToast(this, "再次输入的密码长度需大于等于6位");

		} else if (!password.equals(passwordAgain)) {

			CustomToast.showToast(this, "两次密码不一致，请重新输入");

		} else if (!(Pattern.matches(
				"^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]*$", password))) {

			CustomToast.showToast(this, "密码必须由数字和字母组成");

		} else {

			flag = true;

		}
		return flag;
	}

	/**
	 * 判断密码是否正确，适用于失去焦点时间
	 **/
	private boolean checkPassword(String password, String passwordAgain,
			int flag) {

		// Mode 0 checks only the first password; any other mode checks the confirmation and
		// whether it equals the first. Returns true when nothing fails.
		boolean ok = false;

		if (flag == 0) {
			if (password.equals("")) {

				CustomToast.showToast(this, "请输入登录密码");
				return ok;
			} else if (password.length() < 6) {

				CustomToast.showToast(this, "密码长度需大于等于6位");
				return ok;
			} else if (!(Pattern.matches(
					"^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]*$", password))) {

				CustomToast.showToast(this, "密码必须由数字和字母组成");
				return ok;
			}
		} else {

			if (passwordAgain.equals("")) {

				CustomToast.showToast(this, "请输入确认密码");
				return ok;

			} else if (passwordAgain.length() < 6) {

				CustomToast.showToast(this, "再次输入的密码长度需大于等于6位");
				return ok;
			} else if (!(Pattern.matches(
					"^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]*$", passwordAgain))) {

				CustomToast.showToast(this, "再次输入的密码必须由数字和字母组成");
				return ok;
			} else if (!password.equals(passwordAgain)) {

				CustomToast.showToast(this, "两次密码不一致，请重新输入");
				return ok;
			}
		}

		return true;

	}

	/** 供外部调用使用的 */
	public static void setInterfaceRegisterSuccess(InterfaceRegisterSuccess t) {
		// The static field outlives instances, so the callback set here applies to any later
		// registration screen.
		RegisterUserInfoActivity.interfaceRegisterSuccess = t;
	}
}
