/*
 * Drives the power-fee screens through Host: open taps the main menu entry, query types an account
 * and can set the begin date through the static date dialog on YearFeeLogic, info queries from 1
 * January 2026 and follows to the month list, and next taps Next and returns the intentTag map of
 * the started screen. Months are picked by clicking their check boxes; the map carries a
 * serviceInfo list of one slash-joined string and the picked months under obj. The logged-in test
 * lands on order confirmation, the others on login.
 */
package gd.proj183.gardeBex.fun.powerFee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.order.OrderConfirmActivity;
import gd.proj183.gardeBex.fun.user.LoginActivity;
import gd.proj183.gardeBex.fun.yearFee.YearFeeLogic;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A power-fee account's unpaid months, picked and sent to order confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PowerFeeTest {

	@Test
	public void twoUnpaidMonthsReachOrderConfirmationWithTheirSum() throws Exception {
		Host.startApp();
		PowerFeeInfoActivity info = info(open(Host.login("13800138000", "123456")), "0201000001");
		ListView months = info.findViewById(R.id.listViewPowerInfo);
		// Months are listed oldest first.
		assertEquals("2026-10", text(months, 0, R.id.textViewPowerInfoMonth));
		assertEquals("2026-11", text(months, 1, R.id.textViewPowerInfoMonth));
		assertEquals("陈明", text(months, 1, R.id.textViewPowerInfoName));

		tick(months, 0);
		tick(months, 1);
		// The summed amount and a month count of 2 go into the slash-joined service string, and
		// obj lists both months.
		Map<String, Object> order = next(info, OrderConfirmActivity.class);
		assertEquals(Arrays.asList("000000/000000/020/0201000001/220.0//440100000001/广州供电局/2/"),
				order.get("serviceInfo"));
		assertEquals(2, ((List<?>) ((Map<?, ?>) order.get("obj")).get("list")).size());
	}

	@Test
	public void emptyAccountIsRefusedAndTheGatewayRefusalsAreShown() throws Exception {
		// Without login the app start returns the main screen, so the fee screen opens as a guest.
		PowerFeeActivity fee = open(Host.startApp());
		fee.findViewById(R.id.buttonQueryPowerFee).performClick();
		assertEquals(fee.getString(R.string.powerfe_numEmp), ShadowToast.getTextOfLatestToast());
		// A null next started-for-result activity shows that the empty account opened no screen.
		assertNull(shadowOf(fee).getNextStartedActivityForResult());

		// beginYear 0 leaves the begin date as it is, so these queries cover only today.
		query(fee, "0209999999", 0);
		assertEquals("没有找到该缴费号码，请核对后重试", ShadowToast.getTextOfLatestToast());
		// the range stays at today: no bill of the account falls in it
		query(fee, "0201000001", 0);
		assertEquals("该缴费号码在所选日期内没有待缴费用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void titleBackButtonClosesTheScreen() throws Exception {
		PowerFeeActivity fee = open(Host.startApp());
		fee.findViewById(R.id.public_title_back).performClick();
		assertTrue(fee.isFinishing());
	}

	@Test
	public void onlyOneMonthOrAllMonthsMayBePaid() throws Exception {
		PowerFeeInfoActivity info = info(open(Host.startApp()), "0201000002");
		ListView months = info.findViewById(R.id.listViewPowerInfo);
		tick(months, 0);
		tick(months, 1);
		// Peeking rather than taking the next started activity lets assertSame prove that the
		// refused Next started nothing.
		Intent before = shadowOf(info).peekNextStartedActivity();
		// Two of this account's months are picked, but only one month or all of them may be paid.
		info.findViewById(R.id.buttonpowerInfoNext).performClick();
		assertEquals(info.getString(R.string.powerfe_listemp), ShadowToast.getTextOfLatestToast());
		assertSame(before, shadowOf(info).peekNextStartedActivity());

		// Unticking the second row leaves the first month alone: its own dates, amount and count 1
		// go into the string, and with nobody logged in Next goes to login.
		tick(months, 1);
		assertEquals(Arrays.asList("20260801/20260831/020/0201000002/87.0//440100000001/广州供电局/1/"),
				next(info, LoginActivity.class).get("serviceInfo"));

		// The title's setting button takes every month at once, with count 3 and the sum of all
		// amounts.
		info.findViewById(R.id.public_title_setting).performClick();
		assertEquals(Arrays.asList("000000/000000/020/0201000002/253.0//440100000001/广州供电局/3/"),
				next(info, LoginActivity.class).get("serviceInfo"));
	}

	private static PowerFeeActivity open(Activity main) throws Exception {
		main.findViewById(R.id.main_item_powerfee).performClick();
		return (PowerFeeActivity) Host.follow(main);
	}

	/** Enters the account, picks 1 January of beginYear as the begin date (0: keeps today), queries. */
	private static void query(PowerFeeActivity fee, String account, int beginYear) throws Exception {
		((EditText) fee.findViewById(R.id.editPowerfee_number)).setText(account);
		if (beginYear > 0) {
			fee.findViewById(R.id.buttonpowergeginDay).performClick();
			// updateDate takes a zero-based month, so 0 is January; the positive button writes the
			// date back as the button's text.
			YearFeeLogic.dialog.updateDate(beginYear, 0, 1);
			YearFeeLogic.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.idle();
			assertEquals(beginYear + "-01-01", ((TextView) fee.findViewById(R.id.buttonpowergeginDay)).getText());
		}
		fee.findViewById(R.id.buttonQueryPowerFee).performClick();
		Host.follow(fee);
	}

	/** The months of an account from 1 January 2026 to today. */
	private static PowerFeeInfoActivity info(PowerFeeActivity fee, String account) throws Exception {
		query(fee, account, 2026);
		return (PowerFeeInfoActivity) Host.follow(fee);
	}

	/** Taps Next: the map for order confirmation, given to it or (when nobody is in) to login first. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> next(Activity info, Class<?> to) {
		info.findViewById(R.id.buttonpowerInfoNext).performClick();
		Intent started = shadowOf(info).getNextStartedActivity();
		assertEquals(to.getName(), started.getComponent().getClassName());
		return (Map<String, Object>) started.getSerializableExtra("intentTag");
	}

	private static void tick(ListView months, int row) {
		// getChildAt counts only rows laid out on screen, so row must be a visible position.
		months.getChildAt(row).findViewById(R.id.checkBoxPowerInfo).performClick();
	}

	private static String text(ListView months, int row, int id) {
		return ((TextView) months.getChildAt(row).findViewById(id)).getText().toString();
	}
}
