/*
 * A short-lived screen that starts the share SDK. When the intent's isWixinRespon extra is the
 * string "false", it shares the app text to WeChat, or shows a toast if WeChat is unusable. It
 * then closes, and onDestroy stops the SDK.
 */
package gd.proj183.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatHelper;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;

/**
 * 微信回调页面。"关于"和"更多"页面的分享按钮以 "isWixinRespon" 为 "false" 打开它，
 * 表示要把本应用分享给微信好友；微信不可用时只提示。处理完 Intent 即关闭。
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AbstractWeibo.initSDK(this);
		// 标志是 String 而不是 boolean
		String isWixinRespon = getIntent().getStringExtra("isWixinRespon");
		// Putting the constant first also handles a missing extra; any value other than "false"
		// skips sharing and just finishes the screen.
		if ("false".equals(isWixinRespon)) {
			AbstractWeibo weibo = AbstractWeibo.getWeibo(this, "Wechat");
			if (!weibo.isValid()) {
				CustomToast.showToast(this, R.string.wechat_client_inavailable);
			} else {
				WechatHelper.ShareParams sp = new Wechat.ShareParams();
				sp.title = getString(R.string.wechat_demo_title);
				sp.text = getString(R.string.share_content);
				sp.shareType = 1;
				weibo.share(sp);
			}
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		AbstractWeibo.stopSDK(this);
		super.onDestroy();
	}
}
