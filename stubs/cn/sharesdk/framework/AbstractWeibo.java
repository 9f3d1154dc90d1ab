// Stand-in for the ShareSDK class AbstractWeibo: a share platform looked up by name. No
// platform client or account is available in this build: a platform counts as set up only when
// its name is listed in the system property "sharesdk.platforms" (comma-separated, none by
// default). A share to a set-up platform is recorded (see sent()) and reported through
// onComplete; a share to any other platform is reported through onError. Nothing leaves the app.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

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

	/** What was shared to set-up platforms: platform name, title, text. */
	private static final List<String[]> SENT = new ArrayList<String[]>();

	private final String name;
	private WeiboActionListener listener;

	protected AbstractWeibo(Context context, String name) {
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
	 * 平台客户端或账号是否可用：平台名列在系统属性 sharesdk.platforms 中才可用
	 */
	public boolean isValid() {
		return Arrays.asList(System.getProperty("sharesdk.platforms", "").split(",")).contains(name);
	}

	/**
	 * 分享：可用平台记下分享内容并以 onComplete 报给监听，其他平台以 onError 报给监听
	 */
	public void share(ShareParams params) {
		if (isValid()) {
			synchronized (SENT) {
				SENT.add(new String[] { name, params.title, params.text });
			}
			if (listener != null) {
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("text", params.text);
				listener.onComplete(this, ACTION_SHARE, result);
			}
		} else if (listener != null) {
			listener.onError(this, ACTION_SHARE, new IllegalStateException(
					"Platform " + name + " is not available"));
		}
	}

	/**
	 * 已分享到可用平台的内容，依次为平台名、标题、文本
	 */
	public static List<String[]> sent() {
		synchronized (SENT) {
			return new ArrayList<String[]>(SENT);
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
