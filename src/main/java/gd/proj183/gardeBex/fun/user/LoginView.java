/*
 * Lays out the login screen: finds the account and password fields, the login, forgot-password and
 * register buttons and the remember-password checkbox, and sends their clicks to one listener.
 * LoginActivity reads the fields directly or through the getters.
 */
package gd.proj183.gardeBex.fun.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.view.CommonView;

import java.util.Map;

@SuppressLint("ViewConstructor")
public class LoginView extends CommonView {
	public EditText mEditTextAccount; //手机号码
	public EditText mEditTextPassword; //密码
	private Button mButton;//登录按钮
	private Button buttonPassword;
	private Button buttonRegister;
	public CheckBox login_checkbox;

	public LoginView(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void initui() {
		super.initui();
		public_title_name.setText(R.string.login_text_member_login);
		public_title_setting.setVisibility(View.INVISIBLE);
		mEditTextAccount = (EditText) findViewById(R.id.login_edit_account);
		mEditTextPassword = (EditText) findViewById(R.id.login_edit_pw);
		mButton = (Button) findViewById(R.id.log_btn_login);
		buttonPassword= (Button) findViewById(R.id.btn_forgot_password);
		buttonRegister= (Button) findViewById(R.id.btn_registration);
		
		login_checkbox = (CheckBox) findViewById(R.id.login_pwd_checkbox);
	}

	@Override
	public void setListener(IBaseListener iBaseListener) {
		super.setListener(iBaseListener);
		// The listener must also be a View.OnClickListener or this cast fails; the account field
		// gets no listener here and receives one from LoginActivity instead.
		View.OnClickListener onClickListener = (View.OnClickListener) iBaseListener;
		mButton.setOnClickListener(onClickListener);
		buttonPassword.setOnClickListener(onClickListener);
		buttonRegister.setOnClickListener(onClickListener);
		login_checkbox.setOnClickListener(onClickListener);
	}

	@Override
	public void setUIDate(Object object) {
		if(object instanceof Map<?, ?>){
		}

	}
	
	/**
	* @return 返回用户账号
	*/
	public String getAccountString() {
		// Returns the raw text; callers trim it where they need to.
		String string = mEditTextAccount.getText().toString();
		return string;
	}
	
	/**
	 * @return 返回密码
	 */
	public String getPasswordString() {
		// Returned untrimmed, so LoginActivity can reject passwords that contain spaces.
		String str=mEditTextPassword.getText().toString();
		return str;
	}
	
	/**
	 * @return 获取用户名输入框
	 */
	public EditText getmEditTextAccount() {
		return mEditTextAccount;
	}
}
