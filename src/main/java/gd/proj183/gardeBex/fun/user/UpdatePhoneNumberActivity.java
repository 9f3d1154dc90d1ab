/*
 * Lets a user change the account's phone number after re-entering the login password and
 * confirming an SMS code. Typing the matching password unlocks the phone field, code field and
 * both buttons. The code button sends a locally generated code with request 2 and starts a
 * 60-second countdown. Results come back through onActivityResult: a successful request 2 records
 * beginTime, and a non-empty reply to request 3 replaces the global UserBean and closes the
 * screen. A code, whether typed, filled in from an incoming SMS by the handler, or submitted with
 * the confirm button, goes on to the update only within smstime seconds of beginTime.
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
import gd.proj183.gardeBex.common.util.Constants;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.common.util.SMSContentObserver;
import gd.proj183.gardeBex.common.util.SMSutil;
import gd.proj183.gardeBex.common.util.SmsItem;
import gd.proj183.gardeBex.common.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpdatePhoneNumberActivity extends CommonActivity {
	/**
	 * Built by updatePhoneNumber; when request 3 succeeds it gets the card and organ fields copied
	 * in and becomes the new UserBean's map.
	 */
	private LinkedHashMap<String, String> setMap = new LinkedHashMap<String, String>();
	private UserBean userBean;
	private Map<String, String> userMap;
	private String vipNo;
	private boolean isRegister; //判断此号码是否被注册过
	/**
	 * Kept across clicks and regenerated only when the entered number differs from phone.
	 */
	private String authCode; // 记录发送给手机的验证码
	/**
	 * Number the current authCode was generated for; empty at start, so the first valid click
	 * always generates a code.
	 */
	String phone = "";
	/** 时间计数(倒计时) */
	private TimeCount timeCount;
	private Button smsCodeBtn;
	/**
	 * Code validity in seconds, read from configuration with a default of 180.
	 */
	private int smstime;
	private SMSContentObserver contentObserver;
	/**
	 * Set when request 2 succeeds and 0 before that, so any elapsed-time check made earlier sees a
	 * huge gap and reports the code as expired.
	 */
	private long beginTime;
	private long endTime;		
	/**
	 * Becomes true after a send succeeds; only then does updatePhoneNumber compare the entered
	 * code and pass the new number on.
	 */
	boolean isClickAutoCode;
	/**
	 * Runs on every edit, so deleting one character of a correct password locks all four controls
	 * again; both sides are trimmed before comparing.
	 */
	TextWatcher passwrodTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable s) {
			if(s.toString().trim().equals(Constants.loginPassword.trim())){
				// 登录密码输入正确，可以进行修改操作
				((UpdatePhoneNumberView) commonView).getEdit_phone().setEnabled(true);
				((UpdatePhoneNumberView) commonView).getEdit_auto().setEnabled(true);
				((UpdatePhoneNumberView) commonView).getButton_sure().setEnabled(true);
				((UpdatePhoneNumberView) commonView).getButton_code().setEnabled(true);
				((UpdatePhoneNumberView) commonView).getButton_code().setBackgroundResource(R.drawable.focus_smscodebtn);
				((UpdatePhoneNumberView) commonView).getButton_sure().setBackgroundResource(R.drawable.public_commit_btn);
			}else{
				// 登录密码未输入或者输入的不正确
				((UpdatePhoneNumberView) commonView).getEdit_phone().setEnabled(false);
				((UpdatePhoneNumberView) commonView).getEdit_auto().setEnabled(false);
				((UpdatePhoneNumberView) commonView).getButton_sure().setEnabled(false);
				((UpdatePhoneNumberView) commonView).getButton_code().setEnabled(false);
				((UpdatePhoneNumberView) commonView).getButton_code().setBackgroundResource(R.drawable.button_code_enabled);
				((UpdatePhoneNumberView) commonView).getButton_sure().setBackgroundResource(R.drawable.updatephonenumber_bg);
			}
		}
	};
	TextWatcher checkTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Acts only when the text is exactly six characters and equals authCode, so a code
			// filled in from an SMS submits without pressing confirm.
			if (s!=null&& String.valueOf(s.toString()).length()==6&&String.valueOf(s).equals(authCode)) {
				endTime = System.currentTimeMillis();
				// Integer seconds: with smstime 180, an elapsed 180900 ms gives 180 and passes,
				// while 181000 ms gives 181 and is rejected.
				if ((endTime-beginTime)/1000>smstime) {
					((UpdatePhoneNumberView) commonView).getButton_code().setEnabled(true);
					((UpdatePhoneNumberView) commonView).getButton_code().setClickable(true);
					((UpdatePhoneNumberView) commonView).getButton_code().setBackgroundResource(R.drawable.focus_smscodebtn);
					CustomToast.showToast(UpdatePhoneNumberActivity.this,"验证码已过期，请重新获取");
				}else {
					CustomToast.showToast(UpdatePhoneNumberActivity.this,"验证码正确");
					((UpdatePhoneNumberView) commonView).getButton_code().setEnabled(false);
					// Stops the countdown so its onFinish does not re-enable and relabel the
					// button after a correct code.
					timeCount.cancel();
					((UpdatePhoneNumberView) commonView).getButton_code().setText("获取验证码");
					updatePhoneNumber();
				}
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable s) {		
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//程序一启动就要对控件进行初始化
		commonView = new UpdatePhoneNumberView(this, R.layout.activity_updatephonenumber);
		setContentView(commonView);
		// 60-second resend countdown ticking each second; it is separate from the smstime validity
		// window.
		timeCount = new TimeCount(60000 , 1000);
		smsCodeBtn = ((UpdatePhoneNumberView) commonView).getButton_code();
		userBean = GlobalData.getInstance().getUserBean();
		userMap = userBean.getMap();
		// Must follow creation of the view, whose buttons receive this activity as click listener.
		commonView.setListener(this);
		String smstimestr = DataDictionaryUtil.getValueFromAndoridConfigFor183(getApplicationContext(),"A-SMS_VALID_TIME");
		if (smstimestr == null || smstimestr.equals("")) {
			smstimestr = "180";
		}
		// A configured value that is not an integer makes parseInt throw here.
		smstime= Integer.parseInt(smstimestr);
		((UpdatePhoneNumberView) commonView).getEdit_phone().setEnabled(false);
		((UpdatePhoneNumberView) commonView).getEdit_auto().setEnabled(false);
		((UpdatePhoneNumberView) commonView).getButton_sure().setEnabled(false);
		((UpdatePhoneNumberView) commonView).getButton_code().setEnabled(false);
		((UpdatePhoneNumberView) commonView).getButton_code().setBackgroundResource(R.drawable.button_code_enabled);
		((UpdatePhoneNumberView) commonView).getButton_sure().setBackgroundResource(R.drawable.updatephonenumber_bg);
		((UpdatePhoneNumberView) commonView).getEditPassword().addTextChangedListener(passwrodTextWatcher);
		((UpdatePhoneNumberView) commonView).getEdit_auto().addTextChangedListener(checkTextWatcher);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timeCount!=null) {
			timeCount.cancel();
		}
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_updatephonenumber: //修改手机号码页面确定按钮
			updatePhoneNumber();
			break;	
		case R.id.update_phonenumber_button_auto_code:
			//获取验证码按钮
			EditText edittext = ((UpdatePhoneNumberView) commonView).getEdit_phone();
			String phoneNumber = edittext.getText().toString().trim();
			// Accepts exactly 11 characters after trimming.
			if (phoneNumber.length()>0&&phoneNumber.length()==11) {
				hideSoftKeyboard(UpdatePhoneNumberActivity.this);
				//和原有的号码不一样才重新生成验证码
				if (!phoneNumber.equals(phone)) {
					phone = phoneNumber;
					authCode = SMSutil.getAuthCode();
				}
				//默认将获取验证码按钮修改成第二种效果
				((UpdatePhoneNumberView) commonView).getButton_code().setBackgroundResource(R.drawable.button_code_enabled);
				LinkedHashMap<String, Object> sendMAP = SMSutil.getSMS(getApplicationContext(),phoneNumber,authCode);
				String mRequestMessage = JsonTools.getSMSPackets(sendMAP, "", "", "4459030",getApplicationContext());
				// The outcome is handled under request code 2 in onActivityResult.
				AsyUtil.getResultForPackets(UpdatePhoneNumberActivity.this, mRequestMessage,2);
				// The countdown starts at click time, before the send result is known.
				timeCount.start();
			}else {
				CustomToast.showToast(this, "请输入正确的手机号码");
			}
			break;
		default:
			break;
		}
	}
	//修改手机号码确定按钮的方法
	public void updatePhoneNumber() {
		vipNo = userBean.getVipNo();
		String userNames = userMap.get("D44_70_CSTM_NAME");
		String sexs  = userMap.get("D44_70_CSTM_SEXTYPE");
		String eamil = userMap.get("D44_70_EMAIL");
		String telephone  = userMap.get("D44_70_REC_TELEPHONE");
		String birDate = userMap.get("D44_70_CSTM_BIRTHDAY");
		String cityNum = userMap.get("D44_70_REV_CITYCODE");
		EditText auto_code = ((UpdatePhoneNumberView) commonView).getEdit_auto();
		EditText _phone = ((UpdatePhoneNumberView) commonView).getEdit_phone();
		String getAutoCode = auto_code.getText().toString();
		String getPhone = _phone.getText().toString();
		
		EditText phoneNos = ((UpdatePhoneNumberView) commonView).getEdit_phone(); //点击确定按钮获取该页面(修改手机号码页面)手机号码
		String operNo = userMap.get("D44_70_OPRID");
		String brchNo = userMap.get("D44_70_BRCH_NO");
		// Checks run in order: empty phone, empty code, then code shorter than six characters.
		if (getPhone.length()<=0) {
			CustomToast.showToast(this, "手机号码不可以为空");
		}else if (getAutoCode.length()==0) {
			CustomToast.showToast(this, "请输入验证码");
		}else if (getAutoCode.length()<6) {
			CustomToast.showToast(this, "请输入正确的验证码");
		}else{
			String phoneNum = "";
			// Without a successful send, phoneNum stays empty and is passed on empty.
			if (isClickAutoCode) {
				if (getAutoCode.equals(authCode)) {
					phoneNum = phoneNos.getText().toString();
				}else{
					CustomToast.showToast(this, "请输入正确的验证码");
					return;
				}
			}
			// Combines the stored profile fields with the new number into the update map.
			setMap = UpdateUserInfoLogic.resolvJsonForUserInfo(userMap, vipNo, userNames, sexs, eamil, phoneNum, telephone, birDate, cityNum);
	
			endTime = System.currentTimeMillis();
			System.out.println("beggin+end"+beginTime+"to"+endTime+"----"+(endTime-beginTime)/1000);
			// The expiry check comes after the map is built; an expired code re-enables the code
			// button instead of sending.
			if ((endTime-beginTime)/1000>smstime) {
				((UpdatePhoneNumberView) commonView).getButton_code().setEnabled(true);
				((UpdatePhoneNumberView) commonView).getButton_code().setClickable(true);
				((UpdatePhoneNumberView) commonView).getButton_code().setBackgroundResource(R.drawable.focus_smscodebtn);
				CustomToast.showToast(this,"验证码已过期，请重新获取");
			}else {
				//根据第一次转发请求的Map修改此用户信息
				String json = JsonTools.getPackets(setMap, brchNo, operNo, "4476520");
				// Request code 3; its reply is handled in onActivityResult.
				AsyUtil.getResultForPackets(UpdatePhoneNumberActivity.this, json,3);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			//如果结果返回-1，则经过网络连接判断此号码是否被注册
			if (resultCode == RESULT_OK) {
			String json = data.getExtras().getString("keyReturnedStr");
			ChooseUserNameLogic logic=new ChooseUserNameLogic();
			List<UserBean> beans = logic.resolvJsonForUserList(json);
			int num1 = beans.size();
			// A non-empty user list means the number already belongs to an account, so the code
			// button stays disabled.
			if (num1>=1) {
				isRegister = false;
				((UpdatePhoneNumberView) commonView).getButton_code().setEnabled(false);
				((UpdatePhoneNumberView) commonView).getButton_code().setBackgroundResource(R.drawable.button_code_enabled);
				CustomToast.showToast(this,"此号码已被注册");
			}else{
				isRegister = true;
				((UpdatePhoneNumberView) commonView).getButton_code().setEnabled(true);
				((UpdatePhoneNumberView) commonView).getButton_code().setBackgroundResource(R.drawable.get_confirmation_bg);
				CustomToast.showToast(this, "此号码可以被修改");
			}
		} else {
			//网络原因导致连接判断此号码是否注册提示
				CustomToast.showToast(this, "网络连接错误，请稍候请重试");
				// A failed check closes the screen.
				finish();
		}
			break;
		case 2: //获取验证码信息返回的结果
			if (resultCode == RESULT_OK) {
				isClickAutoCode = true;
				// The validity window starts when the send is confirmed, not at the click.
				beginTime = System.currentTimeMillis();
				CustomToast.showToast(this, "获取验证码成功");
			} else {
				CustomToast.showToast(this, "获取验证码失败，请稍后再次获取");
			}
			break;
		case 3:  //修改用户信息返回的结果
			if (resultCode == RESULT_OK) {
				String json = data.getExtras().getString("keyReturnedStr");
				
				// An empty reply, or a result other than RESULT_OK, leaves the global profile
				// unchanged and the screen open.
				if (!json.isEmpty()) {
				
				String cardNum = userMap.get("D44_70_CARDNUM");
				// Copies the card number and organ fields from the old map so the new UserBean
				// keeps them.
				setMap.put("D44_70_CARDNUM", cardNum);
				setMap.put("D44_70_PROVORGAN", userMap.get("D44_70_PROVORGAN"));
				setMap.put("D44_70_CITYORGAN", userMap.get("D44_70_CITYORGAN"));
				// This local variable shadows the userBean field, which keeps the old bean.
				UserBean userBean = new UserBean(vipNo, setMap);
				GlobalData.getInstance().setUserBean(userBean);
				CustomToast.showToast(this, "修改成功");
				finish();
				}
			}
			break;
		default:
			break;
		}
	}
	/** 内部类，实现倒计时 */
	class TimeCount extends CountDownTimer {
		/**
		 * Drives the code button label: seconds left while running, a retry label when done.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			((UpdatePhoneNumberView) commonView).getButton_code().setText("重新验证");
			((UpdatePhoneNumberView) commonView).getButton_code().setEnabled(true);
			((UpdatePhoneNumberView) commonView).getButton_code().setBackgroundResource(R.drawable.focus_smscodebtn);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			((UpdatePhoneNumberView) commonView).getButton_code().setEnabled(false);
			((UpdatePhoneNumberView) commonView).getButton_code().setText(millisUntilFinished / 1000 + "秒");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A new observer is registered on each resume and removed in onPause, so incoming SMS are
		// watched only while the screen is in front.
		contentObserver = new SMSContentObserver(this, handler);
		// 注册短信ContentObserver
		getContentResolver().registerContentObserver(Uri.parse(SMSutil.SYS_SMS_URL.ALL.toString()),true, contentObserver);
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 短信变化
				SmsItem smsItem = (SmsItem) msg.obj;
				// This local endTime is the SMS timestamp, not the current time, and shadows the
				// field.
				long endTime = smsItem.getDateMillis();
				if ((endTime-beginTime)/1000<=smstime) {
					// 从短信内容提取验证码
					String code = StringUtils.resolveNum(smsItem.getBody());
					Log.d("UpdatePhoneNumberActivity", "AuthCode received");
					// 填充验证码
					((UpdatePhoneNumberView) commonView).getEdit_auto().setText(code);
				}
				break;
			}
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; the observer is rebuilt there.
		getContentResolver().unregisterContentObserver(contentObserver);
		contentObserver = null;
	}	
}
