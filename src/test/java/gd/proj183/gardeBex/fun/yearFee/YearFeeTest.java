/*
 * Tests the year-fee query from the main screen through to its result screen. form() starts the
 * app and opens the form, ask() fills car type, owner and plate and presses query, and pick()
 * confirms a month on the date picker. Expected dates and amounts are computed from the current
 * calendar, so the checks hold in any month. Results are read with CarScreens.texts through
 * shown().
 */
package gd.proj183.gardeBex.fun.yearFee;

import static gd.proj183.gardeBex.fun.traffic.CarScreens.texts;
import static gd.proj183.gardeBex.fun.traffic.CarScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.Spinner;

import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.main.MainActivity;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The year fee form finds what a car owes and the result screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class YearFeeTest {

	@Test
	public void yearFeeFormFindsArrearsOfACar() throws Exception {
		Activity query = form();
		ask(query, "张三", "A12345");
		Host.follow(query);
		// The first follow runs the query, and the second opens the result screen.
		Activity result = Host.follow(query);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// The result shows the plate with a province prefix put before the typed number.
		assertEquals("粤A12345", shown(result, R.id.textViewYearfeeResultCarnum));
		assertEquals("小型汽车", shown(result, R.id.textViewYearfeeResultType));
		assertEquals("张三", shown(result, R.id.textViewYearfeeResultCarName));
		// With no month picked, the period covers the whole current year.
		assertEquals(year + "-01-01", shown(result, R.id.textViewYearfeeResultstarttime));
		assertEquals(year + "-12-31", shown(result, R.id.textViewYearfeeResultendtime));
		// a year's fee of 960 yuan; each month already past adds 5% of its 80 yuan
		assertEquals("960.00元", shown(result, R.id.textViewYearfeeResultNum));
		// In May, for example, month is 5, so 4 months are past and the late fee is 4 × 4.0 =
		// 16.00元.
		assertEquals(String.format(Locale.ROOT, "%.2f元", (month - 1) * 4.0),
				shown(result, R.id.textViewYearfeedelayResultNum));
	}

	@Test
	public void ownerMustMatchAndUnknownOrMalformedCarsFindNothing() throws Exception {
		Activity query = form();
		ask(query, "李四", "A12345");
		Host.follow(query);
		// The owner check needs the query to run, hence the follow before the toast.
		assertEquals("车主姓名不正确", ShadowToast.getTextOfLatestToast());
		ask(query, "张三", "C11111");
		Host.follow(query);
		assertEquals("没有查询到该车辆", ShadowToast.getTextOfLatestToast());
		// A five-character plate and a blank owner are refused on the form itself, with no request
		// and so no follow.
		ask(query, "张三", "A1234");
		assertEquals("车牌号码格式有误", ShadowToast.getTextOfLatestToast());
		ask(query, " ", "A12345");
		assertEquals("请输入车主姓名", ShadowToast.getTextOfLatestToast());
		// None of the four refusals started the result screen.
		assertNull(shadowOf(query).getNextStartedActivityForResult());
	}

	@Test
	public void monthBeforeThisOneIsRefusedAndALaterOneCountsToo() throws Exception {
		Activity query = form();
		Calendar now = Calendar.getInstance();
		Button date = (Button) query.findViewById(R.id.buttonDatepicker);
		date.performClick();
		// Calendar months count from zero, so 5 is June of last year, which is refused. The button
		// keeps showing the current month.
		pick(now.get(Calendar.YEAR) - 1, 5);
		assertEquals("查询月份不能早于本月", ShadowToast.getTextOfLatestToast());
		assertEquals(now.get(Calendar.YEAR) + "年-" + (now.get(Calendar.MONTH) + 1) + "月", date.getText());

		date.performClick();
		// Month 2 is March of next year, which the button shows as 3月.
		pick(now.get(Calendar.YEAR) + 1, 2);
		assertEquals((now.get(Calendar.YEAR) + 1) + "年-3月", date.getText());
		ask(query, "张三", "A12345");
		Host.follow(query);
		Activity result = Host.follow(query);
		// The period now runs from January this year to March next year, 15 months, and 15 × 80 =
		// 1200.
		assertEquals("1200.00元", shown(result, R.id.textViewYearfeeResultNum));
		assertEquals((now.get(Calendar.YEAR) + 1) + "-03-31", shown(result, R.id.textViewYearfeeResultendtime));
	}

	private static Activity form() throws Exception {
		MainActivity main = Host.startApp();
		main.findViewById(R.id.main_item_yearfee).performClick();
		return Host.follow(main);
	}

	private static void ask(Activity query, String owner, String number) {
		((Spinner) query.findViewById(R.id.spinnerYearfeeCarType)).setSelection(0);
		type(query, R.id.editText_owner, owner);
		type(query, R.id.editText_carnumber, number);
		query.findViewById(R.id.buttonActFee).performClick();
	}

	/** Picks a month on the date picker that the date button opened, day 31 where it has one. */
	private static void pick(int year, int month) throws Exception {
		// The picker is read from a static field in YearFeeLogic, which is set when the date
		// button is clicked, so the click must come first.
		DatePickerDialog picker = YearFeeLogic.dialog;
		Calendar last = Calendar.getInstance();
		// The target month is set to day 1 so that getActualMaximum gives that month's length, for
		// example 31 for March or 30 for June.
		last.set(year, month, 1);
		picker.updateDate(year, month, last.getActualMaximum(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the picker's listener posted, so the toast and the button text are
		// current before the checks.
		Host.idle();
	}

	private static String shown(Activity screen, int id) {
		// Only the first matching text is taken.
		return texts(screen, id).get(0);
	}
}
