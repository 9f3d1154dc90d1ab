/*
 * Drives the set-meal screens for the ready account: its held set meals with their details and car
 * binding, the packages on sale that can be ticked into one order, and the order confirmation that
 * prices that order. Every test starts from openSetMeals, which restarts the app, resets
 * SetMealDesk and logs in. openSetMeal and binding then follow each screen until its requests have
 * filled it. rows and texts flatten a list's shown rows into space-joined strings, so whole rows
 * can be compared, and day and date build expected dates relative to today. bindElsewhere posts a
 * bind straight to the gateway server to stand for another device.
 */
package gd.proj183.gardeBex.fun.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static gd.proj183.gardeBex.fun.traffic.CarScreens.saveNewCar;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import gateway.GatewayServer;
import gateway.SetMealDesk;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.common.util.JsonTools;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.gardeBex.fun.order.OrderConfirmActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Set meals. The ready user holds 交通无忧套餐 (in use until today + 334, two cars may be
 * bound) and 便民缴费套餐 (expired, nothing to bind); 交通无忧套餐, 便民缴费套餐 and 年票无忧套餐 are on
 * sale; the user has the cars 粤A12345, 粤B67890 (small) and 粤C24680 (large).
 */
@RunWith(RobolectricTestRunner.class)
public class SetMealTest {

	@Test
	public void userListsSetMealsOpensOneAndBindsACarOfTheirs() throws Exception {
		UserSetMealActivity list = openSetMeals();
		// The row dates come from date: the set meal in use runs from 30 days ago to 334 days
		// ahead, the expired one from 60 to 31 days ago.
		assertEquals(Arrays.asList("交通无忧套餐 使用中 " + date(-30) + " 至 " + date(334),
				"便民缴费套餐 已过期 " + date(-60) + " 至 " + date(-31)), rows(mealList(list)));

		DetailSetMealAcitvity details = openSetMeal(list, 0);
		assertEquals("交通无忧套餐", text(details, R.id.details_setmeal_name));
		assertEquals("使用中", text(details, R.id.details_setmeal_state));
		assertEquals(Arrays.asList("交通违法 6 4 2", "年票购买 1 1 1"),
				rows(details.findViewById(R.id.details_business_list)));
		// Two cars may be bound and none is yet, which gives 0/2.
		assertEquals("已绑定对象（0/2）", text(details, R.id.details_binding_num));

		SetmealBindingActivity binding = binding(details);
		ListView cars = binding.findViewById(R.id.binding_list);
		// Every car of the user is offered, whatever its type.
		assertEquals(Arrays.asList("粤A12345 小型汽车", "粤B67890 小型汽车", "粤C24680 大型汽车"), rows(cars));
		cars.getChildAt(0).findViewById(R.id.binding_checkbox).performClick();
		binding.findViewById(R.id.btn_bottom_binding).performClick();
		Host.follow(binding);
		assertEquals("绑定车辆成功", ShadowToast.getTextOfLatestToast());
		assertTrue(binding.isFinishing());

		Host.returnTo(details);
		// The details screen reloads with the same three follows as openSetMeal, so the count and
		// bound list read below are fresh.
		Host.follow(Host.follow(Host.follow(details)));
		assertEquals("已绑定对象（1/2）", text(details, R.id.details_binding_num));
		// The details list now shows the bound car.
		assertEquals(Arrays.asList("粤A12345 小型汽车"), rows(details.findViewById(R.id.details_setmeal_list)));

		details.findViewById(R.id.btn_renew).performClick();
		// Renewing orders the set meal in use again at its price of 120.00.
		order((OrderConfirmActivity) Host.follow(details), "120.00");
	}

