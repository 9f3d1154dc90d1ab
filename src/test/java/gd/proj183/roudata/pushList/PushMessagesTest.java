/*
 * Drives the message tab and the push settings under Robolectric. device() sets the phone's IMEI
 * through the TelephonyManager shadow and returns the gateway's push desk, so a test can add
 * pushes and read saved settings there. The screens are reached from the main screen's more tab,
 * and Host.follow runs each request a screen sends. Without an IMEI, both loading messages and
 * saving settings fail with the same toast.
 */
package gd.proj183.roudata.pushList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static gd.proj183.Host.text;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.proj183.routdata.common.activity.PushListDetailActivity;
import com.gd.proj183.routdata.common.activity.PushSettingActivity;

import gateway.MoreDesk;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The message tab lists the pushes the gateway holds for the device and opens them; the
 * push settings are saved through the gateway and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

	@Test
	public void messageTabListsTheDevicesPushesNewestFirstAndOpensThem() throws Exception {
		MoreDesk desk = device("860000000000171");
		desk.push("860000000000171", "报刊征订开始", "明年报刊征订现已开始。", "http://127.0.0.1/paper");
		// Sent to another IMEI, so it must not be listed: only two rows appear.
		desk.push("860000000000999", "别的手机的消息", "不该出现。", "");
		desk.push("860000000000171", "电费缴纳提醒", "本月电费可在邮政网点缴纳。", "");
		MainActivity main = Host.startApp();
		PushListMainActivity list = openMessages(main);
		ListView rows = (ListView) list.findViewById(R.id.listview_pushlist);
		assertEquals(2, rows.getAdapter().getCount());
		// The push added last is listed in row 0.
		assertEquals("电费缴纳提醒", title(rows, 0));
		assertEquals("报刊征订开始", title(rows, 1));

		shadowOf(rows).performItemClick(0);
		Activity detail = Host.follow(list);
		assertTrue(detail instanceof PushListDetailActivity);
		assertEquals("本月电费可在邮政网点缴纳。", text(detail, R.id.txt_pushdetail_content));
		detail.findViewById(R.id.btn_pushdetail_more).performClick();
		// A push with an empty link gives a toast instead of opening a browser.
		assertEquals("没有详情链接地址", ShadowToast.getTextOfLatestToast());

		shadowOf(rows).performItemClick(1);
		detail = Host.follow(list);
		assertEquals("报刊征订开始", text(detail, R.id.txt_pushdetail_title));
		detail.findViewById(R.id.btn_pushdetail_more).performClick();
		Intent link = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1/paper", link.getDataString());
	}

	@Test
	public void searchListsMatchingPushesAndKeepsTheListWhenNoneMatch() throws Exception {
		MoreDesk desk = device("860000000000172");
		desk.push("860000000000172", "报刊征订开始", "明年报刊征订现已开始。", "");
		desk.push("860000000000172", "电费缴纳提醒", "本月电费可在邮政网点缴纳。", "");
		PushListMainActivity list = openMessages(Host.startApp());
		ListView rows = (ListView) list.findViewById(R.id.listview_pushlist);

		search(list, "报刊");
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("报刊征订开始", title(rows, 0));
		// When nothing matches, a toast is shown and the earlier one-row result stays in the list.
		search(list, "年票");
		assertEquals("没有推送的数据哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows.getAdapter().getCount());
	}

	@Test
	public void pushSettingsAreSavedAndShownAgain() throws Exception {
		MoreDesk desk = device("860000000000173");
		MainActivity main = Host.startApp();
		PushSettingActivity settings = openSettings(main);
		// With nothing saved yet, all three boxes are on and the window runs from 08:00 to 21:00.
		assertTrue(checked(settings, R.id.checkBox1) && checked(settings, R.id.checkBox2)
				&& checked(settings, R.id.checkBox3));
		assertEquals("08:00", text(settings, R.id.startTime));
		assertEquals("21:00", text(settings, R.id.endTime));

		settings.findViewById(R.id.checkBox2).performClick();
		pickTime(settings, R.id.startTime, 9, 30);
		assertEquals("09:30", text(settings, R.id.startTime));
		settings.findViewById(R.id.btn_pushtime_setting).performClick();
		Host.follow(settings);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The saved window carries today's date in front of each time.
		assertArrayEquals(new String[] { "", "1", today + " 09:30:00", today + " 21:00:00" },
				desk.settings("860000000000173"));

		// Reopening shows the saved choices again: box 2 stays off and the start stays 09:30.
		settings = openSettings(main);
		assertTrue(checked(settings, R.id.checkBox1) && checked(settings, R.id.checkBox3));
		assertFalse(checked(settings, R.id.checkBox2));
		assertEquals("09:30", text(settings, R.id.startTime));
		assertEquals("21:00", text(settings, R.id.endTime));
	}

	@Test
	public void windowMustStartBeforeItEndsAndPushOffLocksSoundAndVibration() throws Exception {
		device("860000000000174");
		PushSettingActivity settings = openSettings(Host.startApp());
		pickTime(settings, R.id.endTime, 7, 0);
		// An end of 07:00 is before the 08:00 start, so it is refused and the end stays 21:00.
		assertEquals("开始时间必须小于结束时间！～", ShadowToast.getTextOfLatestToast());
		assertEquals("21:00", text(settings, R.id.endTime));

		settings.findViewById(R.id.checkBox1).performClick();
		// Turning pushes off locks the two boxes below it.
		assertFalse(settings.findViewById(R.id.checkBox2).isEnabled());
		assertFalse(settings.findViewById(R.id.checkBox3).isEnabled());
	}

	@Test
	public void aDeviceWithoutImeiGetsNoPushesAndKeepsItsOldWindow() throws Exception {
		MainActivity main = Host.startApp();
		PushListMainActivity list = openMessages(main);
		// No IMEI was set in this test, so the list loads nothing.
		assertEquals("无法识别本机，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) list.findViewById(R.id.listview_pushlist)).getAdapter().getCount());

		PushSettingActivity settings = openSettings(main);
		pickTime(settings, R.id.startTime, 9, 30);
		settings.findViewById(R.id.btn_pushtime_setting).performClick();
		Host.follow(settings);
		assertEquals("无法识别本机，请稍后再试", ShadowToast.getTextOfLatestToast());
		// The failed save leaves the default start of 08:00.
		assertEquals("08:00", text(openSettings(main), R.id.startTime));
	}

	/** Gives the device an IMEI, as the phone would have, and returns the gateway's push desk. */
	private static MoreDesk device(String imei) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(imei);
		return MoreDesk.running();
	}

	private static PushListMainActivity openMessages(MainActivity main) throws Exception {
		Activity more = openMore(main);
		more.findViewById(R.id.txt_msg_list).performClick();
		PushListMainActivity list = (PushListMainActivity) Host.follow(more);
		// The first follow opens the list screen, and the second runs the list's load request.
		return (PushListMainActivity) Host.follow(list);
	}

	private static PushSettingActivity openSettings(MainActivity main) throws Exception {
		Activity more = openMore(main);
		more.findViewById(R.id.more_software_push).performClick();
		return (PushSettingActivity) Host.follow(more);
	}

	private static Activity openMore(MainActivity main) throws Exception {
		main.findViewById(R.id.btn_item_more).performClick();
		return Host.follow(main);
	}

	private static void search(PushListMainActivity list, String text) throws Exception {
		((EditText) list.findViewById(R.id.edit_pushlist_search)).setText(text);
		list.findViewById(R.id.btn_pushlist_search).performClick();
		Host.follow(list);
	}

	private static void pickTime(Activity settings, int id, int hour, int minute) throws Exception {
		settings.findViewById(id).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		// Confirms the picked time. The idle afterwards runs the work the confirmation posts, so
		// the new time is on screen.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	private static String title(ListView rows, int row) {
		// Builds the row's view from the adapter, so the row does not need to be laid out on
		// screen.
		return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.txt_push_title))
				.getText().toString();
	}

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}
}
