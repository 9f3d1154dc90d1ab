/*
 * Builds the forgot-password screen's widgets and gives the activity access to them. initui finds
 * the phone and code fields and both buttons, sets a phone keyboard, and fills the two tip areas
 * from config keys, using an empty tip when a key has no value. setListener connects both buttons
 * to the listener's click handling and the phone field to its text watcher.
 */
package gd.proj183.gardeBex.fun.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;

// 业务名称 忘记密码
// 业务描述   根据手机号获取验证码

@SuppressLint("ViewConstructor")
public class GetAutoCodeView extends CommonView {

	private Button AutoButton;
	private Button mButton;
	private TextView topTextView;
	private TextView bottomTextView;
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;

	public GetAutoCodeView(Context context, int layoutId) {
		super(context, layoutId);
	}

	private EditText phoneNO;
	private EditText AuthCode;

	public EditText getPhoneNO() {
		return phoneNO;
	}

	public EditText getAuthCode() {
		return AuthCode;
	}

	// 获取短信验证码按钮
	public Button getAutoButton() {
		return AutoButton;
	}

	// 下一步按钮
	public Button getNextButton() {
		return mButton;
	}

	@Override
	public void initui() {
		super.initui();
		public_title_name.setText(R.string.resetpassword_title);
		public_title_setting.setVisibility(View.INVISIBLE);
		phoneNO = (EditText) findViewById(R.id.resetpassword_phone);
		AuthCode = (EditText) findViewById(R.id.resetpassword_auth_code);
		mButton = (Button) findViewById(R.id.btn_resetpassword);
		AutoButton = (Button) findViewById(R.id.resetpassword_edit_auto_code);
		phoneNO.setInputType(InputType.TYPE_CLASS_PHONE);

		topLayout = (LinearLayout) this.findViewById(R.id.top_layout);
		bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_layout);
		
		// Both layouts contain a view with the same public_tip_info id, so each lookup is limited
		// to its own layout to get the right one.
		topTextView = (TextView) this.topLayout.findViewById(R.id.public_tip_info);
		bottomTextView = (TextView) this.bottomLayout.findViewById(R.id.public_tip_info);
		
		String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-RETRIEVEPSD_TIP");
		if(tip == null){
			tip = "";
		}
		// Tips are indented with leading spaces; when a key has no value, only the spaces show.
		topTextView.setText("      " + tip);
		
		tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-DESC_SMS_CHECKCODE");
		if(tip == null){
			tip = "";
		}
		bottomTextView.setText("      " + tip);

	}

	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// The listener must implement both OnClickListener and TextWatcher, or these casts throw
		// ClassCastException. The widgets must already be set by initui.
		OnClickListener onClickListener = (OnClickListener) listener;
		mButton.setOnClickListener(onClickListener);
		AutoButton.setOnClickListener(onClickListener);
		TextWatcher textWatcher = (TextWatcher) listener;
		phoneNO.addTextChangedListener(textWatcher);
	}
}