	@Test
	public void userPicksTwoPackagesForOrderConfirmationAndOpensAPackagesDetails() throws Exception {
		UserSetMealActivity list = openSetMeals();
		list.findViewById(R.id.public_title_setting).performClick();
		// Two follows on the list yield the package screen.
		UserSetMealAdditionActivity addition = (UserSetMealAdditionActivity) Host.follow(Host.follow(list));
		ExpandableListView packages = addition.findViewById(R.id.elistview_addition);
		// Row 0 is the list's group header, so the three package rows are 1 to 3; the button label
		// 详情 is included because a Button is a TextView.
		assertEquals(Arrays.asList("交通无忧套餐 120.00 365 交通违法与年票业务 详情", "便民缴费套餐 20.00 30 详情",
				"年票无忧套餐 60.00 180 年票业务 详情"), rows(packages).subList(1, 4));

		packageRow(packages, 0).findViewById(R.id.buttonCheckMealSet).performClick();
		packageRow(packages, 2).findViewById(R.id.buttonCheckMealSet).performClick();
		addition.findViewById(R.id.public_title_setting).performClick();
		Intent confirm = shadowOf(addition).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Map<String, Object> order = (Map<String, Object>) confirm.getSerializableExtra("intentTag");
		assertEquals("7001", order.get("serviceCode"));
		assertEquals(2, order.get("key_B13_ENTR_FP_NUM"));
		// the package held already follows on from its end; the new one starts today
		assertEquals(Arrays.asList("0/1000000001/0/TC0001/" + day(335) + "/" + day(334 + 365) + "/0/",
				"0/1000000001/0/TC0003/" + day(0) + "/" + day(179) + "/0/"), order.get("serviceInfo"));
		@SuppressWarnings("unchecked")
		Map<String, Object> shown = (Map<String, Object>) order.get("obj");
		assertEquals(Arrays.asList("交通无忧套餐", "年票无忧套餐"), shown.get("mealNameList"));
		// Prices are passed as whole numbers, 120 and 60, while the pay total is checked as
		// 180.00.
		assertEquals(Arrays.asList("120", "60"), shown.get("mealPriceList"));
		// The captured confirmation intent is launched by hand, since starting it from the package
		// screen only recorded it.
		order((OrderConfirmActivity) Host.launch(confirm), "180.00");

		// The package screen is still usable after the order, so package 2's details can be opened
		// from it.
		packageRow(packages, 2).findViewById(R.id.button_usersetmealaddition_detail).performClick();
		UserSetMealAdditionDetailActivity packet = (UserSetMealAdditionDetailActivity) Host
				.follow(Host.follow(addition));
		assertEquals("年票无忧套餐", text(packet, R.id.details_setmeal_name));
		assertEquals("180天", text(packet, R.id.detail_period));
		assertEquals("60.0元", text(packet, R.id.detail_total_money));
		assertEquals("可以绑定1辆汽车", text(packet, R.id.car_bind_num));
		// Each business row of the detail screen is compared whole.
		assertEquals(Arrays.asList("年票购买 2 1 1"), rows(packet.findViewById(R.id.detail_business_listview)));
	}

	@Test
	public void untickedPackagesAreLeftOutAndNoneTickedGoesNowhere() throws Exception {
		UserSetMealActivity list = openSetMeals();
		list.findViewById(R.id.public_title_setting).performClick();
		UserSetMealAdditionActivity addition = (UserSetMealAdditionActivity) Host.follow(Host.follow(list));
		ExpandableListView packages = addition.findViewById(R.id.elistview_addition);
		View tick = packageRow(packages, 1).findViewById(R.id.buttonCheckMealSet);
		tick.performClick();
		// A second tap unticks the package, so none is ticked.
		tick.performClick();

		Intent last = shadowOf(addition).peekNextStartedActivity();
		addition.findViewById(R.id.public_title_setting).performClick();
		assertEquals("您尚未选择任何套餐", ShadowToast.getTextOfLatestToast());
		// The same intent is still next in the queue, so the title button started nothing.
		assertSame(last, shadowOf(addition).peekNextStartedActivity());
	}

	@Test
	public void expiredSetMealWithNothingToBindShowsNoBinding() throws Exception {
		DetailSetMealAcitvity details = openSetMeal(openSetMeals(), 1);
		assertEquals("便民缴费套餐", text(details, R.id.details_setmeal_name));
		assertEquals("已过期", text(details, R.id.details_setmeal_state));
		// The expired set meal has nothing to bind, so the binding area is hidden.
		assertEquals(View.GONE, details.findViewById(R.id.binglayout).getVisibility());
		assertEquals(Arrays.asList("电费缴纳 3 2 1", "手机充值 3 2 1"),
				rows(details.findViewById(R.id.details_business_list)));
	}

