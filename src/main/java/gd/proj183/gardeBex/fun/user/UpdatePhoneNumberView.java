/*
 * Holds the phone-change screen's inputs, buttons and tip text and hands them to the activity,
 * which enables, disables and reads them. initui looks up the views in the layout and loads the
 * tip from configuration. setListener then routes clicks of the code and confirm buttons to the
 * given listener.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;

public class UpdatePhoneNumberView extends CommonView {
	private EditText edit_phone;
	private EditText edit_password;
	private EditText edit_auto;
	private Button button_code;
	private Button button_sure;
	private TextView tipTextView;
	public UpdatePhoneNumberView(Context context, int layoutResID) {
		super(context, layoutResID);
	}

	@Override
	public void initui() {
		super.initui();	
		public_title_name.setText(R.string.more_txt_setPhoneNumber);
		public_title_setting.setVisibility(Button.INVISIBLE);  //修改为隐藏
		edit_phone= (EditText) findViewById(R.id.update_phonenumber);
		edit_auto= (EditText) findViewById(R.id.update_phonenumberr_auto);
		edit_password= (EditText) findViewById(R.id.login_password);
		button_code = (Button) findViewById(R.id.update_phonenumber_button_auto_code);
		button_sure = (Button) findViewById(R.id.btn_updatephonenumber);
		tipTextView = (TextView) findViewById(R.id.public_tip_info);
		// A missing tip becomes empty text; the leading spaces indent whatever is shown.
		String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-UPDATE_PHONE_TIP");
		if (tip == null) {
			tip = "";
		}
		tipTextView.setText("      "+tip);
	}
	
	@Override
	public void setListener(IBaseListener lis) {
		super.setListener(lis);
		// The listener must also implement View.OnClickListener, or this cast throws
		// ClassCastException.
		View.OnClickListener listener = (View.OnClickListener) lis;
		button_code.setOnClickListener(listener);
		button_sure.setOnClickListener(listener);
	}
	//修改手机号码页面的EditText
	public EditText getEdit_phone(){
		return edit_phone;
	}
	//自动填充验证码的EditText
	public EditText getEdit_auto(){
		return edit_auto;
	}
	//登录密码的EditText
	public EditText getEditPassword(){
		return edit_password;
	}		
	//获取验证码按钮
	public Button  getButton_code(){
		return button_code;
	}
	//修改手机号码页面的确定按钮
	public Button getButton_sure(){
		return button_sure;
	}
}
