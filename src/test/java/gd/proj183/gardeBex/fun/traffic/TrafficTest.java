/*
 * Drives the traffic-violation flow through the app's screens under Robolectric. A logged-in
 * member adds and edits a car, queries its violations, picks two tickets with a litigant and
 * reaches order confirmation. The other tests use a user who is not logged in to check the form's
 * local checks, the gateway's refusals, the one-city rule for selected tickets and the litigant
 * screen's checks. The helpers form and fill reach the query form from a fresh start, payable
 * keeps one city's select buttons, and pick selects a ticket and returns the litigant screen's
 * result to the violation screen.
 */
package gd.proj183.gardeBex.fun.traffic;

import static gd.proj183.gardeBex.fun.traffic.CarScreens.openForResult;
import static gd.proj183.gardeBex.fun.traffic.CarScreens.returnResult;
import static gd.proj183.gardeBex.fun.traffic.CarScreens.saveNewCar;
import static gd.proj183.gardeBex.fun.traffic.CarScreens.shown;
import static gd.proj183.gardeBex.fun.traffic.CarScreens.texts;
import static gd.proj183.gardeBex.fun.traffic.CarScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import gateway.AccountDesk;
import gateway.CarDesk;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.gardeBex.fun.order.OrderConfirmActivity;
import gd.proj183.gardeBex.fun.user.LoginActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A member's car, its violations by city, tickets with their litigant, on to the order.
 * The screen is tall enough for every ticket row to be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class TrafficTest {

	@Test
	public void memberAddsCarEditsItAndOrdersTwoOfItsTickets() throws Exception {
		// Clearing the desk's cars first makes the car added below the only one, so the get(0)
		// lookups further down read it.
		CarDesk.clearCars();
		Host.startApp();
		MainActivity main = Host.login(AccountDesk.READY_PHONE, AccountDesk.READY_PASSWORD);
		main.findViewById(R.id.main_item_traffice).performClick();
		// The query screen is followed once more before use, so whatever it asks for on opening
		// has been handled before its buttons are pressed.
		Activity query = Host.follow(main);
		Host.follow(query);

		shown(query, R.id.buttonAddCar).get(0).performClick();
		Activity add = Host.follow(query);
		// The plate is typed without its province character; the assertion below expects it listed
		// with 粤 in front.
		saveNewCar(add, "A12345", "张三", "E7K832145", "LSVAB4BR2DN561234");
		Host.follow(Host.returnTo(query));
		assertEquals("粤A12345", texts(query, R.id.textViewTrafficListviewCarNum).get(0));
		// tapping the car fills the form with its numbers, the engine's too
		type(query, R.id.editText_traffic_enginevalue, "999999");
		((AdapterView<?>) query.findViewById(R.id.coverflowTrafficCarNumDeatil)).performItemClick(null, 0, 0);
		// The engine number E7K832145 is cut to its last six characters, 832145, and replaces the
		// 999999 typed just before, so the field really was refilled by the tap.
		assertEquals("832145", texts(query, R.id.editText_traffic_enginevalue).get(0));

		// Tapping the top layout opens the car's edit screen for the car shown there.
		shown(query, R.id.top_relativeLayout).get(0).performClick();
		Activity edit = Host.follow(query);
		type(edit, R.id.editTextUpdateaddress, "广州市天河区体育西路1号");
		edit.findViewById(R.id.buttonCarUpdateSave).performClick();
		Host.follow(edit);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A successful save closes the edit screen on its own.
		assertTrue(edit.isFinishing());
		Host.follow(Host.returnTo(query));
		// Reopening the edit screen and reading the address proves the change was stored, not just
		// left in the closed form.
		shown(query, R.id.top_relativeLayout).get(0).performClick();
		assertEquals("广州市天河区体育西路1号",
				texts(Host.follow(query), R.id.editTextUpdateaddress).get(0));

		query.findViewById(R.id.buttonViolationCar).performClick();
		// The first follow handles the query; the second yields the violation screen it opens.
		Host.follow(query);
		Activity traffic = Host.follow(query);
		// The group titles are compared as sets, so the order in which cities are listed does not
		// matter.
		assertEquals(new HashSet<String>(Arrays.asList("广州", "深圳")),
				new HashSet<String>(texts(traffic, R.id.textViewViolationCarGroupTitle)));
		List<View> tickets = payable(traffic, "广州");
		assertEquals(2, tickets.size());
		// The first ticket gets a typed litigant; the second passes null and takes the first saved
		// litigant, and both order lines below carry the same name and licence, so that saved
		// entry is the one typed here.
		pick(traffic, tickets.get(0), "张三", "440106198001011234");
		pick(traffic, payable(traffic, "广州").get(1), null, null);

		traffic.findViewById(R.id.public_title_setting).performClick();
		// Only the started intent is inspected; the order screen itself is never launched.
		Intent order = shadowOf(traffic).getNextStartedActivityForResult().intent;
		assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
		Map<?, ?> values = (Map<?, ?>) order.getSerializableExtra("intentTag");
		assertEquals("4502", values.get("serviceCode"));
		// keyYWKBJ follows the city of the selected tickets: 44010001 here for 广州, 44030001 for
		// the 深圳 ticket in the one-city test.
		assertEquals("44010001", values.get("keyYWKBJ"));
		// Two tickets were picked, so the count is 2.
		assertEquals(2, values.get("key_B13_ENTR_FP_NUM"));
		List<?> lines = (List<?>) values.get("serviceInfo");
		// Each service line is slash-separated: two ticket-specific fields, then litigant name,
		// licence, eight digits, the full plate, 02 and the rest; the two lines differ only in
		// their leading fields.
		assertTrue(((String) lines.get(0)).matches("1345/200/张三/440106198001011234/\\d{8}/粤A12345/02/.*"));
		assertTrue(((String) lines.get(1)).matches("1039/150/张三/440106198001011234/\\d{8}/粤A12345/02/.*"));
	}

	@Test
	public void formRefusesShortEngineAndMalformedFrameOrPlateBeforeAnyRequest() throws Exception {
		// The engine field holds four characters, fewer than the six the form asks for, so the
		// form refuses before sending.
		Activity query = form("A12345", "561234", "2145");
		assertEquals("发动机号至少后6位", ShadowToast.getTextOfLatestToast());
		// Each call fixes the previous fault and brings in one new one, so each toast isolates one
		// check: here the frame number has a dash among its last six.
		fill(query, "A12345", "56-234", "832145");
		assertEquals("车架号后6位格式有误", ShadowToast.getTextOfLatestToast());
		// The letter is moved to the end of the plate, which the plate check refuses.
		fill(query, "12345A", "561234", "832145");
		assertEquals("车牌号码格式有误", ShadowToast.getTextOfLatestToast());
		// No screen was started for result at all, so none of the three attempts got past the
		// form.
		assertNull(shadowOf(query).getNextStartedActivityForResult());
	}

	@Test
	public void gatewayChecksFrameAndEngineAndACarWithoutTicketsHasNoRecord() throws Exception {
		// The frame matches the registered car but the engine ending 999999 does not, so the
		// gateway's refusal arrives only after the follow.
		Activity query = form("A12345", "561234", "999999");
		Host.follow(query);
		assertEquals("车架号或发动机号与车辆登记信息不符", ShadowToast.getTextOfLatestToast());
		// A second car with matching numbers but no tickets gets the no-record toast and opens no
		// violation screen.
		fill(query, "B67890", "045678", "551872");
		Host.follow(query);
		assertEquals("没有违章记录！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(query).getNextStartedActivityForResult());
	}

	@Test
	public void picksHoldOneCityAndPayingWithoutLoginAsksForIt() throws Exception {
		Activity query = form("A12345", "561234", "832145");
		Host.follow(query);
		Activity traffic = Host.follow(query);
		// One 广州 ticket is selected before a 深圳 ticket is tapped, which sets up the one-city rule.
		pick(traffic, payable(traffic, "广州").get(0), "张三", "440106198001011234");

		payable(traffic, "深圳").get(0).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("只能同时缴纳同一城市的罚单，选择该罚单将取消已选的其他城市罚单，是否继续？",
				shadowOf(ask).getMessage());
		// Agreeing drops the other city's picks and opens the litigant screen for the new ticket.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity litigant = openForResult(traffic);
		shadowOf((ListView) litigant.findViewById(R.id.listViewChooseLitigant)).performItemClick(0);
		litigant.findViewById(R.id.buttonChooseLitigantSure).performClick();
		returnResult(traffic, litigant);
		// The earlier 广州 ticket is now unchecked because only tickets of one city may be selected
		// together.
		assertEquals(Boolean.FALSE, payable(traffic, "广州").get(0).getTag(R.id.tag_checked));

		traffic.findViewById(R.id.public_title_setting).performClick();
		// Without a login, paying opens the login screen for result and carries the order values
		// in its extra, with toGoActivity naming the confirmation screen to reach afterwards.
		Intent login = shadowOf(traffic).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		Map<?, ?> values = (Map<?, ?>) login.getSerializableExtra("intentTag");
		assertEquals(OrderConfirmActivity.class, values.get("toGoActivity"));
		assertEquals("44030001", values.get("keyYWKBJ"));
		assertEquals(1, values.get("key_B13_ENTR_FP_NUM"));

		// Tapping the only selected ticket again unselects it, so paying finds nothing to pay.
		payable(traffic, "深圳").get(0).performClick();
		Host.idle();
		traffic.findViewById(R.id.public_title_setting).performClick();
		assertEquals("请选择要缴纳的罚单", ShadowToast.getTextOfLatestToast());
		// The login intent was already taken off the queue above, so null here means this attempt
		// started nothing new.
		assertNull(shadowOf(traffic).getNextStartedActivityForResult());
	}

	@Test
	public void litigantNeedsNameLicenseAndEngineEnd() throws Exception {
		Activity query = form("A12345", "561234", "832145");
		Host.follow(query);
		Activity traffic = Host.follow(query);
		payable(traffic, "广州").get(0).performClick();
		Activity litigant = openForResult(traffic);
		// The litigant screen fills in the last four characters of the queried engine number:
		// 832145 gives 2145.
		assertEquals("2145", texts(litigant, R.id.editText_traffic_EngineNum).get(0));
		litigant.findViewById(R.id.buttonChooseLitigantSure).performClick();
		// With name and licence empty, the check fails even though the engine field is filled.
		assertEquals("当事人姓名、驾驶证号和发动机号不能为空", ShadowToast.getTextOfLatestToast());
		type(litigant, R.id.editText_traffic_litigantName, "张三");
		// The licence typed is 17 characters, one short of the 18 accepted below, so only its
		// format is refused.
		type(litigant, R.id.editText_traffic_DriveLicenseNum, "44010619800101123");
		litigant.findViewById(R.id.buttonChooseLitigantSure).performClick();
		assertEquals("驾驶证号格式有误", ShadowToast.getTextOfLatestToast());
		type(litigant, R.id.editText_traffic_DriveLicenseNum, "440106198001011234");
		// The engine end now has a dash in it, which fails the four-character format check.
		type(litigant, R.id.editText_traffic_EngineNum, "21-5");
		litigant.findViewById(R.id.buttonChooseLitigantSure).performClick();
		assertEquals("发动机号后4位格式有误", ShadowToast.getTextOfLatestToast());
		assertFalse(litigant.isFinishing());
		// For a user who is not logged in, the saved-litigant list is not shown on this screen.
		assertTrue(shown(litigant, R.id.listViewChooseLitigant).isEmpty());
	}

	/** The violation form of a user who is not logged in, filled and sent. */
	private static Activity form(String number, String frame, String engine) throws Exception {
		// startApp is used without logging in, so every test built on form runs as a user who is
		// not logged in.
		MainActivity main = Host.startApp();
		main.findViewById(R.id.main_item_traffice).performClick();
		Activity query = Host.follow(main);
		fill(query, number, frame, engine);
		return query;
	}

	private static void fill(Activity query, String number, String frame, String engine) {
		((Spinner) query.findViewById(R.id.spinnerYear_traffic_feeCarType)).setSelection(0);
		type(query, R.id.editText_traffic_carnumber, number);
		type(query, R.id.editText_traffic_carFramenumber, frame);
		type(query, R.id.editText_traffic_enginevalue, engine);
		// The form's own checks give their toast during this click, which is why tests read the
		// toast with no follow in between.
		query.findViewById(R.id.buttonViolationCar).performClick();
	}

	/** The select buttons of a city's tickets that can be paid here. */
	private static List<View> payable(Activity traffic, String city) {
		List<View> buttons = shown(traffic, R.id.buttonViolationCheckAct);
		// Buttons with no city tag are dropped too, since equals returns false for null; the list
		// from shown is changed in place, so it must be a mutable list.
		buttons.removeIf(button -> !city.equals(button.getTag(R.id.tag_city)));
		return buttons;
	}

	/** Selects a ticket and names its litigant: typed when a name is given, else the first saved. */
	private static void pick(Activity traffic, View ticket, String name, String license) throws Exception {
		ticket.performClick();
		// The litigant screen is opened for result from the violation screen, so its answer has to
		// be returned to that screen by hand.
		Activity litigant = openForResult(traffic);
		if (name == null) {
			shadowOf((ListView) litigant.findViewById(R.id.listViewChooseLitigant)).performItemClick(0);
		} else {
			type(litigant, R.id.editText_traffic_litigantName, name);
			type(litigant, R.id.editText_traffic_DriveLicenseNum, license);
		}
		litigant.findViewById(R.id.buttonChooseLitigantSure).performClick();
		// A confirmed litigant closes the screen; the result is delivered only after that, and
		// only then is the ticket's checked tag set.
		assertTrue(litigant.isFinishing());
		returnResult(traffic, litigant);
		assertEquals(Boolean.TRUE, ticket.getTag(R.id.tag_checked));
	}
}
