/*
 * A test screen that clears the test layout and fills it with a PowerFeeCommonView built from the
 * map passed in the "intentTag" intent extra.
 */
package gd.proj183.gardeBex.fun.powerFee;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import gd.proj183.R;

import java.util.HashMap;
import java.util.Map;

public class TestActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.test);
		
		ViewGroup layout = (ViewGroup) findViewById(R.id.testlayout);
		layout.removeAllViews();
		// An extra of another type throws ClassCastException here, while a missing extra is passed
		// on as null.
		Map<String,Object> map = (HashMap<String,Object>) getIntent().getSerializableExtra("intentTag");
		
		PowerFeeCommonView powerFeeCommonView = new PowerFeeCommonView(this,R.layout.powerfee_commonview,map);
		layout.addView(powerFeeCommonView);
	}
}
