/*
 * Presents a share screen. On create it starts the sharing SDK and wires a back button and five
 * share buttons. On destroy it stops the SDK again. Each share tap goes to showShare, which sends
 * a fixed set of share fields and the chosen platform key to ShareDetailActivity. The text to
 * share comes from the "shareContent" extra of the intent that opened this screen, and a static
 * field points to the activity while it is alive.
 */
package com.gd.proj183.routdata.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;

import com.gardeBex.frame.activity.BaseActivity;
import com.gd.proj183.routdata.wxapi.OneKeyShareCallback;
import com.gd.routdata.R;

/**
 * 分享页面
 */
public class SharedMainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set in onCreate and cleared in onDestroy only if it still refers to the activity being
	 * destroyed, so a newer instance created before an older one is destroyed stays registered.
	 */
	public static SharedMainActivity instance = null;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is started before any share can begin and is paired with stopSDK in onDestroy.
		AbstractWeibo.initSDK(this);
		instance = SharedMainActivity.this;
		setContentView(R.layout.activity_share_main);
		
		//添加页面标题
        Button back = (Button) findViewById(R.id.public_title_back);
        back.setOnClickListener(this);
        TextView  tv= (TextView) findViewById(R.id.public_title_name);
        tv.setText("分享");
        Button set=(Button) findViewById(R.id.public_title_setting);
        // The shared title bar's setting button has no role on this screen, so it is removed from
        // the layout.
        set.setVisibility(Button.GONE);
		View wechat = findViewById(R.id.btn_share_wx); // 分享到微信好友
		wechat.setOnClickListener(this);

		View sinawb = findViewById(R.id.btn_share_sinawb); // 分享到新浪微博
		sinawb.setOnClickListener(this);
		View tencentwb = findViewById(R.id.btn_share_tencentwb); // 分享到腾讯微博
		tencentwb.setOnClickListener(this);
		View sms1 = findViewById(R.id.btn_share_msg1); // 发送到一个联系人
		sms1.setOnClickListener(this);
		View sms2 = findViewById(R.id.btn_share_msg2); // 发送到多个联系人
		sms2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The checks are separate ifs rather than else-if, but view ids are distinct, so at most
		// one branch runs per tap.
		if (id == R.id.public_title_back) {
			finish();
		}

		if (id == R.id.btn_share_wx) {
			// 分享到微信好友
			Log.i("Share", "start#############分享到微信");
			showShare("Wechat");
		}
		
		if(id == R.id.btn_share_tencentwb) {
			//分享到腾讯微博
			showShare("TencentWeibo");
		}

		if (id == R.id.btn_share_sinawb) {
			// 分享到新浪微博
			Log.i("Share", "#############分享到新浪微博");
			showShare("SinaWeibo");
		}

		if (id == R.id.btn_share_msg1) {
			// 发送到一个联系人
			showShare("ShortMessage");
		}

		// Both SMS buttons pass the same platform key, so they open the detail screen with
		// identical extras.
		if (id == R.id.btn_share_msg2) {
			// 发送到多个联系人
			showShare("ShortMessage");
		}

	}
	
	//退出时删除分享类
	@Override
	protected void onDestroy() {
		//删除申请的用于分享的资源库
		AbstractWeibo.stopSDK(this);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void showShare(String name) {
		// Builds the request for ShareDetailActivity from fixed labels, image and site fields, the
		// text from this activity's own starting intent (null if that extra is absent), and the
		// platform key chosen in onClick.
		Intent i = new Intent(this,ShareDetailActivity.class);
		
		//标签
		i.putExtra("notif_icon", R.drawable.rd_logo);
		i.putExtra("notif_title", "183移动应用终端");
		// address是接收人地址，仅在信息和邮件使用，否则可以不提供
		i.putExtra("address", "11185");
		// title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）、短信等使用
		i.putExtra("title", getString(R.string.share));
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		i.putExtra("titleUrl", "http://sharesdk.cn");
		// text是分享文本，所有平台都需要这个字段
		i.putExtra("text", getIntent().getStringExtra("shareContent"));
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		i.putExtra("imagePath", "");
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		i.putExtra("imageUrl","http://img.appgo.cn/imgs/sharesdk/content/2013/06/13/1371120300254.jpg");
		// url是标题的网络链接，仅在人人网和QQ空间使用
		i.putExtra("url", "http://sharesdk.cn");
		// thumbPath是缩略图的本地路径，仅在微信（包括好友、朋友圈和收藏）使用
		i.putExtra("thumbPath", "");
		// Left empty, like imagePath and thumbPath.
		i.putExtra("appPath", "");
		// comment是我对这条分享的评论，仅在QQ空间使用
		i.putExtra("comment", getString(R.string.share));
		// site是分享此内容的网站名称，仅在QQ空间使用
		i.putExtra("site", getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		i.putExtra("siteUrl", "http://sharesdk.cn");
		// venueName是分享社区名称，仅在Foursquare使用
		i.putExtra("venueName", "Southeast in China");
		// venueDescription是分享社区描述，仅在Foursquare使用
		i.putExtra("venueDescription", "This is a beautiful place!");
		i.putExtra("platform", name);
		// The callback is passed as a class name string rather than as an object.
		i.putExtra("callback", OneKeyShareCallback.class.getName());
		startActivity(i);
	}

}
