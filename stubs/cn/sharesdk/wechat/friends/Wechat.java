// Stand-in for the ShareSDK class Wechat (share to a WeChat friend). Like every platform, it is
// valid only when listed in "sharesdk.platforms" (see AbstractWeibo).
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.wechat.utils.WechatHelper;

/**
 * 微信好友
 */
public class Wechat extends WechatHelper {

	public Wechat(Context context) {
		super(context, "Wechat");
	}
}
