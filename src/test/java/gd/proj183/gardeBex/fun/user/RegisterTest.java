/*
 * Covers self-registration and password recovery starting from the login screen, checked against
 * AccountDesk. A new phone passes the phone check, gets a texted code, registers and logs in, sets
 * a login name, logs out and logs in again with that name. A wrong or expired code registers
 * nothing. A phone already registered is sent to recovery, and recovery on a shared phone resets
 * only the chosen account. Codes are read back from the last message the gateway sent to the
 * phone, and codesLast shortens the code's validity in the downloaded config so that expiry can be
 * reached within the test.
 */
package gd.proj183.gardeBex.fun.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static gd.proj183.gardeBex.fun.traffic.CarScreens.type;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import gateway.AccountDesk;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.fun.main.MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration with a texted code, a login name, logging out and in, password recovery. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void newUserRegistersSetsALoginNameLogsOutAndLogsInWithIt() throws Exception {
		String phone = "13700137001";
		MainActivity main = Host.startApp();
		Activity login = open(main, R.id.public_title_setting);
		Activity register = open(login, R.id.btn_registration);

		fill(register, phone, "abc123");
		// Typing the phone and following runs the registration check, whose toast appears before
		// any code is asked for.
		assertEquals("该手机号码允许注册", ShadowToast.getTextOfLatestToast());
		register.findViewById(R.id.register_auto_code).performClick();
		Host.follow(register);
		// No register button is pressed: typing the code and following once is enough for the
		// register screen to finish.
		type(register, R.id.register_edit_auto_code, code(phone));
		Host.follow(register);
		assertTrue(register.isFinishing());
		// The number of steps the login screen still runs is not fixed here, so it is followed
		// until it finishes.
		while (!login.isFinishing()) {
			Host.follow(login);
		}
		assertTrue(GlobalData.getInstance().isLogin());
		String number = GlobalData.getInstance().getUserBean().getVipNo();
		assertEquals(phone, AccountDesk.customer(number).get("D44_70_MOBILE"));
		// The new customer record carries the phone as its mobile and 00000000 as its city organ.
		assertEquals("00000000", AccountDesk.customer(number).get("D44_70_CITYORGAN"));

		Activity center = open(Host.returnTo(main), R.id.public_title_setting);
		Activity setName = open(center, R.id.more_txt_setloginnameRelativeLayout);
		type(setName, R.id.setusername_edit, "xiaohong01");
		setName.findViewById(R.id.btn_setusername).performClick();
		Host.follow(setName);
		// Saving the login name takes two follows before the screen closes.
		Host.follow(setName);
		assertTrue(setName.isFinishing());
		Host.returnTo(center);
		// Once a login name is set, its entry is hidden in the user center.
		assertEquals(View.GONE, center.findViewById(R.id.more_txt_setloginnameRelativeLayout).getVisibility());

		center.findViewById(R.id.activity_layout).performClick();
		// Logging out goes through a confirm dialog; its left button is the one that logs out and
		// closes the center.
		ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_left_bt).performClick();
		Host.follow(center);
		assertTrue(center.isFinishing());
		assertFalse(GlobalData.getInstance().isLogin());

		Host.returnTo(main);
		// The login uses the new login name instead of the phone and must reach the same customer
		// number.
		Host.login("xiaohong01", "abc123");
		assertEquals(number, GlobalData.getInstance().getUserBean().getVipNo());
		assertEquals("xiaohong01", GlobalData.getInstance().getUserBean().getMap().get("D44_70_LOGINNAME"));
	}

	@Test
	public void wrongOrStaleCodeIsRefusedAndNothingIsRegistered() throws Exception {
		String phone = "13700137002";
		MainActivity main = Host.startApp();
		// Called after startApp, since the config it edits is the one the app downloaded; codes
		// sent after this stay valid for 1 second.
		codesLast(1);
		Activity register = open(open(main, R.id.public_title_setting), R.id.btn_registration);
		fill(register, phone, "abc123");
		register.findViewById(R.id.register_auto_code).performClick();
		Host.follow(register);
		String code = code(phone);

		// The wrong code is picked so it never equals the real one: 111111 if the real code is
		// 000000, else 000000.
		type(register, R.id.register_edit_auto_code, code.equals("000000") ? "111111" : "000000");
		assertEquals("您输入的验证码有误", ShadowToast.getTextOfLatestToast());
		// Waiting 2.1 seconds is well past the 1-second validity, so the correct code is now
		// expired.
		Thread.sleep(2100);
		type(register, R.id.register_edit_auto_code, code);
		assertEquals("验证码已过期，请重新获取", ShadowToast.getTextOfLatestToast());
		// Pressing register with the expired code gives the same toast, so neither path registers.
		register.findViewById(R.id.btn_register).performClick();
		assertEquals("验证码已过期，请重新获取", ShadowToast.getTextOfLatestToast());
		Host.idle();
		// Nothing was started for result, and the register screen stays open.
		assertNull(shadowOf(register).getNextStartedActivityForResult());
		assertFalse(register.isFinishing());
	}

	@Test
	public void registeredPhoneIsOfferedRecoveryWhichSetsANewPassword() throws Exception {
		String phone = "13700137003";
		// The account is opened at the counter with an old password, so the new one can be told
		// apart below.
		String number = AccountDesk.openAtCounter(phone, "王五", "440106197001013333", "old123");
		MainActivity main = Host.startApp();
		Activity login = open(main, R.id.public_title_setting);
		Activity register = open(login, R.id.btn_registration);
		fill(register, phone, "abc123");
		// The phone check finds the phone already registered and shows a dialog instead of a
		// toast.
		assertEquals("该手机号码已注册，可直接登录，忘记密码可找回。",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_del_label)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_del_confirg).performClick();
		Activity recover = Host.follow(register);

		// Confirming moves to the recovery screen with the phone already filled in.
		assertEquals(phone, ((EditText) recover.findViewById(R.id.resetpassword_phone)).getText().toString());
		recover.findViewById(R.id.resetpassword_edit_auto_code).performClick();
		Host.follow(recover);
		type(recover, R.id.resetpassword_auth_code, code(phone));
		Host.follow(recover);
		// After the code is accepted, one more follow yields the reset screen, and recovery has
		// closed itself.
		Activity reset = Host.follow(recover);
		assertTrue(recover.isFinishing());
		type(reset, R.id.find_password_text, "new456");
		type(reset, R.id.find_password_again_text, "new456");
		reset.findViewById(R.id.btn_findpassword).performClick();
		Host.follow(reset);
		assertTrue(reset.isFinishing());
		assertEquals("new456", AccountDesk.password(number));

		// Logging in with the new password proves the change reached the gateway.
		Host.login(phone, "new456");
		assertEquals(number, GlobalData.getInstance().getUserBean().getVipNo());
	}

	@Test
	public void recoveryForAPhoneWithTwoAccountsResetsTheChosenOne() throws Exception {
		String phone = "13700137004";
		String first = AccountDesk.openAtCounter(phone, "孙八", "440106197201016666", "old123");
		String second = AccountDesk.openAtCounter(phone, "孙九", "440106197301017777", "old123");
		MainActivity main = Host.startApp();
		// This time recovery is opened directly from the login screen's forgot-password button.
		Activity recover = open(open(main, R.id.public_title_setting), R.id.btn_forgot_password);
		type(recover, R.id.resetpassword_phone, phone);
		recover.findViewById(R.id.resetpassword_edit_auto_code).performClick();
		Host.follow(recover);
		type(recover, R.id.resetpassword_auth_code, code(phone));
		Host.follow(recover);
		// Two accounts share the phone, so recovery leads to the account chooser instead of
		// straight to the reset screen.
		Activity choose = Host.follow(recover);

		ListView accounts = (ListView) choose.findViewById(R.id.activity_choose_user_list);
		// Row 0 is the first account opened, so only its password may change.
		accounts.performItemClick(accounts.getChildAt(0), 0, 0);
		Host.follow(choose);
		Activity reset = Host.follow(choose);
		type(reset, R.id.find_password_text, "new456");
		type(reset, R.id.find_password_again_text, "new456");
		reset.findViewById(R.id.btn_findpassword).performClick();
		Host.follow(reset);
		assertTrue(reset.isFinishing());
		assertEquals("new456", AccountDesk.password(first));
		// The other account on the same phone keeps its old password.
		assertEquals("old123", AccountDesk.password(second));
	}

	/** Sets the time a texted code stays valid in the config the app downloaded, and reloads it. */
	private static void codesLast(int seconds) throws Exception {
		Path config = Paths.get(DataDictionaryUtil.mConfigFullPath);
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		// Only the exact text A-SMS_VALID_TIME|180 is replaced; if the config holds another value,
		// the file is written back unchanged.
		Files.write(config, text.replace("A-SMS_VALID_TIME|180", "A-SMS_VALID_TIME|" + seconds)
				.getBytes(StandardCharsets.UTF_8));
		// The config is read again so the app uses the new validity without being restarted.
		DataDictionaryUtil.ReadTxtFile(DataDictionaryUtil.mConfigFullPath);
	}

	/** Clicks a view of a screen and returns the screen it opens. */
	static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return Host.follow(from);
	}

	/** The code in the last text message the gateway sent to a phone. */
	static String code(String phone) {
		// Keeps only the digits of the message, so the code is whatever digits the text contains.
		return AccountDesk.lastMessage(phone).replaceAll("[^0-9]", "");
	}

	/** Types the phone (which asks the gateway whether it is registered) and the password twice. */
	private static void fill(Activity register, String phone, String password) throws Exception {
		type(register, R.id.register_phone, phone);
		// The follow after typing the phone handles the registration check before the passwords
		// are typed.
		Host.follow(register);
		type(register, R.id.register_password, password);
		type(register, R.id.register_password_again, password);
	}
}
