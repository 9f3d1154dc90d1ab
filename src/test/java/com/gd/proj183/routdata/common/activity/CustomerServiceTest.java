/*
 * Robolectric tests for the online service chat, each driven from app start through login and the
 * More tab. The gateway's answers are seeded before the chat opens. The helpers messages and
 * message read the chat list through its adapter, skipping the header at position 0 and the footer
 * at the end.
 */
package com.gd.proj183.routdata.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.proj183.routdata.common.bean.CustomerServiceBean;
import com.gd.proj183.routdata.common.utils.pulltorefresh.XListView;

import gateway.AccountDesk;
import gateway.AddressDesk;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The online service chat (4453284 pages it, newest first; 4453285 takes a message).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

	@Test
	public void sentMessageComesBackInTheListAndPullingDownLoadsTheNextPage() throws Exception {
		String customer = AccountDesk.openAtCounter("13700137101", "周九", "440106199001017101", "abc123");
		// Eleven answers are seeded before opening, so the first load must show all eleven, with
		// 答复11, the newest, at index 0.
		for (int i = 1; i <= 11; i++) {
			AddressDesk.answer(customer, "客服01", "答复" + i);
		}
		ActivityController<CustomerServiceMainActivity> screen = openChat("13700137101");
		CustomerServiceMainActivity chat = screen.get();
		try {
			XListView list = (XListView) chat.findViewById(R.id.listview_pushlist);
			// follow runs the paging request the chat starts on opening and hands its reply back
			// before the list is read.
			Host.follow(chat);
			assertEquals(11, messages(list));
			assertEquals("答复11", message(list, 0).getD44_70_RD_CUST_CONTENT());

			((EditText) chat.findViewById(R.id.edit_pushlist_search)).setText("你好");
			chat.findViewById(R.id.btn_pushlist_search).performClick();
			// This follow runs the send request; the success toast and the cleared input show that
			// it went through.
			Host.follow(chat);
			assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
			assertEquals("", ((TextView) chat.findViewById(R.id.edit_pushlist_search)).getText().toString());

			// The next follow runs the reload that brings the sent message back; it returns with
			// an empty sender name, yet its row is labelled 我.
			Host.follow(chat);
			assertEquals(11, messages(list));
			assertEquals("你好", message(list, 0).getD44_70_RD_CUST_CONTENT());
			assertEquals("", message(list, 0).getD44_70_RD_NAME());
			// Position 11, the last message row above the footer, is drawn with the newest
			// message, although getItem puts that message at position 1.
			View bottom = list.getAdapter().getView(messages(list), null, list);
			assertEquals("我", ((TextView) bottom.findViewById(R.id.txt_msg_name1)).getText().toString());
			assertEquals("你好", ((TextView) bottom.findViewById(R.id.txt_msg_content1)).getText().toString());

			// Selecting the first row puts the list at its top, where the header can be dragged
			// open.
			list.setSelection(0);
			Host.idle();
			pullDown(list);
			Host.follow(chat);
			// After sending there are twelve messages; the first page of eleven ends at 答复2 and
			// the pulled page holds only 答复1. Since the list then counts one message, the pulled
			// page replaces the rows instead of adding to them.
			assertEquals(1, messages(list));
			assertEquals("答复1", message(list, 0).getD44_70_RD_CUST_CONTENT());
			assertEquals("客服01", message(list, 0).getD44_70_RD_NAME());
		} finally {
			screen.destroy();
		}
	}

	@Test
	public void anAnswerHoldingTheWordFalseIsShownLikeAnyOther() throws Exception {
		String customer = AccountDesk.openAtCounter("13700137103", "郑十一", "440106199001017103", "abc123");
		AddressDesk.answer(customer, "客服01", "false");
		ActivityController<CustomerServiceMainActivity> screen = openChat("13700137103");
		try {
			Host.follow(screen.get());
			XListView list = (XListView) screen.get().findViewById(R.id.listview_pushlist);
			assertEquals(1, messages(list));
			assertEquals("false", message(list, 0).getD44_70_RD_CUST_CONTENT());
		} finally {
			screen.destroy();
		}
	}

	@Test
	public void emptyOrOverlongMessageIsRefusedBeforeAnyRequest() throws Exception {
		AccountDesk.openAtCounter("13700137102", "吴十", "440106199001017102", "abc123");
		ActivityController<CustomerServiceMainActivity> screen = openChat("13700137102");
		CustomerServiceMainActivity chat = screen.get();
		try {
			EditText text = (EditText) chat.findViewById(R.id.edit_pushlist_search);
			text.setText("   ");
			chat.findViewById(R.id.btn_pushlist_search).performClick();
			assertEquals("请输入要咨询的内容", ShadowToast.getTextOfLatestToast());

			// 251 copies of one character, one more than the 250 the toast names.
			text.setText(new String(new char[251]).replace('\0', '问'));
			chat.findViewById(R.id.btn_pushlist_search).performClick();
			assertEquals("最高只能输入250个字", ShadowToast.getTextOfLatestToast());
			// Neither refusal may start any screen for a result, so no request went out.
			assertNull(shadowOf(chat).getNextStartedActivityForResult());
		} finally {
			screen.destroy();
		}
	}

	/**
	 * Logs the user in from the start and opens the chat from the More tab's hotline row, which
	 * shows for a logged-in user.
	 */
	private static ActivityController<CustomerServiceMainActivity> openChat(String phone) throws Exception {
		MainActivity main = Host.startApp();
		main = Host.login(phone, "abc123");
		main.findViewById(R.id.btn_item_more).performClick();
		Activity more = Host.follow(main);
		View hotline = more.findViewById(R.id.more_software_service);
		assertEquals(View.VISIBLE, hotline.getVisibility());
		hotline.performClick();
		Intent started = shadowOf(more).getNextStartedActivityForResult().intent;
		ActivityController<CustomerServiceMainActivity> screen = Robolectric
				.buildActivity(CustomerServiceMainActivity.class, started).setup();
		Host.idle();
		return screen;
	}

	/** A finger drawn down the list from its top, further than the header's height. */
	private static void pullDown(XListView list) {
		// All events share one timestamp; fifteen moves go from y 120 to 400 in steps of 20,
		// dragging 300 pixels below the down point at 100.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 120; y <= 400; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** The messages shown, without the list's header and footer. */
	private static int messages(XListView list) {
		// With 11 messages the adapter counts 13, because of the header and footer.
		return list.getAdapter().getCount() - 2;
	}

	/** A message by its index in the chat's list, newest first (shown at the bottom). */
	private static CustomerServiceBean message(XListView list, int index) {
		// Adds 1 to skip the header, so index 0 is adapter position 1.
		return (CustomerServiceBean) list.getItemAtPosition(index + 1);
	}
}