	@Test
	public void bindingRefusesTooManyCarsNoCarAndACarBoundMeanwhile() throws Exception {
		DetailSetMealAcitvity details = openSetMeal(openSetMeals(), 0);
		SetmealBindingActivity binding = binding(details);
		ListView cars = binding.findViewById(R.id.binding_list);
		Intent last = shadowOf(binding).peekNextStartedActivity();
		// Ticking all three cars exceeds the two allowed, which is refused before any request.
		for (int i = 0; i < 3; i++) {
			cars.getChildAt(i).findViewById(R.id.binding_checkbox).performClick();
		}
		binding.findViewById(R.id.btn_bottom_binding).performClick();
		assertEquals("绑定车辆数已达到上限", ShadowToast.getTextOfLatestToast());
		// A second round of taps unticks all three, so the next try has no car selected.
		for (int i = 0; i < 3; i++) {
			cars.getChildAt(i).findViewById(R.id.binding_checkbox).performClick();
		}
		binding.findViewById(R.id.btn_bottom_binding).performClick();
		assertEquals("请选择需要绑定的车辆", ShadowToast.getTextOfLatestToast());
		assertSame(last, shadowOf(binding).peekNextStartedActivity());

		// another device binds 粤A12345 while this screen still offers it
		assertEquals("0", bindElsewhere("粤A12345", "02"));
		cars.getChildAt(0).findViewById(R.id.binding_checkbox).performClick();
		binding.findViewById(R.id.btn_bottom_binding).performClick();
		Host.follow(binding);
		// The gateway's reason is toasted first and the failure message last, so showedToast
		// checks the earlier one.
		assertTrue(ShadowToast.showedToast("该车辆已绑定此套餐"));
		assertEquals("绑定车辆失败", ShadowToast.getTextOfLatestToast());
		// The binding screen closes even after a failed bind.
		assertTrue(binding.isFinishing());
	}

	@Test
	public void carAddedFromTheBindingScreenIsListedThereToBind() throws Exception {
		DetailSetMealAcitvity details = openSetMeal(openSetMeals(), 0);
		SetmealBindingActivity binding = binding(details);
		binding.findViewById(R.id.public_title_setting).performClick();
		// Adding a car from the binding screen's title button uses the same add-car form as the
		// traffic tests.
		saveNewCar(Host.follow(binding), "D13579", "陈明", "K3P905127", "LGBH52E05DY112233");

		Host.follow(Host.returnTo(binding));
		ListView cars = binding.findViewById(R.id.binding_list);
		// The added car is listed fourth, after the user's three cars.
		assertEquals("粤D13579 小型汽车", rows(cars).get(3));
		cars.getChildAt(3).findViewById(R.id.binding_checkbox).performClick();
		binding.findViewById(R.id.btn_bottom_binding).performClick();
		Host.follow(binding);
		assertEquals("绑定车辆成功", ShadowToast.getTextOfLatestToast());
	}

	/** From the start: the ready user logs in and opens the set meals from the main screen. */
	private static UserSetMealActivity openSetMeals() throws Exception {
		Host.startApp();
		// SetMealDesk is reset after startApp and before login, so each test starts from the set
		// meals the class comment describes.
		SetMealDesk.reset();
		MainActivity main = Host.login("13800138000", "123456");
		main.findViewById(R.id.main_item_package).performClick();
		// Two follows on the main screen yield the set-meal list.
		return (UserSetMealActivity) Host.follow(Host.follow(main));
	}

	/** Opens a set meal of the list and waits for its details, binds and counts left. */
	private static DetailSetMealAcitvity openSetMeal(UserSetMealActivity list, int position) throws Exception {
		shadowOf(mealList(list)).performItemClick(position);
		DetailSetMealAcitvity details = (DetailSetMealAcitvity) Host.follow(list);
		// Three follows fill the details screen: its details, its bindings and the count of binds
		// left.
		return (DetailSetMealAcitvity) Host.follow(Host.follow(Host.follow(details)));
	}

