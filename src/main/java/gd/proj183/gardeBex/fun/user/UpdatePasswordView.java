/*
 * Holds the password change form. initui sets the title, hides the title's setting button, finds
 * the old, new and repeat fields and the submit button, and shows the configured tip. The activity
 * reads the three fields through the getters.
 */
package gd.proj183.gardeBex.fun.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardeBex.frame.logic.listener.IBaseListener;

import gd.proj183.R;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.view.CommonView;

@SuppressLint("ViewConstructor")
public class UpdatePasswordView extends CommonView {
	private EditText edit_old,edit_new,edit_newagain;
	//提交按钮
	private Button mButton;
	//显示设置密码注意事项
	private TextView tipTextView;

	
	public UpdatePasswordView(Context context, int layout) {
		super(context, layout);
	}
	
	@Override
	public  void initui() {
		super.initui();
		public_title_name.setText(R.string.updatepassword_title);
		// INVISIBLE keeps the button's space in the title bar, whereas GONE would remove it.
		public_title_setting.setVisibility(Button.INVISIBLE);
		edit_old = (EditText) findViewById(R.id.update_password_old);
		edit_new = (EditText)findViewById(R.id.update_password_new);
		edit_newagain = (EditText)findViewById(R.id.update_password_newagain);
		mButton = (Button)findViewById(R.id.btn_updatepassword);
		tipTextView = (TextView) findViewById(R.id.public_tip_info);
		String tip = DataDictionaryUtil.getValueFromAndoridConfigFor183(context, "A-CHANGEPASSWORD_TIP");
		// Only a null value is replaced, and the six spaces indent the tip.
		if( tip == null)
			tip = "";
		tipTextView.setText("      " + tip);
	}
	
	@Override
	public void setListener(IBaseListener listener) {
		super.setListener(listener);
		// Only the submit button is wired here. The listener must be a View.OnClickListener or the
		// cast throws.
		final View.OnClickListener onClickListener = (View.OnClickListener) listener;
		mButton.setOnClickListener(onClickListener);
	}

	public EditText getEdit_old() {
		return edit_old;
	}

	public EditText getEdit_new() {
		return edit_new;
	}

	public EditText getEdit_newagain() {
		return edit_newagain;
	}

	
	
}
