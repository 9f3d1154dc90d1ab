/*
 * Displays editable share text taken from the "text" extra and titles the screen by the "platform"
 * extra. When the share button is tapped, it shares through that platform obtained from
 * AbstractWeibo. Wechat gets a ShareParams object, and every other platform gets a map built from
 * intent extras passed to ShareCore. A successful completion is routed through MyHandler, which
 * shows a toast and closes both this screen and SharedMainActivity.instance. The SDK is started in
 * onCreate and stopped in onDestroy.
 */
package com.gd.proj183.routdata.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;
import cn.sharesdk.onekeyshare.ShareCore;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatHelper;

import com.gardeBex.frame.activity.BaseActivity;
import com.gardeBex.frame.view.CustomToast;
import com.gd.routdata.R;

import java.util.HashMap;

public class ShareDetailActivity extends BaseActivity implements View.OnClickListener
{

	EditText shareEditText;
	private WeiboActionListener waListener;// 点击分享回调监听
	private View btnShare;
	private String weiboName = "";
	private TextView txtTitle;//public_title_name
	private String shareContent = "";
	
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The SDK is initialised before onClick asks AbstractWeibo for a platform.
		AbstractWeibo.initSDK(this);
		setContentView(R.layout.activity_share_detail);
		Button btnBack = (Button) findViewById(R.id.public_title_back);
		btnBack.setOnClickListener(this);
		txtTitle = ((TextView)findViewById(R.id.public_title_name));
		txtTitle.setText("分享");
		shareEditText = (EditText) findViewById(R.id.edit_share_detail);
		
		shareEditText.setText(getIntent().getStringExtra("text"));
		
		Button texBtn = (Button) findViewById(R.id.public_title_setting);
		texBtn.setVisibility(View.GONE);
		btnShare = findViewById(R.id.button_share);
		btnShare.setOnClickListener(this);
		
		weiboName = getIntent().getStringExtra("platform");
		
		// Each known platform name sets its own title; any other name keeps the generic "分享"
		// title.
		if (weiboName.equals("Wechat")) {// 微信
			txtTitle.setText("微信分享");
		}
		if (weiboName.equals("TencentWeibo")) {// 腾讯微博
			txtTitle.setText("腾讯微博分享");
		}
		if (weiboName.equals("SinaWeibo")) {// 新浪微博
		
			txtTitle.setText("新浪微博分享");
		}
		
		if (weiboName.equals("ShortMessage")) 
		{		
			txtTitle.setText("信息分享");
		}

		// Only onComplete leads anywhere: it posts message 0 (SHOW_OK_TOAST) so the toast and
		// finish run in MyHandler. onError and onCancel just log, leaving the share button as
		// onClick disabled it.
		waListener = new WeiboActionListener(){
 
			@Override
			public void onError(AbstractWeibo weibo, int action, Throwable t) {
				Log.i("Share", "onError#############="+action);
				t.printStackTrace();
			}
			
			@Override
			public void onComplete(AbstractWeibo weibo, int action,
					HashMap<String, Object> result) {
				Log.i("Share", "onComplete#############分享成功");
				
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onCancel(AbstractWeibo weibo, int action) {
				Log.i("Share", "onCancel#############");
			
			}
		};
	}
	
	
	/**
	 * The handler is built as a field during construction, so it runs on the main thread's looper.
	 * SHOW_RES_TOAST shows the string resource in toast_res, and SHOW_OK_TOAST shows ok_message
	 * and closes the screens.
	 */
	private class MyHandler extends Handler
	{
		public static final int SHOW_RES_TOAST = 1;

		public static final int SHOW_OK_TOAST = 0;

		private int toast_res;
		private String ok_message = "分享成功";

		public void handleMessage(Message msg)
		{
			// Messages are ignored if the handling thread has been interrupted.
			if(!Thread.currentThread().isInterrupted())
			{
				switch(msg.what)
				{
					case MyHandler.SHOW_RES_TOAST:
						CustomToast.showToast(getBaseContext(),
								toast_res);
						break;
					case MyHandler.SHOW_OK_TOAST:
						CustomToast.showToast(getBaseContext(),
								ok_message);
						// 分享完成，关闭当前页面
						finish();
						// 退出类别活动
						if (SharedMainActivity.instance != null) SharedMainActivity.instance.finish();
						break;
					default:
						break;
				}
			}
		};
	};
	private MyHandler handler = new MyHandler();
	
	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.public_title_back)
		{
			finish();
		}
		if (v.getId() == R.id.button_share) {
			// The button is disabled before sharing so that repeated taps cannot start a second
			// share.
			btnShare.setFocusable(false);
			btnShare.setEnabled(false);
			AbstractWeibo weibo = AbstractWeibo.getWeibo(this, weiboName);
			weibo.setWeiboActionListener(waListener);
			if (weiboName.equals("Wechat")) 
			{
				// If the Wechat platform is not valid, only a toast is shown, and the button stays
				// disabled.
				if (!weibo.isValid()) 
				{
					String msg =  getString(R.string.wechat_client_inavailable);
					CustomToast.showToast(this, msg);
				} 
				else 
				{
					WechatHelper.ShareParams sp = new Wechat.ShareParams();
					sp.title = getString(R.string.wechat_demo_title);
					sp.text = shareEditText.getText().toString();
					sp.shareType = 1;
					weibo.share(sp);
				}
			} 
			else 
			{
				share(weibo);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		AbstractWeibo.stopSDK(this);
		super.onDestroy();
	}

	// 分享内容
	private void share(AbstractWeibo weibo) 
	{
		// Only the edited text and the extras title, comment, venueName, venueDescription and
		// address go into the map. Any of these extras that is missing is put in as null.
		String text = shareEditText.getText().toString();
		getIntent().getStringExtra("imagePath");
		
		String title = getIntent().getStringExtra("title");//分享标题
		
		
		String comment = getIntent().getStringExtra("comment");//分享描述
		
		getIntent().getStringExtra("imageUrl");
		getIntent().getStringExtra("titleUrl");//详情地址
		getIntent().getStringExtra("site");
		getIntent().getStringExtra("siteUrl");
		String venueName = getIntent().getStringExtra("venueName");
		String venueDescription = getIntent().getStringExtra("venueDescription");
		String address = getIntent().getStringExtra("address");
		
				HashMap<String,Object> data = new HashMap<String,Object>();
		
				data.put("text", text);
				data.put("title", title);
				data.put("comment", comment);
				data.put("venueName", venueName);
				data.put("venueDescription", venueDescription);
				data.put("address", address);
				ShareCore shareCore = new ShareCore();
				shareCore.share(weibo, data);
	}
	
	/**
	 * Shows the given text as a toast on this activity.
	 */
	public void printMsg(String msg){
		CustomToast.showToast(this, msg);
	}
	
	
}
