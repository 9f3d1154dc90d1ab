// Stand-in for the ShareSDK class Wechat (share to a WeChat friend). No WeChat client is
// reachable, so it is never valid and a share is reported as failed (see AbstractWeibo).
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
