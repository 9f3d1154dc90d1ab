/*
 * onCreate builds the screen from an inline CommonView subclass that sets the title and hides the
 * settings control. It then wires the submit button and reads the target account and branch data
 * from the Intent. onClick validates and submits through the static helpers of
 * UpdatePasswordActivity, and onActivityResult closes the screen once a non-empty result string
 * comes back.
 */
package gd.proj183.gardeBex.fun.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.view.CommonView;


/**
 * 找回密码：为 GetAutoCodeActivity 或 ChooseUserNameActivity 传来的会员号（vipNo）设置新密码，
 * 机构号、操作员号取自 Intent 的 D44_70_BRCH_NO、D44_70_OPRID。
 * 与修改密码一样发送 4475120，原密码为空。
 */
public class FindPasswordActivity extends CommonActivity {

	private String vipNo;
	private String brchNo;
	private String operNo;
	private EditText passwordText;
	private EditText passwordAgainText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.commonView = new CommonView(this, R.layout.activity_findpassword) {
			@Override
			public void initui() {
				super.initui();
				public_title_name.setText(R.string.find_password_text_title);
				public_title_setting.setVisibility(View.INVISIBLE);
			}
		};
		setContentView(commonView);
		commonView.setListener(this);
		// These lookups go through the activity, so they only work after setContentView.
		passwordText = (EditText) findViewById(R.id.find_password_text);
		passwordAgainText = (EditText) findViewById(R.id.find_password_again_text);
		findViewById(R.id.btn_findpassword).setOnClickListener(this);

		Intent intent = getIntent();
		// A missing extra is null, and it is passed on unchanged to sendPasswordChange.
		vipNo = intent.getStringExtra("vipNo");
		brchNo = intent.getStringExtra("D44_70_BRCH_NO");
		operNo = intent.getStringExtra("D44_70_OPRID");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_findpassword:
			// Both entries are trimmed, so leading and trailing spaces never become part of the
			// password.
			String newpassword = passwordText.getText().toString().trim();
			String againpassword = passwordAgainText.getText().toString().trim();
			if (UpdatePasswordActivity.isNewPasswordValid(this, newpassword, againpassword)) {
				UpdatePasswordActivity.sendPasswordChange(this, vipNo, "", newpassword, brchNo, operNo);
			}
			break;
		case R.id.public_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK result must carry data with a keyReturnedStr extra, because it is
		// dereferenced without a check.
		if (resultCode == Activity.RESULT_OK) {
			String returnedStr = data.getExtras().getString("keyReturnedStr");
			// An empty string keeps the screen open and shows no message.
			if (!returnedStr.isEmpty()) {
				CustomToast.showToast(this, "密码设置成功，请使用新密码登录");
				finish();
			}
		} else {
			// Any other result code is only logged.
			Log.e("FindPasswordActivity", "onActivityResult ERROR get keyReturnedStr");
		}
	}
}
