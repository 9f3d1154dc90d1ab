/*
 * Plain serializable holder for one push message's fields, with getters and setters only.
 */
package com.gd.proj183.routdata.common.bean;

import java.io.Serializable;

/**
 * 推送消息：一条 PUSH_LIST 记录（_ID、_TITLE、_CONTENT、_TIME、_URL）。
 * 以 Serializable 形式放在 Intent 的 "obj" 里传给详情页面。
 */
public class PushInfoBean implements Serializable {
	/**
	 * Fixed at 1 so that serialized instances still read back after compatible field changes.
	 * Changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String id;	// 消息ID
	private String title;	// 标题
	private String content;	// 内容
	private String time;	// 推送时间
	private String url;	// 详情链接

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
