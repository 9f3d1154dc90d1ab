// Stand-in for the ShareSDK interface WeiboActionListener: how a platform stand-in reports the
// outcome of an action (see AbstractWeibo for when a share completes or fails).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 平台操作结果回调
 */
public interface WeiboActionListener {

	void onComplete(AbstractWeibo weibo, int action, HashMap<String, Object> result);

	void onError(AbstractWeibo weibo, int action, Throwable t);

	void onCancel(AbstractWeibo weibo, int action);
}
