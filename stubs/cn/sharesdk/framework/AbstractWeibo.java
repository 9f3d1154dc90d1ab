// Stand-in for the ShareSDK class AbstractWeibo: a share platform looked up by name. No
// platform client or account is available in this build, so no platform is valid and every
// share is reported to the listener through onError; nothing is sent.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * 分享平台
 */
public abstract class AbstractWeibo {

	/** 操作类型：分享 */
	public static final int ACTION_SHARE = 9;

	/**
	 * 分享参数
	 */
	public static class ShareParams {
		/** 标题 */
		public String title;
		/** 分享文本 */
		public String text;
	}

	private final Context context;
	private final String name;
	private WeiboActionListener listener;

	protected AbstractWeibo(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	/**
	 * 初始化分享库；本替身没有要加载的资源
	 */
	public static void initSDK(Context context) {
	}

	/**
	 * 释放分享库；本替身没有要释放的资源
	 */
	public static void stopSDK(Context context) {
	}

	/**
	 * 按平台名（如 "Wechat"、"SinaWeibo"）取得分享平台
	 */
	public static AbstractWeibo getWeibo(Context context, String name) {
		if ("Wechat".equals(name)) {
			return new Wechat(context);
		}
		return new UnavailableWeibo(context, name);
	}

	public void setWeiboActionListener(WeiboActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 平台客户端或账号是否可用；本替身没有可用的平台
	 */
	public boolean isValid() {
		return false;
	}

	/**
	 * 分享；本替身不能分享，结果以 onError 报给监听
	 */
	public void share(ShareParams params) {
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, new IllegalStateException(
					"Platform " + name + " is not available"));
		}
	}

	/**
	 * 没有单独替身类的平台
	 */
	private static class UnavailableWeibo extends AbstractWeibo {

		UnavailableWeibo(Context context, String name) {
			super(context, name);
		}
	}
}
