// Stand-in for the ShareSDK class WechatHelper: the WeChat platform base with its share
// parameters; it shares only when set up in "sharesdk.platforms" (see AbstractWeibo).
package cn.sharesdk.wechat.utils;

import android.content.Context;

import cn.sharesdk.framework.AbstractWeibo;

/**
 * 微信平台基类
 */
public abstract class WechatHelper extends AbstractWeibo {

	/**
	 * 微信分享参数
	 */
	public static class ShareParams extends AbstractWeibo.ShareParams {
		/** 分享类型 */
		public int shareType;
	}

	protected WechatHelper(Context context, String name) {
		super(context, name);
	}
}
