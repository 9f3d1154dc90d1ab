/*
 * Exercises login from the main screen's title button against the AccountDesk fixtures. A ready
 * account logs in, and the same title button then opens the user center instead of the login
 * screen. An unknown account and a wrong password get different toasts and leave the login screen
 * open. A phone shared by two accounts leads to an account chooser that masks names and
 * certificate numbers. The helper type follows once after tapping login, so the reply has been
 * handled before toasts and state are read.
 */
package gd.proj183.gardeBex.fun.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gateway.AccountDesk;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.gardeBex.fun.more.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the main screen's title button. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void readyUserLogsInAndTheTitleThenOpensTheUserCenter() throws Exception {
		Host.startApp();
		MainActivity main = Host.login(AccountDesk.READY_PHONE, AccountDesk.READY_PASSWORD);

		// Login fills the global user and system beans from the reply; the organization code
		// 52503500 is also the one the set-meal tests send to the gateway.
		assertEquals(AccountDesk.READY_CUSTOMER, GlobalData.getInstance().getUserBean().getVipNo());
		assertEquals("52503500", GlobalData.getInstance().getSystemBean().getOrganizationCode());
		// Once logged in, the title button leads to the user center rather than to login.
		main.findViewById(R.id.public_title_setting).performClick();
		assertEquals(UserCenterActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unknownAccountAndWrongPasswordAreRefused() throws Exception {
		MainActivity main = Host.startApp();
		main.findViewById(R.id.public_title_setting).performClick();
		Activity login = Host.follow(main);

		// An unknown phone and a known phone with a wrong password get different toasts.
		type(login, "13000000000", "abc123");
		assertEquals("账号或者密码错误，请重新输入", ShadowToast.getTextOfLatestToast());

		type(login, AccountDesk.READY_PHONE, "abc123");
		assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A refused login leaves the global state logged out.
		assertFalse(GlobalData.getInstance().isLogin());
	}

	@Test
	public void onePhoneWithTwoAccountsOffersTheChoiceOfAccount() throws Exception {
		String phone = "13900139001";
		AccountDesk.openAtCounter(phone, "李小红", "440106198001011111", "abc123");
		// Only the second account's number is kept, because that is the account chosen below.
		String second = AccountDesk.openAtCounter(phone, "李大明", "440106198101012222", "abc123");
		MainActivity main = Host.startApp();
		main.findViewById(R.id.public_title_setting).performClick();
		Activity login = Host.follow(main);

		type(login, phone, "abc123");
		// Because the phone matches two accounts, the login screen closes itself and hands over to
		// the chooser.
		assertTrue(login.isFinishing());
		Activity choose = Host.follow(login);
		ListView accounts = (ListView) choose.findViewById(R.id.activity_choose_user_list);
		assertEquals(2, accounts.getChildCount());
		TextView name = (TextView) accounts.getChildAt(1).findViewById(R.id.chooseuser_text_loginname);
		TextView cert = (TextView) accounts.getChildAt(1).findViewById(R.id.chooseuser_text_papersnum);
		// The three-character name keeps its first and last characters; the 18-character
		// certificate number keeps characters 1–4, 8–11 and 15–18 and stars the others.
		assertEquals("李*明", name.getText().toString());
		assertEquals("4401***9810***2222", cert.getText().toString());

		// Row 1 is the second account opened at the counter, so that account must be the one
		// logged in.
		accounts.performItemClick(accounts.getChildAt(1), 1, 1);
		Host.follow(choose);
		assertTrue(choose.isFinishing());
		assertTrue(GlobalData.getInstance().isLogin());
		assertEquals(second, GlobalData.getInstance().getUserBean().getVipNo());
		// Back on the main screen, the title button now opens the user center, which shows that
		// the chooser completed the login.
		Host.returnTo(main).findViewById(R.id.public_title_setting).performClick();
		assertEquals(UserCenterActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Types an account and a password on the login screen, taps login and runs the request. */
	private static void type(Activity login, String account, String password) throws Exception {
		((EditText) login.findViewById(R.id.login_edit_account)).setText(account);
		((EditText) login.findViewById(R.id.login_edit_pw)).setText(password);
		login.findViewById(R.id.log_btn_login).performClick();
		Host.follow(login);
	}
}
