/*
 * Lets a signed-in user edit name, sex, email, phone numbers, birthday and city, and optionally
 * bind a new mobile number confirmed by an SMS code. Typing a valid 11-digit number sends a lookup
 * (request 3), which sets isChecked and isRegister. The code button sends an SMS (request 2) only
 * once the number is known to be free, then starts a countdown and records beginTime. Submit
 * checks the code, name length and email, builds the payload through UpdateUserInfoLogic and sends
 * request 1. Every reply returns through onActivityResult under the request number given to
 * AsyUtil.
 */
package gd.proj183.gardeBex.fun.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import gd.proj183.gardeBex.common.util.SMSutil;
import gd.proj183.gardeBex.common.util.StringUtils;
import gd.proj183.gardeBex.common.util.TimeCount;
import gd.proj183.gardeBex.fun.yearFee.YearFeeLogic;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改用户信息
 */
public class UpdateUserInfoActivity extends CommonActivity implements DatePickerDialog.OnDateSetListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, TextWatcher {

	/**
	 * Validity window checked at submit against seconds elapsed since beginTime; onCreate reads it
	 * from config and uses 180 when the value is empty.
	 */
	private int smstime;//验证码有效时间(秒)
	/**
	 * True while the phone-binding panel is hidden; each click on the phone row flips it.
	 */
	private boolean isVisible = true;
	private UpdateUserInfoView mUpdateUserInfoView;
	private RegisterUserInfoLogic registerUserInfoLogic;
	private UserBean bean;//获取到的基本信息
	private YearFeeLogic yearFeeLogic = new YearFeeLogic();
	private String sexs = ""; // 性别
	private Map<String, String> userMap;//用户信息
	private String birDate = "";//生日
	private String vipNo; // vip卡号
	/**
	 * Filled at submit and read again when request 1 succeeds to build the new UserBean, so it
	 * must still hold the submitted values when the reply arrives.
	 */
	private LinkedHashMap<String, String> setMap = new LinkedHashMap<String, String>(); // 保存需要传给服务器的值
	private Button Btnauto; //获取验证码
	private String authCode;//验证码
	/**
	 * Set when the SMS is sent successfully; endTime is taken at submit, and the difference in
	 * whole seconds decides expiry.
	 */
	private long beginTime;
	private long endTime;
	private Spinner city;
	boolean isClickAutoCode = false;//是否点击了获取验证码按钮
	/**
	 * Only meaningful once isChecked is true; true means the lookup found no user with this
	 * number.
	 */
	boolean isRegister = false;//此手机号码是否可以使用（未被注册）
	boolean isChecked = false;//此手机号码是否已完成注册校验
	/**
	 * Submit requires the phone field to still equal this, so a code cannot be applied to a
	 * different number typed later.
	 */
	private String authPhone;//验证码发送到的手机号码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerUserInfoLogic = new RegisterUserInfoLogic();
		commonView = new UpdateUserInfoView(this, R.layout.activity_update_userinfo);
		setContentView(commonView);
		commonView.setListener(this);
		mUpdateUserInfoView = ((UpdateUserInfoView) commonView);
		Btnauto = mUpdateUserInfoView.getBtnautoCode();
		bean = GlobalData.getInstance().getUserBean();
		//获取本地的性别信息
		sexs = bean.getMap().get("D44_70_CSTM_SEXTYPE");
		city = mUpdateUserInfoView.getCitySpinner();
		getCity();
		String sms_valid_timeString = DataDictionaryUtil.getValueFromAndoridConfigFor183(
				getApplicationContext(), "A-SMS_VALID_TIME");
		if (sms_valid_timeString == null || sms_valid_timeString.equals("")) {
			sms_valid_timeString = "180";
		}
		// Integer.parseInt throws NumberFormatException if the configured value is not numeric.
		smstime = Integer.parseInt(sms_valid_timeString);
	}
	/**
	 * Preselects the spinner entry whose code matches the stored city code; if the code is not in
	 * the map, the spinner keeps its default selection.
	 */
	private void getCity() {
		final String cityNo = bean.getMap().get("D44_70_REV_CITYCODE");//获取本地的城市编码  
		Log.e("cityNo", cityNo);
		Map<String, Integer> initCityCodeMap = registerUserInfoLogic.initCityCodeMap(this);
		// The stored code is trimmed before lookup, so padded codes still match.
		if (initCityCodeMap.containsKey(cityNo.trim())) {
			int index = initCityCodeMap.get(cityNo.trim());//获取当前城市在列表中的位置
			city.setSelection(index);
		}
	}

	/**
	 * Male maps to "1" and female to "0"; any other id leaves sexs unchanged.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.update_male:
			sexs = "1";
			break;
		case R.id.update_female:
			sexs = "0";
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 手机绑定
		 */
		case R.id.update_userinfo_lin_phone: {
			mUpdateUserInfoView = ((UpdateUserInfoView) commonView);
			LinearLayout mLinearLayout = mUpdateUserInfoView.getmLinearLayout();
			if(isVisible){
				mLinearLayout.setVisibility(View.VISIBLE);
				isVisible = false;
			}else{
				mLinearLayout.setVisibility(View.GONE);
				isVisible = true;
			}
			
			break;
		}
		case R.id.upfate_user_edit_auto_code: {
			//判断手机是否符合要求
			EditText mEdit_phone = mUpdateUserInfoView.getEdit_phone();
			String mPhone = mEdit_phone.getText().toString();
			boolean isPhone = CarUtil.isPhoneNumber(mPhone);
			//判断此手机是否已经被注册
			if(isPhone && !isChecked){
				CustomToast.showToast(this, "正在校验此电话号码，请稍后再试");
				break;
			}
			if(isPhone && !isRegister){
				CustomToast.showToast(this, "此电话号码已被注册");
				break;
			}
			//如果是手机号码，发送验证码
			if(isPhone && isRegister){
				// The code is generated on the device and kept in authCode, which submit compares
				// against what the user types.
				authCode = SMSutil.getAuthCode();
				authPhone = mPhone;
				System.out.println("UPDATEAutoCode sent");
				LinkedHashMap<String, Object> map = SMSutil.getSMS(getApplicationContext(),mPhone,authCode);
				String mRequestMessage = JsonTools.getSMSPackets(map,"","","4459030",getApplicationContext());
				// Request code 2 routes the send result to the countdown branch of
				// onActivityResult.
				AsyUtil.getResultForPackets(this, mRequestMessage, 2);
			}else{
				CustomToast.showToast(this, "请输入正确手机号码");
			}
			break;
		}
		
		case R.id.update_userinfo_lin_brithday: {
			UserBean bean = GlobalData.getInstance().getUserBean();
			bean.getVipNo();
			Map<String, String> map = bean.getMap();
			String birthdays = map.get("D44_70_CSTM_BIRTHDAY");
			// Opens a date picker seeded with the stored birthday; the chosen date arrives in
			// onDateSet.
			yearFeeLogic.setDate(this, this, birthdays, true);
			break;
		}
		/**
		 * 提交修改后的信息
		 */
		case R.id.btn_updateuserinfo: {
			//获取电子邮箱
			EditText eamil = mUpdateUserInfoView.getEmail();
			
			EditText telephone = mUpdateUserInfoView.getTelephone();
			//获取姓名
			EditText userName = mUpdateUserInfoView.getUserName();
			city = mUpdateUserInfoView.getCitySpinner();
			int i = city.getSelectedItemPosition();//获取选中城市的位置
			List<String> citys = registerUserInfoLogic.getRegisterCityCode(this);
			// The spinner position indexes the code list directly, so both lists must share the
			// same order and length.
			String cityNum = citys.get(i);
			//获取vip卡号,opdID,brchNo(机构号)
			UserBean userBean = GlobalData.getInstance().getUserBean();
			userMap = userBean.getMap();
			vipNo = userBean.getVipNo();
			//获取验证码
			EditText auto_code  = mUpdateUserInfoView.getEdit_auto();
			String getAutoCode =  auto_code.getText().toString();
			// 获取电话号码
			EditText phoneNos = mUpdateUserInfoView.getEdit_phone();
			
			//获取操作员号
			String operNo = userMap.get("D44_70_OPRID");
			//获取机构号
			String brchNo = userMap.get("D44_70_BRCH_NO");
			
			String phoneNum = "";
			// With no code requested, phoneNum stays empty and the logic keeps the stored mobile
			// number.
			if(isClickAutoCode){
				if(!getAutoCode.equals(authCode) || !phoneNos.getText().toString().equals(authPhone)){
					CustomToast.showToast(getApplicationContext(), "请输入正确的验证码");
					break;
				}else{
					phoneNum = phoneNos.getText().toString();
				}
			}else{
				phoneNum = "";
			}
			
			
			// 姓名不能为空
			String userNames = userName.getText().toString();
			if (userNames.trim().equals("")) {
				CustomToast.showToast(getApplicationContext(),"姓名不能为空");
				break;
			}
			// 姓名不得超过20个汉字
			int chineseCount = StringUtils.getChineseNum(userNames);
			int abcCount = userNames.length() - chineseCount;
			// A Chinese character counts as 2 units and any other character as 1, limited to 40:
			// 20 Chinese characters give 40 and pass, 21 give 42 and fail, and 10 Chinese plus 20
			// Latin give 40 and pass.
			if (chineseCount * 2 + abcCount <= 40) {
				// 邮箱格式不正确
				if (!CarUtil.IseMails(eamil.getText().toString().trim())
						&& (!eamil.getText().toString().equals(""))) {
					CustomToast.showToast(getApplicationContext(), "请输入正确的邮箱");
					break;

				} else {
					// birDate stays empty unless the picker was used, and an empty value makes the
					// logic keep the stored birthday.
					setMap = UpdateUserInfoLogic.resolvJsonForUserInfo(userMap, vipNo,
							userNames, sexs, eamil.getText().toString(),phoneNum,
							telephone.getText().toString(),birDate, cityNum);
					endTime = System.currentTimeMillis();
					System.out.println("beggin+end"+beginTime+ "to" +endTime+"----"+((endTime-beginTime)/1000));
					// Integer division truncates to whole seconds: with smstime 180, a submit 181
					// s after the send gives 181 > 180 and is rejected. This applies only when a
					// code was requested.
					if(((endTime-beginTime)/1000)>smstime && isClickAutoCode){
						CustomToast.showToast(getApplicationContext(), "验证码已过期，请重新获取");
						break;
					}
					String mRequestMessage = JsonTools.getPackets(setMap, brchNo, operNo,
							"4476520");
					// Request code 1 routes the server reply to the success branch that refreshes
					// the cached user.
					AsyUtil.getResultForPackets(this, mRequestMessage, 1);
				}
			} else {
				CustomToast.showToast(getApplicationContext(), "姓名不能超过20个汉字");
				break;
			}
			break;
		}

		case R.id.public_title_back:
			this.finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				// A success reply is only checked for being non-empty; its content is not parsed.
				String returnedStr = data.getExtras().getString("keyReturnedStr");
				if (!returnedStr.isEmpty()) {
					// resolvJsonForUserInfo leaves out the card number and organ codes, so they
					// are copied back here to keep them in the new bean.
					String cardNo = userMap.get("D44_70_CARDNUM");
					setMap.put("D44_70_CARDNUM", cardNo);
					setMap.put("D44_70_PROVORGAN", userMap.get("D44_70_PROVORGAN"));
					setMap.put("D44_70_CITYORGAN", userMap.get("D44_70_CITYORGAN"));
					// Replaces the shared user in GlobalData, which later screens read.
					UserBean bean = new UserBean(vipNo, setMap);
					GlobalData.getInstance().setUserBean(bean);
					CustomToast.showToast(this, "修改成功");
					Intent mIntent = new Intent();
					mIntent.setClass(this, UserInfoActivity.class);
					startActivity(mIntent);
					finish();
				}
				break;
			case RESULT_CANCELED:
				Log.e("ChooseUserNameActivity onActivityResult",
						"onActivityResult ERROR get keyReturnedStr");
				break;
			default:
				break;
			}
			break;
		case 2:  //获取验证码
			if(resultCode == RESULT_OK){
				//获取验证码成功，页面显示倒计时
				isClickAutoCode = true;
				String smsString = DataDictionaryUtil.getValueFromAndoridConfigFor183(
						getApplicationContext(), "A-SMS_COUNT");
				if (smsString == null || smsString.equals("")) {
					smsString = "60";
				}
				// This local value shadows the field: it is the button countdown length (default
				// 60 s), separate from the validity window.
				int smstime = Integer.parseInt(smsString);
				EditText mEditText = mUpdateUserInfoView.getEdit_phone();
				// Passes the total countdown in milliseconds and a 1000 ms tick, along with the
				// code button and phone field.
				TimeCount time = new TimeCount(smstime * 1000, 1000, Btnauto,mEditText);
				time.start();
				// Baseline for the expiry check in submit.
				beginTime = System.currentTimeMillis();
				CustomToast.showToast(this, "获取验证码成功");
			}else{
				CustomToast.showToast(this, "获取验证码失败，请稍后再次获取");
			}
			break;
		case 3: // 判断手机是否被注册
			if(resultCode == RESULT_OK){
				String userInfo = data.getExtras().getString("keyReturnedStr");
				ChooseUserNameLogic logic = new ChooseUserNameLogic();
				List<UserBean> list = logic.resolvJsonForUserList(userInfo);
				isChecked = true;
				// Any returned user means the number is already in use.
				if (list.size() >= 1) {
					isRegister = false;
					CustomToast.showToast(this, "此号码已被注册");
				}else{
					isRegister = true;
					CustomToast.showToast(this, "此号码可以被修改");
				}
			}else{
				// A failed lookup closes the screen.
				finish();
			}
			break; 

		default:// 错误码或其他
			break;
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// 设置日期回调
		int realMonth = monthOfYear + 1;
		UpdateUserInfoView infoView = (UpdateUserInfoView) commonView;
		TextView birth = infoView.getBrithday();
		birth.setText(new StringBuilder().append(year).append("年").append(realMonth)
				.append("月").append(dayOfMonth).append("日"));
		// Compact year-month-day value sent at submit; month and day are formatted by
		// yearFeeLogic.dateForm.
		birDate = new StringBuilder().append(year)
				.append(yearFeeLogic.dateForm(realMonth))
				.append(yearFeeLogic.dateForm(dayOfMonth)).toString();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}

	/**
	 * Reads the phone field directly rather than the Editable passed in.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		//获取手机号码
		EditText edittext = ((UpdateUserInfoView)commonView).getEdit_phone();
		String info = edittext.getText().toString();
		if(info!=null && info.length()>0){
			// The lookup fires only at exactly 11 characters, so shorter input sends nothing.
			if(info.length()==11){
				boolean isPhone = CarUtil.isPhoneNumber(info);
				if(isPhone){
					//关闭软键盘
					hideSoftKeyboard(this);
					String phoneNumber = edittext.getText().toString();
					// Cleared so the code button refuses to send until this lookup's reply
					// arrives.
					isChecked = false;
					String mRequestMessage = JsonTools.getPackets(new LoginLogic().setUserLoginData(phoneNumber, ""),
							"", "", "4476601");
					AsyUtil.getResultForPackets(this, mRequestMessage, 3);
				}else{
					CustomToast.showToast(getApplicationContext(), "请输入正确的手机号码");
				}
			}
		}
		
	}
	
}
