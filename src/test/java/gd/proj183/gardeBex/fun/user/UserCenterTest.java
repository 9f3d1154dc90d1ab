/*
 * Drives the user-center screens end to end. Each test opens an account through AccountDesk,
 * starts the app and logs in, then opens sub-screens from the center with RegisterTest.open. It
 * fills fields with CarScreens.type, clicks, and calls Host.follow so pending work runs and the
 * next screen appears. The first test chains its steps, and each depends on the one before: the
 * phone change needs the new password, and the closing login uses the new phone and password
 * together. The second test checks that each refusal leaves its screen open.
 */
package gd.proj183.gardeBex.fun.user;

import static gd.proj183.gardeBex.fun.user.RegisterTest.code;
import static gd.proj183.gardeBex.fun.user.RegisterTest.open;
import static gd.proj183.Host.text;
import static gd.proj183.gardeBex.fun.traffic.CarScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import gateway.AccountDesk;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.util.Constants;
import gd.proj183.gardeBex.fun.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's own screens, opened from the user center. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	@Test
	public void userChangesPasswordPhoneAndDetailsAndSeesThem() throws Exception {
		// openAtCounter returns the member number, which is kept to compare with the gateway's
		// customer record and the logged-in user's VIP number at the end.
		String number = AccountDesk.openAtCounter("13600136001", "赵六", "440106198501014444", "abc123");
		Host.startApp();
		MainActivity main = Host.login("13600136001", "abc123");
		Activity center = open(main, R.id.public_title_setting);

		Activity password = open(center, R.id.more_txt_updatepasswordRelativeLayout);
		type(password, R.id.update_password_old, "abc123");
		type(password, R.id.update_password_new, "xyz789");
		type(password, R.id.update_password_newagain, "xyz789");
		password.findViewById(R.id.btn_updatepassword).performClick();
		// No toast is checked here, so the screen finishing after the request runs is the only
		// sign the change went through.
		Host.follow(password);
		assertTrue(password.isFinishing());

		Activity phone = open(center, R.id.more_txt_setPhoneNumberRelativeLayout);
		// The number field starts disabled, which is why the login password is typed before the
		// new number.
		assertFalse(phone.findViewById(R.id.update_phonenumber).isEnabled());
		type(phone, R.id.login_password, "xyz789");
		type(phone, R.id.update_phonenumber, "13600136002");
		// Asking for a code sends it for the new number, and RegisterTest.code reads that code
		// back once Host.follow has run the request.
		phone.findViewById(R.id.update_phonenumber_button_auto_code).performClick();
		Host.follow(phone);
		type(phone, R.id.update_phonenumberr_auto, code("13600136002"));
		// This second follow runs the check of the typed code, after which the phone screen
		// closes.
		Host.follow(phone);
		assertTrue(phone.isFinishing());

		Activity info = open(center, R.id.more_txt_vipinfoRelativeLayout);
		// The info screen already shows the new phone, so the change reached the account and not
		// only the form.
		assertEquals("13600136002", text(info, R.id.userinfo_phoneno));
		Activity update = open(info, R.id.public_title_setting);
		// The ID card number typed at the counter is carried into the edit form unchanged.
		assertEquals("440106198501014444", text(update, R.id.txt_update_cardno));
		type(update, R.id.txt_update_user_name, "赵小六");
		type(update, R.id.txt_update_email, "zhao6@example.com");
		type(update, R.id.txt_update_telephone, "02088886666");
		update.findViewById(R.id.update_female).performClick();
		update.findViewById(R.id.btn_updateuserinfo).performClick();
		// The first follow runs the save request, and the second returns the refreshed info screen
		// that the checks below read.
		Host.follow(update);
		Activity updated = Host.follow(update);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("赵小六", text(updated, R.id.userinfo_username));
		assertEquals("女", text(updated, R.id.userinfo_sex));
		assertEquals("zhao6@example.com", text(updated, R.id.userinfo_email));
		assertEquals("02088886666", text(updated, R.id.userinfo_telephone));
		assertEquals("13600136002", text(updated, R.id.userinfo_loginname));
		// The service bureau is never typed in this test, so its value comes from the account as
		// opened.
		assertEquals("广州市", text(updated, R.id.userinfo_servicebureau));
		// The gateway's own customer record holds the new name, so the edit was stored beyond the
		// screen.
		assertEquals("赵小六", AccountDesk.customer(number).get("D44_70_CSTM_NAME"));

		// cancelling the log-off keeps the password that unlocks the phone change
		Host.returnTo(center).findViewById(R.id.activity_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_right_bt).performClick();
		assertEquals("xyz789", Constants.loginPassword);
		center.findViewById(R.id.activity_layout).performClick();
		// Here the left button accepts the log-off that the right button cancelled above.
		ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_left_bt).performClick();
		Host.follow(center);
		Host.returnTo(main);
		// Logging in with the new phone and password proves both changes persisted, and the VIP
		// number must match the member opened at the start.
		Host.login("13600136002", "xyz789");
		assertEquals(number, GlobalData.getInstance().getUserBean().getVipNo());
	}

	@Test
	public void wrongOldPasswordTakenLoginNameAndEmptyNameAreRefused() throws Exception {
		AccountDesk.openAtCounter("13600136003", "钱七", "440106198601015555", "abc123");
		Host.startApp();
		Activity center = open(Host.login("13600136003", "abc123"), R.id.public_title_setting);

		Activity password = open(center, R.id.more_txt_updatepasswordRelativeLayout);
		type(password, R.id.update_password_old, "abc999");
		type(password, R.id.update_password_new, "xyz789");
		type(password, R.id.update_password_newagain, "xyz789");
		password.findViewById(R.id.btn_updatepassword).performClick();
		Host.follow(password);
		// The wrong old password is refused only after the request runs, and the password screen
		// stays open for another try.
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(password.isFinishing());

		Activity setName = open(center, R.id.more_txt_setloginnameRelativeLayout);
		// READY_PHONE is a login name some account already holds, so renaming to it is refused.
		type(setName, R.id.setusername_edit, AccountDesk.READY_PHONE);
		setName.findViewById(R.id.btn_setusername).performClick();
		Host.follow(setName);
		assertEquals("该登录名已存在，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(setName.isFinishing());

		Activity update = open(open(center, R.id.more_txt_vipinfoRelativeLayout), R.id.public_title_setting);
		// A single space counts as an empty name, and it is refused before any request, which is
		// why no Host.follow precedes the check.
		type(update, R.id.txt_update_user_name, " ");
		update.findViewById(R.id.btn_updateuserinfo).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(update.isFinishing());

		// twenty Chinese characters are the most a name may hold, and they are taken
		type(update, R.id.txt_update_user_name, "一二三四五六七八九十一二三四五六七八九十");
		update.findViewById(R.id.btn_updateuserinfo).performClick();
		// Unlike the blank name, this save goes to the gateway, so a follow is needed before the
		// toast appears.
		Host.follow(update);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}
}
