/*
 * Shows one post's details. onCreate builds the VibrateItemView page, registers the activity as
 * its listener and gives the back button a press highlight. It then reads the name, address, code
 * and hours from the intent extras into TextViews and composes a service message from the name and
 * address.
 */
package gd.proj183.gdpost.vibrate;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;

public class VibrateItemViewActivity extends CommonActivity {

	private String postName; // 名称
	private String postAddr; // 地址
	private String postCode; // 编号
	private String postBusi;// 营业时间
	private String postMemo;// 顾客服务信息
	private String postCity;
	private String postPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		commonView = new VibrateItemView(this, R.layout.activity_vibrate_itemview);
		setContentView(commonView);
		commonView.setListener(this);
		
		// 返回按钮
		Button retButton = (Button) findViewById(R.id.public_title_back);
		// Returning false leaves the event unconsumed, so the button's normal click handling still
		// runs after the background swap.
		retButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 按下
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.vb_press_back);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.vb_back);
				}
				return false;
			}

		});

		// 获取信息
		Bundle bundle = getIntent().getExtras();
	
		// A missing extra becomes an empty string and a present one is trimmed, so " X " displays
		// as "X".
		postName = bundle.getString("postName") == null ? "" : bundle.getString(
				"postName").trim();
		postAddr = bundle.getString("postAddr") == null ? "" : bundle.getString(
				"postAddr").trim();
		postCode = bundle.getString("postCode") == null ? "" : bundle.getString(
				"postCode").trim();
		postBusi = bundle.getString("postBusi") == null ? "" : bundle.getString(
				"postBusi").trim();

		System.out.println("1111111112222222222222222" + postCode);

		// 名称
		TextView nameVal = (TextView) findViewById(R.id.nameVal);
		nameVal.setText(postName);

		// 地址
		TextView addrVal = (TextView) findViewById(R.id.addrVal);
		addrVal.setText(postAddr);

		// 编号
		TextView codeVal = (TextView) findViewById(R.id.codeVal);
		codeVal.setText(postCode);

		// 营业时间
		TextView busiVal = (TextView) findViewById(R.id.busiVal);

		busiVal.setText(postBusi);
		
		//静态信息
		
		postMemo = postName+","+"将竭尽全力为您提供优质服务，可到"+ postAddr + "咨询或办理相关业务。";		
		
		TextView memoVal = (TextView) findViewById(R.id.memoVal);
		memoVal.setText(postMemo);
		
	}
	
	
	
	
}
