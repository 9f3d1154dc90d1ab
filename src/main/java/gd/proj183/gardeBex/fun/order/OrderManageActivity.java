/*
 * Activity screen that adds nothing to CommonActivity's creation behavior.
 */
package gd.proj183.gardeBex.fun.order;

import android.os.Bundle;

import gd.proj183.gardeBex.common.activity.CommonActivity;

public class OrderManageActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
