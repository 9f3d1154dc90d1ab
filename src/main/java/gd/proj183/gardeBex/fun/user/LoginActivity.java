/*
 * Drives member login as a chain of requests whose replies all return through onActivityResult,
 * keyed by request code. Login returns the matching accounts. One account triggers the detail
 * query (UserDetailInfoFlag), which triggers the organization query (QueryOrganizationInfo), which
 * triggers the function list load (SHOWFUNTIONLISTKEY); then the screen shows success and
 * finishes. Several accounts hand off to ChooseUserNameActivity instead. Alongside, the last
 * account name is kept in the account_name preferences, and the remember-password checkbox, the
 * isChecked flag and the password stored through Constants are kept in step.
 */
package gd.proj183.gardeBex.fun.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.gardeBex.frame.logic.net.json.JSONConversion;
import com.gardeBex.frame.util.DIYDebug;
import com.gardeBex.frame.util.ObjectIsNull;
import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.SystemBean;
import gd.proj183.gardeBex.common.bean.UserBean;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.AsyUtil;
import gd.proj183.gardeBex.common.util.Constants;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.gardeBex.fun.main.MainFragmentDynamic;
import gd.proj183.gardeBex.fun.welcome.WelcomeLogic;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the registration callback so a newly registered user is logged in automatically, and
 * watches both input fields so any edit unticks the remember-password checkbox.
 */
public class LoginActivity extends CommonActivity implements RegisterUserInfoActivity.InterfaceRegisterSuccess, TextWatcher {

	// 请求标志 入口
	private final static int Login = 11;
	// 登录检查账户信息
	private final static int CheckUserInfo = 22;
	
	/** 未完成订单数量 */
	public static final int UnCompleteOrderFormFlag = 2;
	/** 查询团队经理信息 */
	public static final int QueryOrganizationInfo = 33;
	
	/** 查询用户的详细信息*/
	public static final int UserDetailInfoFlag = 77;
	/** 查询功能函数键 */
	private final static int SHOWFUNTIONLISTKEY = 55;
	/**
	 * The same object as commonView cast to LoginView; several methods reassign it from commonView
	 * before use.
	 */
	LoginView loginView;
	/**账号保存*/
	SharedPreferences logenSharedPreferences ;
	/**登录传递的会员号，通过何会员号查询对应用户信息*/
	private String vipNo;
    /**
     * Serializable passed in as the intentTag extra; onRestart forwards to another screen only
     * when it is a non-empty Map.
     */
    private Object thirdObject;
    private GlobalData globalData;
    
    /**
     * True while the remember-password box is unticked, so the next checkbox click means the user
     * is ticking it; configUserInfo, onClick and onTextChanged keep it the opposite of the box.
     */
    private boolean isChecked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonView = new LoginView(LoginActivity.this, R.layout.activity_login);
		setContentView(commonView);
		// Registers this activity so RegisterUserInfoActivity can call automateLogin after a
		// successful registration.
		RegisterUserInfoActivity.setInterfaceRegisterSuccess(this);
		commonView.setListener(this);
		globalData = GlobalData.getInstance();
		MainActivity.tag = 7;
		/** 得到第三方 进入登录页面，登录成功后返回第三方页面 */
		Serializable intentTag = getIntent().getSerializableExtra("intentTag");
		if (null != intentTag) {
			this.thirdObject = intentTag;
		}

		// 判断是否有注册过
		if (GlobalData.phoneNumber != null && !GlobalData.phoneNumber.equals("")) {
			((LoginView) commonView).getmEditTextAccount().setText(GlobalData.phoneNumber);
		}
		logenSharedPreferences = getSharedPreferences("account_name", Context.MODE_PRIVATE);
		loginView = (LoginView)commonView;
		// The saved name replaces any phone number filled in above, even when the saved name is
		// empty; onResume writes the phone number again if it is still set.
		String name = logenSharedPreferences.getString("name", "");
		loginView.getmEditTextAccount().setText(name);
		// With a saved name the field cannot take focus until the user taps it, and onClick
		// restores focus for login_edit_account.
		if (name!=null && !name.equals("")) {
			loginView.getmEditTextAccount().setFocusable(false);
			loginView.getmEditTextAccount().setFocusableInTouchMode(false);  
		}
		// Restores the stored password and checkbox state from Constants.
		configUserInfo();
		
