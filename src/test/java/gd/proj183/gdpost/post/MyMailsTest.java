/*
 * Tests a logged-in member's saved mails. logIn opens a fresh member through AccountDesk for each
 * test and signs in, so each test starts from its own mail list. addMail opens the add screen from
 * my mails, fills it in and saves. slide sends a swipe along a list row. After each click,
 * Host.follow runs the request and its reply before the checks.
 */
package gd.proj183.gdpost.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import gateway.AccountDesk;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** A member's saved mails; each test opens its own member and logs in through the app. */
@RunWith(RobolectricTestRunner.class)
public class MyMailsTest {

	@Test
	public void memberAddsAMailSeesItListedAndSlidesItAway() throws Exception {
		Host.startApp();
		MainActivity main = logIn("13900000001");
		main.findViewById(R.id.main_item_onlinepost).performClick();
		CustomerPostActivity mine = (CustomerPostActivity) Host.follow(main);
		// The second follow loads the member's mails; with none saved yet, the tip layout is shown
		// in place of a list.
		Host.follow(mine);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.public_tip_layout).getVisibility());

		AddMailActivity add = addMail(mine, "eb234567896cn", "给妈妈的包裹");
		// Running the save closes the add screen with a success toast.
		Host.follow(add);
		assertTrue(add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		// back on my mails, which the system restarts
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(mine);
		// After the restart the list is loaded again and now holds the new mail.
		Host.follow(mine);
		ListView list = mine.findViewById(R.id.listMailView);
		assertEquals(View.VISIBLE, list.getVisibility());
		View row = list.getChildAt(0);
		assertEquals("EB234567896CN", Host.text(row, R.id.textViewMailcode));
		assertEquals("给妈妈的包裹", Host.text(row, R.id.textViewMailflag));
		// A newly added mail shows as being tracked.
		assertEquals("正在跟踪", Host.text(row, R.id.textViewMailtrace));

		// A leftward swipe from x=300 to x=100 on the first row reveals its delete area.
		slide(list, 300, 100);
		assertEquals(View.VISIBLE, row.findViewById(R.id.delete_ly).getVisibility());
		row.findViewById(R.id.del_btn).performClick();
		// The first follow runs the delete and shows its toast, and the second reloads the list,
		// which is empty again, so the tip returns.
		Host.follow(mine);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		Host.follow(mine);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.public_tip_layout).getVisibility());
	}

	@Test
	public void addingNeedsNumberAndIdentityAndTheGatewayRefusesASavedMail() throws Exception {
		Host.startApp();
		MainActivity main = logIn("13900000002");
		main.findViewById(R.id.main_item_onlinepost).performClick();
		CustomerPostActivity mine = (CustomerPostActivity) Host.follow(main);
		Host.follow(mine);
		// With both fields empty, only the missing number is reported. The identity is checked
		// once a number is present, and both refusals happen before any request.
		AddMailActivity add = addMail(mine, "", "");
		assertEquals("请输入邮件号", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.autoCompletePostView4Add)).setText("EA123456785CN");
		add.findViewById(R.id.button_saveMail).performClick();
		assertEquals("请输入邮件标识", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(add).getNextStartedActivityForResult());
		// Going back closes this add screen before the next addMail opens another.
		add.findViewById(R.id.public_title_back).performClick();

		Host.follow(addMail(mine, "EA123456785CN", "书"));
		// The same number with a different identity is refused by the gateway, and the add screen
		// stays open.
		AddMailActivity again = addMail(mine, "EA123456785CN", "又一本书");
		Host.follow(again);
		assertEquals("该邮件已在您的邮件列表中", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
	}

	/** Opens the add screen from my mails, fills it in and saves. */
	static AddMailActivity addMail(CustomerPostActivity mine, String number, String identity) throws Exception {
		mine.findViewById(R.id.public_title_setting).performClick();
		AddMailActivity add = (AddMailActivity) Host.follow(mine);
		((TextView) add.findViewById(R.id.autoCompletePostView4Add)).setText(number);
		((TextView) add.findViewById(R.id.addFlag)).setText(identity);
		add.findViewById(R.id.button_saveMail).performClick();
		return add;
	}

	static MainActivity logIn(String phone) throws Exception {
		// The ID number is a fixed 14-digit prefix plus the last four digits of the phone, so each
		// phone gets its own number: 13900000001 gives 440106199001010001.
		AccountDesk.openAtCounter(phone, "会员", "44010619900101" + phone.substring(7), "123456");
		return Host.login(phone, "123456");
	}

	/** A finger put down at x=from on the list's first row and drawn along to x=to. */
	static void slide(View list, float from, float to) {
		// All four events share one down time and are spaced 50 ms apart, with a single move
		// through the midpoint: 200 for a slide from 300 to 100.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, to, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, to, 20, 0));
	}
}
