// Stand-in for the ShareSDK class ShareCore: turns the share data map into share parameters and
// hands them to the platform, which reports the outcome to its listener.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import cn.sharesdk.framework.AbstractWeibo;

/**
 * 一键分享的分享执行
 */
public class ShareCore {

	/**
	 * 用 data 中的 "title" 和 "text" 向平台分享
	 */
	public void share(AbstractWeibo weibo, HashMap<String, Object> data) {
		AbstractWeibo.ShareParams params = new AbstractWeibo.ShareParams();
		Object title = data.get("title");
		Object text = data.get("text");
		params.title = title == null ? null : title.toString();
		params.text = text == null ? null : text.toString();
		weibo.share(params);
	}
}
