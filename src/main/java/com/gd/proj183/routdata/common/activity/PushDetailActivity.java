/*
 * Only shows the push-detail layout; it binds no data and attaches no click listeners.
 */
package com.gd.proj183.routdata.common.activity;

import android.os.Bundle;

import com.gardeBex.frame.activity.BaseActivity;
import com.gd.routdata.R;

public class PushDetailActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_detail);
	}
	
}
