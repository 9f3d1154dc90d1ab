package gd.proj183.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.gardeBex.frame.view.CustomToast;

import gd.proj183.R;

/**
 * 微信回调页面。"关于"和"更多"页面的分享按钮以 "isWixinRespon" 为 "false" 打开它，
 * 表示要分享本应用；本工程不带微信客户端接口，所以只提示微信不可用。
 * 处理完 Intent 即关闭。
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 标志是 String 而不是 boolean
		String isWixinRespon = getIntent().getStringExtra("isWixinRespon");
		if ("false".equals(isWixinRespon)) {
			CustomToast.showToast(this, R.string.wechat_client_inavailable);
		}
		finish();
	}
}