		// The account field's click listener is set here because LoginView.setListener does not
		// attach one to it.
		loginView.getmEditTextAccount().setOnClickListener(this);
		// The watchers are attached only after the fields are prefilled, so the setText calls
		// above do not untick the restored box through onTextChanged.
		loginView.mEditTextAccount.addTextChangedListener(this);
		loginView.mEditTextPassword.addTextChangedListener(this);
	}
	
	public void startLogic() {
	}

	// 增加用户名和密码的检索而已
	private void checkLoginAccount() {
		LoginView loginView = (LoginView) commonView;
		// 获得用户名和密码输入框的登录账号和密码
		String account = loginView.getAccountString().trim();
		// The trimmed account is saved as the remembered name before validation, so even an empty
		// or rejected entry replaces the stored name.
		SharedPreferences.Editor  editor = logenSharedPreferences.edit(); 
		editor.putString("name", account);
		editor.commit(); 
		// The password is not trimmed, so any space in it, leading or trailing, is rejected below;
		// for example ab c shows the format error and sends nothing.
		String password = loginView.getPasswordString();
		if (account.equals("")) {
			CustomToast.showToast(this, "请输入账号");
		} else if (password.equals("")) {
			CustomToast.showToast(this, "请输入密码");
		} else if (password.indexOf(" ")>-1) {
			CustomToast.showToast(this, "密码格式错误");
		}else{
			// Valid input becomes a login map from LoginLogic, packed by JsonTools with empty
			// organization and teller codes and sent with request code Login; the reply arrives in
			// onActivityResult.
			LoginLogic mLogic = new LoginLogic();
			LinkedHashMap<String, String> mLinkedHashMap = mLogic.setUserLoginData(account, password);
			String mRequestMessage = JsonTools.getPackets(mLinkedHashMap, "", "", "4476601");
			AsyUtil.getResultForPackets(this, mRequestMessage, Login);
		}
	}
	
	/**
	 * A stored check value of 0 ticks the box and sets isChecked to false; any other value leaves
	 * the box unticked and isChecked true. The stored password always fills the password field.
	 */
	private void configUserInfo() {
		HashMap<String, String> userInfo = Constants.getUserInfo(this);
		
		loginView = (LoginView) commonView;
		loginView.mEditTextPassword.setText(userInfo.get("pwd"));
		
		boolean check = userInfo.get("check").equals("0") ? true : false;
		loginView.login_checkbox.setChecked(check);
		
		isChecked = check ? false : true;
	}
	
	/**
	 * Both trimmed fields must be non-empty; only the first missing one, account before password,
	 * gets a toast.
	 */
	private boolean checkInputInfo() {
		boolean isEnough = true;
		
		loginView = (LoginView) commonView;
		String account = loginView.mEditTextAccount.getText().toString().trim();
		String password = loginView.mEditTextPassword.getText().toString().trim();
		if (account.isEmpty()) {
			CustomToast.showToast(this, "请输入手机号.");
			isEnough = false;
		} else if (password.isEmpty()) {
			CustomToast.showToast(this, "请输入密码.");
			isEnough = false;
		}
		
		return isEnough;
	}
	
	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.log_btn_login:
			loginView = (LoginView)commonView;
			// Before logging in, the password is stored through Constants only when the box is
			// ticked and both fields are filled; in every other case the stored password is
			// cleared.
			if (loginView.login_checkbox.isChecked()) {
				// 只有所有的明文数据输入完整才保存数据
				String password = loginView.mEditTextPassword.getText().toString().trim();
				if (checkInputInfo()) {
					Constants.setSaveUserInfo(this, password);
				} else {
					Constants.setSaveUserInfo(this, "");
				}
			} else {
				Constants.setSaveUserInfo(this, "");
			}
			// Login is attempted whatever happened above, and checkLoginAccount does its own
			// validation.
			hideSoftKeyboard(LoginActivity.this);
			checkLoginAccount();
			break;
		// 注册用户
		case R.id.btn_registration:
			Intent intent = new Intent(LoginActivity.this, RegisterUserInfoActivity.class);
			startActivity(intent);
			break;
		// Starts MainActivity without finishing this screen.
		case R.id.public_title_back://返回键 
			Intent intent1 = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(intent1);
			break;
		// Restores the focus that onCreate removed when a saved account name existed.
		case R.id.login_edit_account:
			loginView.getmEditTextAccount().setFocusable(true);
			loginView.getmEditTextAccount().setFocusableInTouchMode(true);  
			break;
		case R.id.btn_forgot_password://忘记密码
			mIntent = new Intent(this, GetAutoCodeActivity.class);
			startActivity(mIntent);
			break;
		case R.id.login_pwd_checkbox:
			// isChecked true means the box was unticked before this click, so the user is ticking
			// it: the password is kept only if both fields are filled, otherwise the tick is
			// reverted and the field cleared.
			if (isChecked) {
				loginView = (LoginView)commonView;
				String password = loginView.mEditTextPassword.getText().toString().trim();
				if (checkInputInfo()) {
					Constants.setSaveUserInfo(this, password);
					loginView.login_checkbox.setChecked(true);
					isChecked = false;
				} else {
					Constants.setSaveUserInfo(this, "");
					loginView.mEditTextPassword.setText("");
					loginView.login_checkbox.setChecked(false);
					isChecked = true;
				}
			} else {
				// The user unticked the box, so the stored password and the field are cleared and
				// isChecked turns true for the next click.
				Constants.setSaveUserInfo(this, "");
				loginView.mEditTextPassword.setText("");
				loginView.login_checkbox.setChecked(false);
				isChecked = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * <p>方法说明：检查返回的账户数</p>
	 * @param returnedStr
	 */
    private void cheakAccountSize(String returnedStr) {
		// Parses the login reply into the matching accounts; an empty reply does nothing, with no
		// toast.
		ChooseUserNameLogic logic = new ChooseUserNameLogic();
		if (!returnedStr.isEmpty()) {
			List<UserBean> userBeanList = logic.resolvJsonForUserList(returnedStr);
			int size = userBeanList.size();
	
			Intent mIntent = null;
			// Zero accounts means the account and password did not match.
			if (size == 0) {
				CustomToast.showToast(this, "账号或者密码错误，请重新输入");
			} else if (size == 1) {
				// One account: its vip number is kept for the detail query and for parsing that
				// query's reply. The packet uses the organization and teller codes currently in
				// the SystemBean.
				vipNo = userBeanList.get(0).getVipNo();
				//查询用户信息
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("D44_70_CUSTMNUM", vipNo);
				map.put("D44_70_ACCOUNTRESERVE1","");
				String systemTeamsId = GlobalData.getInstance().getSystemBean().getOrganizationCode();
				String systemUserCode = GlobalData.getInstance().getSystemBean().getTellerCode();
				String mRequestMessage = JsonTools.getPackets(map, systemTeamsId, systemUserCode, "4476480");
				AsyUtil.getResultForPackets(LoginActivity.this, mRequestMessage, UserDetailInfoFlag);
				// The login flag and the typed password are set before the detail reply arrives.
				MainFragmentDynamic.isloging = true;
				Constants.loginPassword = loginView.getPasswordString();
			} else if (size > 1) {
				// Several accounts: the whole reply goes to ChooseUserNameActivity with activity
				// 2, and this screen finishes, so the rest of the chain runs there.
				Constants.loginPassword = loginView.getPasswordString();
				MainFragmentDynamic.isloging = true;
				mIntent = new Intent();
				mIntent.putExtra("activity", 2);
				mIntent.putExtra("userInfo", returnedStr);
				mIntent.setClass(this, ChooseUserNameActivity.class);
				startActivity(mIntent);
				finish();
			}
		}
	}
					 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("Tang", "requestCode--->" + requestCode);
		Log.i("Tang", "resultCode--->" + resultCode);
		// Each case handles one step's reply; success in Login, UserDetailInfoFlag and
		// QueryOrganizationInfo can start the next request, so the steps run in that order.
		switch (requestCode) {
		case Login:
			switch (resultCode) {
			case Activity.RESULT_OK:
				String returnedStr = data.getExtras().getString("keyReturnedStr");
				cheakAccountSize(returnedStr);
				break;
			case Activity.RESULT_CANCELED:
				Log.e("MainActivity", "onActivityResult ERROR get keyReturnedStr");
				break;
			}
			break;
		case CheckUserInfo:
			if(resultCode != Activity.RESULT_OK){
				Log.e("MainActivity", "onActivityResult ERROR get keyReturnedStr");
			}
			break;
		case UnCompleteOrderFormFlag:
			switch (resultCode) {
			case RESULT_OK:
				// Stores the unpaid order count from D44_70_MAXRECORD in MainActivity, for example
				// 3 becomes 3; the screen finishes after this reply whatever its result.
				String jsonString = data.getExtras().getString("keyReturnedStr");
				try {
					JSONObject object = new JSONObject(jsonString);
					if (null != object) {
						String unCompleteOrderForm = object.optString("D44_70_MAXRECORD");
						if (null != unCompleteOrderForm) {
							if ("0".equals(unCompleteOrderForm)) {
								MainActivity.unCompleteOrderForm = 0;
							} else {
								MainActivity.unCompleteOrderForm = Integer
										.valueOf(unCompleteOrderForm);
							}
						}
					}
				} catch (JSONException e) {
					Log.d("Tang", "未支付数量获取失败！！！");
					e.printStackTrace();
				}
				break;
			case RESULT_CANCELED:
				break;
			}
			finish();
			break;
		// 查询用户的详细信息
		case UserDetailInfoFlag:
			switch (resultCode) {
			case RESULT_OK:
				String returnedStr = data.getExtras().getString("keyReturnedStr");
				if(!returnedStr.isEmpty()){
					ChooseUserNameLogic logic = new ChooseUserNameLogic();
					// Parses the detail reply for the vip number chosen in cheakAccountSize and
					// marks the session as logged in.
					UserBean userBean = logic.resolvJsonForUserInfos(returnedStr,vipNo);
					GlobalData.getInstance().setLogin(true);
					Constants.loginPassword =loginView.getPasswordString();
					// The organization query is keyed by the user's D44_70_CITYORGAN value, and
					// its reply comes back under QueryOrganizationInfo.
					Log.i("Tang", "=============D==============");
					//查询团队经理信息
					LoginLogic.queryOrganizationInfo(this,(String)userBean.getMap().get("D44_70_CITYORGAN"));
				}else{
					// An empty reply clears the kept password and leaves the user on this screen
					// to try again.
					Constants.loginPassword ="";
					CustomToast.showToast(this, "网络异常请重新登录");
				}
				break;
			case RESULT_CANCELED:
				Log.e("ChooseUserNameActivity onActivityResult", "onActivityResult ERROR get keyReturnedStr");
				break;
			}
			break;
		case QueryOrganizationInfo:
			if(resultCode == Activity.RESULT_OK){
				String jsonString=data.getExtras().getString("keyReturnedStr");
				if (!jsonString.isEmpty()) {
					List<Map<String,Object>> infoList=JSONConversion.jsonString2List(jsonString);
					// A SystemBean is created first when the global one has no data, so the
					// setters below have a target.
					if (!ObjectIsNull.hasData(globalData.getSystemBean())) {
						globalData.setSystemBean(new SystemBean());
					}
					 Iterator<String> iterator=null;
					 String k = null;
					for(Map<String,Object> info:infoList){
						// Each map is read by its first key only. A map whose first key is
						// D44_70_YWKBJ sets the organization code, one whose first key is
						// D44_70_OPRID sets the teller code, and any other map is ignored.
						iterator=info.keySet().iterator();
						k = iterator.next(); 
						if ("D44_70_YWKBJ".equals(k)) {
							 globalData.getSystemBean().setOrganizationCode((String)info.get(k));
							 continue;
						 }
						 if ("D44_70_OPRID".equals(k)) {
							 globalData.getSystemBean().setTellerCode((String)info.get(k));
						 }
					}
				}
				// Login is marked and the function list requested even after an empty reply,
				// leaving the SystemBean codes unchanged.
				GlobalData.getInstance().setLogin(true);
				Constants.loginPassword =loginView.getPasswordString();
				Log.i("Tang", "=============C==============");
				WelcomeLogic.showFuntionList(this, SHOWFUNTIONLISTKEY);
			}
			break;
			
		case SHOWFUNTIONLISTKEY:
			// A failed result or missing intent only logs and keeps the screen open.
			if (resultCode != Activity.RESULT_OK || data == null) {
				Log.e("LoginActivity", "onActivityResult ERROR get keyReturnedStr");
				break;
			}
			String jsonStringInfo=data.getExtras().getString("keyReturnedStr");
			DIYDebug.out("==LoginActivity:jsonStringInfo=SHOWFUNTIONLISTKEY="+jsonStringInfo);
			WelcomeLogic logicFutionList = new WelcomeLogic();
			logicFutionList.dealwithShowFuntionData(jsonStringInfo);
			
			// Only the first MainActivity in GlobalData.activityList, matched by its full class
			// name, is refreshed.
			for (Activity activity : GlobalData.activityList) {
				DIYDebug.out("==activity=="+activity.getClass().getName());
				if ("gd.proj183.gardeBex.fun.main.MainActivity".equals(activity.getClass().getName())) {
					((MainActivity) activity).refeshMainView();
					break;
				}
			}
			
			// The check uses the business number stored before this reply, because it is reset to
			// 0000 only afterwards. When the function is closed, the configured tip, or a default
			// tip, is shown and MainActivity is started.
			if (!LoginLogic.isFunctionOpen()) {
				String offTopTip = DataDictionaryUtil.getValueFromAndoridConfigFor183(GlobalData.context, "A-HOME_BUSI_OFF_TIP");
				if (!ObjectIsNull.hasData(offTopTip)){
					offTopTip = "该地区是未开办该业务";
				}
				CustomToast.showToast(GlobalData.context, offTopTip);
				setIntentClass(MainActivity.class);
			}
			//默认显示的业务编号
			GlobalData.getInstance().setPayBusiNo("0000");
			
			if (null != globalData) {
				globalData.isLogin();
			}
			CustomToast.showToast(this, "登录成功!");
			// Finishing here ends the login chain.
			finish();
			break;
			
		default:
			break;
		}
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// When the caller passed a Map, returning to this screen forwards to its toGoActivity
		// class with that map and closes login.
		if(null!=this.thirdObject&&ObjectIsNull.hasData(thirdObject)){
			if(this.thirdObject instanceof Map){
				Map<String,Object> infoMap=(Map<String, Object>) this.thirdObject;
				Class<?> toGoActivity = (Class<?>) infoMap.get("toGoActivity");
				setIntentClass(toGoActivity,infoMap);
				finish();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refills the account field when a phone number was set while this screen was in the
		// background.
		if (GlobalData.phoneNumber != null && !GlobalData.phoneNumber.equals("")) {
			((LoginView) commonView).getmEditTextAccount().setText(GlobalData.phoneNumber);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so that a later login screen does not prefill this number.
		GlobalData.phoneNumber = null;
	}

	@Override
	public void automateLogin(String account, String password) {
		LoginView loginView = (LoginView) commonView;
		// A null password leaves the form untouched. Otherwise the fields are filled and login
		// runs directly, without the checkbox saving step that onClick performs.
		if (null != password) {
			Log.i("Tang", "注册成功自动登录");
			loginView.mEditTextAccount.setText(account);
			loginView.mEditTextPassword.setText(password);
			checkLoginAccount();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit to either field unticks the box and sets isChecked, so a changed password is
		// not kept until the box is ticked again.
		loginView = (LoginView) commonView;
		loginView.login_checkbox.setChecked(false);
		isChecked = true;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
}
