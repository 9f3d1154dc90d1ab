/*
 * An immutable value set only in its constructor; SMSContentObserver creates one for the newest
 * inbox message.
 */
package gd.proj183.gardeBex.common.util;

/**
 * 一条短信：内容和接收时间（毫秒）
 */
public class SmsItem {

	private String body;
	private long dateMillis;

	public SmsItem(String body, long dateMillis) {
		this.body = body;
		this.dateMillis = dateMillis;
	}

	public String getBody() {
		return body;
	}

	public long getDateMillis() {
		return dateMillis;
	}
}