	/** Confirms a set meal order, which the gateway prices and takes; the pay screen asks that price. */
	private static void order(OrderConfirmActivity confirm, String price) throws Exception {
		Host.follow(confirm); // goods and pay types
		Host.follow(confirm); // price
		assertEquals(price, text(confirm, R.id.textViewPayTotal));
		confirm.findViewById(R.id.buttonOrderConfirm).performClick();
		Host.follow(confirm); // order created
		// The pay screen is given the same amount the confirmation displayed.
		assertEquals(price, shadowOf(confirm).getNextStartedActivity().getStringExtra("payMoney"));
	}

	/** The binding screen of a set meal's details, once it lists the cars (asked for on create and on start). */
	private static SetmealBindingActivity binding(DetailSetMealAcitvity details) throws Exception {
		details.findViewById(R.id.btn_bingding_car).performClick();
		SetmealBindingActivity binding = (SetmealBindingActivity) Host.follow(details);
		// The binding screen asks for the car list both on create and on start, so it is followed
		// twice before its rows are read.
		Host.follow(Host.follow(binding));
		return binding;
	}

	private static ListView mealList(UserSetMealActivity list) {
		return list.findViewById(R.id.activity_usersetmeal_list);
	}

	/** The row of the n-th package (the list's first row is its one group). */
	private static View packageRow(ExpandableListView packages, int n) {
		// The offset of one skips the group header row.
		return packages.getChildAt(n + 1);
	}

	/** Binds a car of the ready user to its 交通无忧套餐 straight at the gateway; the return code. */
	private static String bindElsewhere(String carNo, String carType) throws Exception {
		// A LinkedHashMap keeps the fields in the order they are put, and that order is how they
		// go into the packet.
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		param.put("D44_70_CUSTMNUM", "1000000001");
		// The customer number and package id TC0001 match the fields of the renewal line checked
		// in the package test.
		param.put("D44_70_PACKETSEQ", 1001);
		param.put("D44_70_PACKETID", "TC0001");
		param.put("D44_70_RECORDNUM1", 1);
		param.put("D44_70_BIND_TYPE", Arrays.asList("01"));
		param.put("D44_70_BIND_OBJECT1", Arrays.asList(carNo));
		param.put("D44_70_BIND_OBJECT2", Arrays.asList(carType));
		HttpURLConnection connection = (HttpURLConnection) new URL(GatewayServer.URL).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			// JsonTools.getPackets wraps the fields with the same organization code the ready
			// login reports.
			out.write(JsonTools.getPackets(param, "52503500", "XU01", "4476170").getBytes(StandardCharsets.UTF_8));
		}
		String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The reply's data field is itself a JSON string, so it is parsed a second time before
		// returnCode is read from kk.
		return new org.json.JSONObject(new org.json.JSONObject(reply).getString("data")).getJSONObject("kk")
				.getString("returnCode");
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Each shown row of a list as its shown texts joined by spaces. */
	private static List<String> rows(ViewGroup list) {
		List<String> rows = new ArrayList<String>();
		// getChildCount counts only the rows laid out, so rows that are not laid out are not
		// returned.
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(String.join(" ", texts(list.getChildAt(i), new ArrayList<String>())));
		}
		return rows;
	}

	private static List<String> texts(View view, List<String> into) {
		// Only the view's own visibility is checked; a TextView that is visible itself but sits
		// inside a hidden parent is still collected.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE
				&& ((TextView) view).getText().length() > 0) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			// Children are visited depth-first in layout order, which fixes the order of the words
			// in a row.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	/** Today plus some days, as yyyyMMdd. */
	private static String day(int days) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls the month and year over as needed, so large offsets like 699 days
		// stay valid.
		calendar.add(Calendar.DATE, days);
		// SimpleDateFormat uses the default time zone, the same one Calendar.getInstance uses.
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}

	/** Today plus some days, as yyyy-MM-dd. */
	private static String date(int days) {
		String day = day(days);
		// The yyyyMMdd string is split into its 4, 2 and 2 characters and joined with dashes.
		return day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6);
	}
}
