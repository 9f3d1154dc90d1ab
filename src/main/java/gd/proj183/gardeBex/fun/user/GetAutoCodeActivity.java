/*
 * Runs the forgot-password step that checks a phone number with an SMS code and then looks up the
 * accounts on that number. When the phone field holds a valid 11-digit number, the code field and
 * both buttons are enabled. The code button generates a code locally and asks the server to send
 * it; when the send succeeds, a countdown starts and beginTime is recorded. The user types the
 * code, or the SMS observer and handler fill it in, and it is checked against authCode, against
 * the phone it was made for and against the validity window. Once all checks pass, getUserInfo
 * queries the accounts and resolveJson opens the password or account-choice screen.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

import java.util.LinkedHashMap;
import java.util.List;

// 业务名称 忘记密码

public class GetAutoCodeActivity extends CommonActivity implements
		TextWatcher {
	private EditText phoneNoEditText;
	private String phoneNo;
	private String vipNo;
	private String authCode;
	/**
	 * Countdown for the code button; it is created in onActivityResult after a send succeeds, so
	 * it is null before the first successful send.
	 */
	TimeCount time;
	private static final int ReSetPassword = 1;// 以会员号身份确认获取Jsondata
	private static final int GetAuthCode = 2;
	private static final int Login = 3;
	private Button autocodeBtn;
	private SMSContentObserver contentObserver;
	/**
	 * Moment the send was confirmed; code age and SMS age are both measured from it in whole
	 * seconds.
	 */
	private long beginTime;
	private long endTime;
	/**
	 * Code validity in seconds from A-SMS_VALID_TIME, default 180; it is separate from the
	 * countdown length, which comes from A-SMS_COUNT.
	 */
	private int smstime;
	/**
	 * Set only when the server confirms the send, and checkNext will not go on until then.
	 */
	private boolean isClickAutoCode = false;
	/**
	 * Phone the current authCode was generated for; it starts empty, so the first request always
	 * generates a code.
	 */
	private String phonename_authcode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonView = new GetAutoCodeView(this, R.layout.activity_resetpassword);
		setContentView(commonView);
		commonView.setListener(this);

		GetAutoCodeView mInfoView = (GetAutoCodeView) commonView;
		autocodeBtn = mInfoView.getAutoButton();
		phoneNo = getIntent().getStringExtra("phone");
		GetAutoCodeView mViews = (GetAutoCodeView) commonView;
		phoneNoEditText = mViews.getPhoneNO();
		// Setting the text after setListener fires this activity's onTextChanged, so a passed-in
		// 11-digit number enables the controls at once.
		phoneNoEditText.setText(phoneNo);

		String smsValid = DataDictionaryUtil.getValueFromAndoridConfigFor183(getApplicationContext(), "A-SMS_VALID_TIME");
		if(smsValid == null || smsValid.equals("")){
			smsValid = "180";
		}
		// A non-numeric config value makes parseInt throw here.
		smstime = Integer.parseInt(smsValid);

		// This is the same widget the view keeps as AuthCode; the watcher checks the code as soon
		// as six characters are present.
		resetpassword_auth_code = (EditText) findViewById(R.id.resetpassword_auth_code);
		resetpassword_auth_code.addTextChangedListener(checkTextWatcher);

	}

	/**
	 * Queries the accounts tied to a phone; the request is sent under ReSetPassword, so the reply
	 * reaches onActivityResult and then resolveJson.
	 */
	private void getUserInfo(String getPhone) {
		LinkedHashMap<String, String> mHashMap = new LoginLogic()
				.setUserLoginData(getPhone, "");
		String mRequestMessages = JsonTools.getPackets(mHashMap, "", "",
				"4476601");
		AsyUtil.getResultForPackets(this, mRequestMessages, ReSetPassword);
	}

	// 获取button的事件
	@Override
	public void onClick(View v) {
		GetAutoCodeView mView = (GetAutoCodeView) commonView;
		String getPhone = mView.getPhoneNO().getText().toString();
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;
		case R.id.resetpassword_edit_auto_code:
			boolean isPh = CarUtil.isPhoneNumber(getPhone);
			if (!isPh) {
				CustomToast.showToast(getApplicationContext(), "请输入正确的手机号码");
			} else {
				// 手机号变化时才重新生成验证码
				if (!getPhone.equals(phonename_authcode)) {
					authCode = SMSutil.getAuthCode();
					phonename_authcode = getPhone;
				}
				((GetAutoCodeView) commonView).getAutoButton().setBackgroundResource(R.drawable.get_confirmation_bg);
				// Resending to the same number reuses the same code, so an earlier SMS still
				// matches. The request is tagged GetAuthCode, and the countdown and beginTime
				// start only when that case sees RESULT_OK.
				LinkedHashMap<String, Object> map = SMSutil.getSMS(
						getApplicationContext(), getPhone, authCode);
				String mRequestMessage = JsonTools.getSMSPackets(map, "", "",
						"4459030", getApplicationContext());
				AsyUtil.getResultForPackets(this, mRequestMessage, GetAuthCode);
			}
			break;
		case R.id.btn_resetpassword:
			if (checkNext()) {

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks in a fixed order and shows only the first failure: phone format, code requested, code
	 * present, at least six characters, not expired, equal to authCode, then same phone as when
	 * the code was generated. Only when all pass does it return true and start the account lookup.
	 */
	private boolean checkNext() {
		GetAutoCodeView mView = (GetAutoCodeView) commonView;
		String getAutoCode = mView.getAuthCode().getText().toString();
		String getPhone = mView.getPhoneNO().getText().toString();
		boolean success = false;
		if (!CarUtil.isPhoneNumber(getPhone)) {
			CustomToast.showToast(getApplicationContext(), "请输入正确的手机号码");
		} else if (!isClickAutoCode) {
			CustomToast.showToast(getApplicationContext(), "请先获取验证码");
		} else if (getAutoCode.isEmpty()) {
			CustomToast.showToast(getApplicationContext(), "请输入验证码");
		} else if (getAutoCode.length() < 6) {
			CustomToast.showToast(getApplicationContext(), "请输入正确的验证码");
		} else {
			endTime = System.currentTimeMillis();
			// Age is in whole seconds by integer division. With smstime 180, 180999 ms gives 180
			// and still passes, while 181000 ms gives 181 and expires.
			if ((endTime - beginTime) / 1000 > smstime) {
				// Re-enabling the code button lets the user request a fresh code.
				autocodeBtn.setEnabled(true);
				autocodeBtn.setClickable(true);
				autocodeBtn
						.setBackgroundResource(R.drawable.focus_smscodebtn);
				CustomToast.showToast(getApplicationContext(), "验证码已过期，请重新获取");
			} else {
				if (!authCode.equals(getAutoCode)) {
					CustomToast.showToast(getApplicationContext(), "您输入的验证码有误");
				} else if (!phonename_authcode.equals(getPhone)) {
					CustomToast.showToast(GetAutoCodeActivity.this, "手机号与验证码不匹配");
				} else {
					success = true;					
					getUserInfo(getPhone);
				}
			}

		}
		return success;
	}

	/**
	 * 解析返回的JSON数据
	 * 
	 * @param returnedStr
	 *            包括当用户用相同手机号码开的多个帐号
	 */
	private void resolveJson(String returnedStr) {
		ChooseUserNameLogic logic = new ChooseUserNameLogic();
		Intent mIntent;
		// An empty reply does nothing and leaves the screen as it is.
		if (!returnedStr.isEmpty()) {
			List<UserBean> list = logic.resolvJsonForUserList(returnedStr);
			int listSize = list.size();
			if (listSize == 0) {
				CustomToast.showToast(getApplicationContext(), "该账号不存在，请重新输入");
				// 该账号不存在后，恢复按钮和输入框
				autocodeBtn.setEnabled(true);
				autocodeBtn.setClickable(true);
				autocodeBtn
						.setBackgroundResource(R.drawable.focus_smscodebtn);
				phoneNoEditText.setEnabled(true);

			} else if (listSize == 1) {
				// With exactly one account, the screen goes straight to FindPasswordActivity with
				// its vipNo. The organization code is passed as D44_70_OPRID and the teller code
				// as D44_70_BRCH_NO.
				vipNo = list.get(0).getVipNo();
				String operNo = GlobalData.getInstance().getSystemBean()
						.getOrganizationCode();
				String brchNo = GlobalData.getInstance().getSystemBean()
						.getTellerCode();
				mIntent = new Intent();
				mIntent.setClass(this, FindPasswordActivity.class);
				mIntent.putExtra("vipNo", vipNo);
				mIntent.putExtra("D44_70_OPRID", operNo);
				mIntent.putExtra("D44_70_BRCH_NO", brchNo);
				startActivity(mIntent);
				// finish takes this screen off the back stack, so Back from the next screen skips
				// it.
				finish();
			} else {
				// With several accounts on one number, the raw reply is handed on so the user can
				// pick one.
				mIntent = new Intent();
				mIntent.putExtra("activity", 1);
				mIntent.putExtra("userInfo", returnedStr);
				mIntent.setClass(this, ChooseUserNameActivity.class);
				startActivity(mIntent);
				finish();
			}
		}
	}

	/**
	 * Receives replies to the async requests, matched by the request code each was sent with.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		// 查询手机号对应的账号，如选择需要找回密码的账号
		case ReSetPassword:
			// Results other than RESULT_OK are ignored for the account query.
			switch (resultCode) {
			case RESULT_OK:
				// 处理返回来的数据
				String returnedStr = data.getExtras().getString(
						"keyReturnedStr");
				resolveJson(returnedStr);
				break;
			}
			break;
			// 获取验证码
		case GetAuthCode:
			if (resultCode == RESULT_OK) {
				isClickAutoCode = true;
				// 倒计时时长，从基础数据配置表中获取
				String smsString = DataDictionaryUtil.getValueFromAndoridConfigFor183(getApplicationContext(), "A-SMS_COUNT");
				if(smsString == null || smsString.equals("")){
					smsString = "60";
				}
				// This local shadows the field: it is the countdown length from A-SMS_COUNT,
				// default 60, while the field keeps the validity window. With 60, the timer runs
				// 60000 ms in 1000 ms ticks.
				int smstime = Integer.parseInt(smsString);
				EditText mEditText = ((GetAutoCodeView) commonView).getPhoneNO();
				time = new TimeCount(smstime * 1000, 1000, autocodeBtn,
						mEditText);
				time.start();
				// beginTime is taken when the send is confirmed, so both expiry and SMS age count
				// from that moment.
				beginTime = System.currentTimeMillis();
			}
			break;
		case Login:
			if(resultCode == RESULT_OK){
				String userInfo = data.getExtras().getString("keyReturnedStr");
				ChooseUserNameLogic logic = new ChooseUserNameLogic();
				List<UserBean> list = logic.resolvJsonForUserList(userInfo);
				// An empty account list shows a toast; a non-empty one does nothing further in
				// this case.
				if(list.size()<1){
					CustomToast.showToast(this, "不存在该号码的会员信息");
					break;
				}
				
			}else{
				// Any non-OK result is reported as a network error.
				CustomToast.showToast(this, "网络连接错误，请稍候请重试");
			}
		}
	}

	// 短信验证码按钮

	public class TimeCount extends CountDownTimer {
		private Button AutoCode;
		private EditText editText;

		/**
		 * Holds the code button and the phone field so the countdown can lock and unlock them.
		 */
		public TimeCount(long millisInFuture, long countDownInterval,
				Button AutoCode, EditText editText) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.AutoCode = AutoCode;
			this.editText = editText;
		}

		/**
		 * Restores the button text and style and unlocks the phone field. CountDownTimer.cancel
		 * does not call this, so after a successful code check the phone field stays locked from
		 * the last tick.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			this.AutoCode.setText(R.string.resetpassword_btn_auth_code);
			this.AutoCode.setBackgroundResource(R.drawable.focus_smscodebtn);
			this.AutoCode.setClickable(true);
			this.editText.setEnabled(true);
		}

		/**
		 * Each tick blocks clicks on the button and edits to the phone field, so the number cannot
		 * change while a code is pending. With 59999 ms left, the button shows 59 seconds.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			this.AutoCode.setClickable(false);
			this.editText.setEnabled(false);
			this.AutoCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the phone field itself rather than s. An empty field matches no branch, so
		// clearing it leaves the controls as they were.
		String info = phoneNoEditText.getText().toString();
		if (info != null && info.length() > 0) {
			// Exactly 11 characters that pass isPhoneNumber enable the code field and both
			// buttons. Any other non-empty length disables them and switches to the inactive
			// backgrounds.
			if (info.length() == 11) {
				GetAutoCodeView mView = (GetAutoCodeView) commonView;
				String getPhone = mView.getPhoneNO().getText().toString();
				boolean isPh = CarUtil.isPhoneNumber(getPhone);
				if (!isPh) {
					CustomToast.showToast(getApplicationContext(), "请输入正确的手机号码");
				} else {
					((GetAutoCodeView) commonView).getAuthCode().setEnabled(
							true);
					((GetAutoCodeView) commonView).getAutoButton().setEnabled(
							true);
					((GetAutoCodeView) commonView).getNextButton().setEnabled(
							true);
					((GetAutoCodeView) commonView).getAutoButton()
							.setBackgroundResource(R.drawable.focus_smscodebtn);
					((GetAutoCodeView) commonView).getNextButton()
							.setBackgroundResource(R.drawable.public_commit_btn);
				}
			} else {
				((GetAutoCodeView) commonView).getAuthCode()
						.setEnabled(false);
				((GetAutoCodeView) commonView).getAutoButton()
						.setEnabled(false);
				((GetAutoCodeView) commonView).getNextButton()
						.setEnabled(false);
				((GetAutoCodeView) commonView).getAutoButton()
						.setBackgroundResource(R.drawable.button_code_enabled);
				((GetAutoCodeView) commonView).getNextButton()
						.setBackgroundResource(R.drawable.updatephonenumber_bg);
			}
		}
	}

	// Handler自动获取短信
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message with what 1 carries an SmsItem from the SMS observer.
			switch (msg.what) {
			case 1:
				// 处理返回结果
				SmsItem smsItem = (SmsItem) msg.obj;
				// SMS age in whole seconds since beginTime. This local shadows the field, so the
				// comparison names the field explicitly. Only an SMS inside the validity window
				// fills the code field, and that triggers checkTextWatcher.
				long smstime = (smsItem.getDateMillis() - beginTime) / 1000;
				if (smstime <= GetAutoCodeActivity.this.smstime) {
					String code = StringUtils.resolveNum(smsItem.getBody());
					((GetAutoCodeView) commonView).getAuthCode().setText(code);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// A new observer is registered on each resume and removed in onPause, so SMS are watched
		// only while the screen is in front.
		contentObserver = new SMSContentObserver(this, handler);
		this.getContentResolver().registerContentObserver(
				Uri.parse(SMSutil.SYS_SMS_URL.ALL.toString()), true,
				contentObserver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.getContentResolver().unregisterContentObserver(contentObserver);
		contentObserver = null;
	}

	EditText resetpassword_auth_code;

	/**
	 * Checks the code as soon as the field holds exactly six characters; other lengths are ignored
	 * here.
	 */
	TextWatcher checkTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 当用户输入验证码后，对验证码进行验证
			if (s != null && s.toString().length() == 6) {
				if (s.toString().equals(authCode)) {
					GetAutoCodeView mView = (GetAutoCodeView) commonView;
					String getPhone = mView.getPhoneNO().getText().toString();
					if (!phonename_authcode.equals(getPhone)) {
						CustomToast.showToast(GetAutoCodeActivity.this, "手机号与验证码不匹配");
					} else {
						endTime = System.currentTimeMillis();
						// Same whole-second expiry rule as in checkNext.
						if ((endTime - beginTime) / 1000 > smstime) {
							autocodeBtn.setEnabled(true);
							autocodeBtn.setClickable(true);
							autocodeBtn
									.setBackgroundResource(R.drawable.focus_smscodebtn);
							CustomToast.showToast(GetAutoCodeActivity.this,
									"验证码已过期，请重新获取");
						} else {
							// On a match, the countdown is stopped and the button is disabled and
							// reset. checkNext then repeats all checks and starts the account
							// lookup.
							CustomToast.showToast(GetAutoCodeActivity.this, "验证码正确");
							autocodeBtn.setEnabled(false);
							time.cancel();
							autocodeBtn.setText("获取验证码");
							if (checkNext()) {
							}
						}
					}
				} else {
					CustomToast.showToast(getApplicationContext(),
							"您输入的验证码有误");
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

}
