/*
 * On each change notification it queries the inbox newest-first and forwards only the top row. The
 * Handler passed in receives that message and, through super(handler), also decides which thread
 * onChange runs on.
 */
package gd.proj183.gardeBex.common.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * 短信变化监听：短信库有变化时读取收件箱中最新的一条短信，
 * 以 what = 1、obj = SmsItem 的 Message 发给调用方的 Handler。
 */
public class SMSContentObserver extends ContentObserver {

	private Context context;
	private Handler handler;

	public SMSContentObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// The inbox URI is formed by appending "inbox" to the base SMS URI that SMSutil holds.
		Uri inbox = Uri.parse(SMSutil.SYS_SMS_URL.ALL.toString() + "inbox");
		Cursor cursor = context.getContentResolver().query(inbox,
				new String[] { "body", "date" }, null, null, "date desc");
		// With a null cursor no message is sent.
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				long date = cursor.getLong(cursor.getColumnIndex("date"));
				Message msg = handler.obtainMessage(1, new SmsItem(body, date));
				msg.sendToTarget();
			}
		} finally {
			// The cursor is closed in finally, even when reading a column throws.
			cursor.close();
		}
	}
}
