/*
 * Shows the read-only profile screen and acts as its click listener: back closes it, and the
 * title's setting button opens the edit screen. onRestart re-runs initui, so on return the labels
 * are refilled from the current GlobalData values.
 */
package gd.proj183.gardeBex.fun.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.fun.more.UserCenterActivity;

public class UserInfoActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonView = new UserInfoView(this, R.layout.activity_userinfo);
		UserCenterActivity.isCenterEdit = false;
		setContentView(commonView);
		commonView.setListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		commonView.initui();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;
		case R.id.public_title_setting:
			Intent mIntent = new Intent(this, UpdateUserInfoActivity.class);
			startActivity(mIntent);
			break;
		}
	}

}
