/*
 * Drives the order tab end to end through Host: each test logs in and opens the tab with
 * openOrderTab, reads the list's row maps with rows, finds a row by order number with row or an
 * unpaid one with unpaid, and opens the refund screen through refund with the row as the intentTag
 * extra. Each tap is paired with the Host.follow calls its screen waits on, and the comments
 * beside them say which answer each one is.
 */
package gd.proj183.gardeBex.fun.order;

import static gd.proj183.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.common.util.CalendarUtil;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.gdpost.pay.unionpay.OrderPayActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The order tab lists the customer's orders of this week, this month or all time, a page
 * at a time; a refund request with a reason for a paid order changes its state as the gateway
 * reports it; an order's details show its records and delivery record.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderManageTest {

	@Test
	public void orderTabFiltersByPeriodPagesAndTakesARefundRequest() throws Exception {
		// The tab opens on this week's orders, so every row's transaction date must lie between
		// the week's two search bounds; compareTo is a string comparison, which orders dates
		// correctly only while both sides share one fixed-width format.
		MainActivity main = openOrderTab();
		ListView list = (ListView) main.findViewById(R.id.public_listview);
		List<Map<String, String>> week = CalendarUtil.currentWeek();
		// Checking for rows first keeps the loop below from passing on an empty list.
		assertFalse(rows(list).isEmpty());
		for (Map<String, String> row : rows(list)) {
			String date = row.get("D44_70_TRAN_DATE");
			assertTrue(date, date.compareTo(week.get(0).get("D44_70_SEARCH_PARA")) >= 0
					&& date.compareTo(week.get(1).get("D44_70_SEARCH_PARA")) <= 0);
		}

		main.findViewById(R.id.all).performClick();
		Host.follow(main);
		String all = ((TextView) main.findViewById(R.id.all)).getText().toString();
		// Stripping every non-digit from the All label leaves its count, e.g. a label of All (23)
		// gives 23; any other digit in the label would be joined into that number.
		int total = Integer.parseInt(all.replaceAll("\\D", ""));
		// More than ten orders are needed so that a first page of exactly ten leaves a second page
		// to load.
		assertTrue(all, total > 10);
		assertEquals(10, list.getCount());
		// Selecting the last of the ten rows and then firing the idle scroll state by hand
		// reproduces the scroll coming to rest at the list's end.
		list.setSelection(9);
		Host.idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, // the scroll stops at the end
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.follow(main); // page 2
		// The second page adds up to ten rows, so 23 orders give 20 rows and 14 orders give 14.
		assertEquals(Math.min(total, 20), list.getCount());

		Map<String, String> fines = null;
		// The loop keeps the last matching row, not the first; with no match fines stays null and
		// the test fails at fines.get further down.
		for (Map<String, String> row : rows(list)) {
			if ("4502".equals(row.get("D44_70_BUSI_ID")) && "01".equals(row.get("D44_70_PAY_STATUS"))) {
				fines = row;
			}
		}
		OrderRefundActivity refund = refund(main, fines); // paid 45 days ago
		((EditText) refund.findViewById(R.id.public_edittext_limit_content)).setText("罚单已在窗口缴纳");
		refund.findViewById(R.id.choose_refund_commit).performClick();
		// One follow answers the refund request; success shows the feedback toast and closes the
		// screen.
		Host.follow(refund);
		assertEquals("申请反馈成功...", ShadowToast.getTextOfLatestToast());
		assertTrue(refund.isFinishing());

		// Choosing All again reloads the list, so the row shows the states after the refund
		// request.
		main.findViewById(R.id.all).performClick();
		Host.follow(main);
		// row builds a fresh view from the adapter, so the texts are what the list would draw now.
		View row = row(list, fines.get("I_ORDER_NO"));
		assertEquals("待确定", text(row, R.id.activity_order_manage_item_pay_struts));
		assertEquals("退款申请中", text(row, R.id.activity_order_manage_item_dealwith_struts_info));
	}

	@Test
	public void orderTypeButtonOpensItsListAndShowsThePick() throws Exception {
		MainActivity main = openOrderTab();
		Button type = (Button) main.findViewById(R.id.orderTypeButton);
		type.performClick();
		// The popup is not among the activity's views, so it is reached through Robolectric's
		// record of the latest popup window.
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.public_popup_window_dialog_listView);
		String[] types = main.getResources().getStringArray(R.array.order_type);
		assertEquals(types.length, list.getCount());
		// Position 1 picks the second entry of the order_type array; the button must then show it
		// and the popup must be closed.
		list.performItemClick(null, 1, 1);
		assertEquals(types[1], type.getText().toString());
		assertFalse(popup.isShowing());
	}

	@Test
	public void refundNeedsAReasonAndAPaidOrder() throws Exception {
		MainActivity main = openOrderTab();
		OrderRefundActivity refund = refund(main, unpaid((ListView) main.findViewById(R.id.public_listview), "G4"));
		// Clearing earlier started activities lets the null check below prove that an empty reason
		// starts nothing.
		shadowOf(refund).clearNextStartedActivities();
		refund.findViewById(R.id.choose_refund_commit).performClick();
		assertEquals("请输入退款原因，谢谢...", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(refund).getNextStartedActivity());

		((EditText) refund.findViewById(R.id.public_edittext_limit_content)).setText("不想要了");
		refund.findViewById(R.id.choose_refund_commit).performClick();
		// With a reason the request reaches the gateway, whose refusal leaves the screen open
		// instead of closing it as success does.
		Host.follow(refund);
		assertEquals("订单当前状态不能办理此业务", ShadowToast.getTextOfLatestToast());
		assertFalse(refund.isFinishing());
	}

	@Test
	public void unpaidOrderIsCancelledFromItsRow() throws Exception {
		MainActivity main = openOrderTab();
		ListView list = (ListView) main.findViewById(R.id.public_listview);
		String orderNo = unpaid(list, "16").get("I_ORDER_NO");
		// The cancel button only opens the confirmation dialog; its left button confirms.
		row(list, orderNo).findViewById(R.id.activity_order_manage_item_cancelOrder).performClick();
		assertEquals("您确定要取消该订单吗？", text(main, R.id.public_dialog_content));
		main.findViewById(R.id.public_dialog_left_bt).performClick();
		Host.follow(main); // cancelled
		assertEquals("取消成功...", ShadowToast.getTextOfLatestToast());
		Host.follow(main); // the list again
		// The row is built again after the reload because views built earlier still show the old
		// state.
		assertEquals("已取消", text(row(list, orderNo), R.id.activity_order_manage_item_pay_struts));
	}

	@Test
	public void unpaidRechargeNamesItsOperatorAndPaysFromItsRowAndTheAlipayStandInAnswersUnpaid() throws Exception {
		MainActivity main = openOrderTab();
		ListView list = (ListView) main.findViewById(R.id.public_listview);
		Map<String, String> order = unpaid(list, "G4");
		row(list, order.get("I_ORDER_NO")).performClick(); // a seeded recharge: its details
		// follow returns the screen the row tap started, the order details screen whose requests
		// the next line answers.
		Activity details = Host.follow(main);
		Host.follow(Host.follow(Host.follow(details))); // the order, its organisation, its delivery record
		// showedToast looks at every toast shown so far, so no invoice toast may have appeared at
		// any point.
		assertFalse(ShadowToast.showedToast("没有该订单的发票信息"));
		assertEquals(List.of("电话号码:13800138000", "运营商:中国移动", "充值金额(元):100"), OrderConfirmTest
				.texts((ViewGroup) details.findViewById(R.id.activity_order_details_serviceinfo_LinearLayout)));
		// The pay button starts the pay screen with the order's pay method and its amount
		// formatted to two decimals as string extras.
		row(list, order.get("I_ORDER_NO")).findViewById(R.id.activity_order_manage_item_pay).performClick();
		Intent toPay = shadowOf(main).getNextStartedActivity();
		assertEquals("G4", toPay.getStringExtra("payMethod"));
		assertEquals("100.00", toPay.getStringExtra("payMoney"));

		// The pay intent is launched as its own activity so that its pay button can be driven.
		OrderPayActivity pay = (OrderPayActivity) Host.launch(toPay);
		pay.findViewById(R.id.payButton).performClick();
		Host.follow(pay); // payment serial numbers, then the Alipay stand-in on its own thread
		Intent home = null;
		// The payment answer comes from another thread, so the loop idles up to 100 times until
		// MainActivity is started; isMain treats the null intent of rounds with nothing started as
		// not yet home.
		for (int i = 0; i < 100 && !isMain(home); i++) {
			Host.idle();
			home = shadowOf(pay).getNextStartedActivity();
		}
		assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(isMain(home));
	}

	private static boolean isMain(Intent intent) {
		// A null intent counts as not started; otherwise the started component's class name must
		// be MainActivity's.
		return intent != null && MainActivity.class.getName().equals(intent.getComponent().getClassName());
	}

	/** The first unpaid order of the list paid with a pay type. */
	static Map<String, String> unpaid(ListView list, String payType) {
		// Status 02 with the given pay mode picks the row; failing with the whole row list in the
		// message shows which rows were there.
		for (Map<String, String> row : rows(list)) {
			if ("02".equals(row.get("D44_70_PAY_STATUS")) && payType.equals(row.get("D44_70_PAY_MODE"))) {
				return row;
			}
		}
		throw new AssertionError("no unpaid order paid with " + payType + " in " + rows(list));
	}

	/** The row of an order, as the list shows it. */
	static View row(ListView list, String orderNo) {
		for (int i = 0; i < list.getCount(); i++) {
			// A null convertView makes getView build a new view for every position, so rows beyond
			// the screen are found too.
			View row = list.getAdapter().getView(i, null, list);
			if (orderNo.equals(text(row, R.id.activity_order_manage_item_orderNo))) {
				return row;
			}
		}
		throw new AssertionError(orderNo);
	}

	/** Logged in, the bottom bar's order tab with this week's orders. */
	static MainActivity openOrderTab() throws Exception {
		// The app starts before login; idle runs work queued by the tab click before follow
		// answers the week's list request.
		Host.startApp();
		MainActivity main = Host.login("13800138000", "123456");
		main.findViewById(R.id.btn_item_main).performClick();
		Host.idle();
		Host.follow(main);
		return main;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, String>> rows(ListView list) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < list.getCount(); i++) {
			// The unchecked cast holds only while the adapter's items are maps of strings.
			rows.add((Map<String, String>) list.getItemAtPosition(i));
		}
		return rows;
	}

	/** The refund screen for a row, as the order list hands the row over. */
	static OrderRefundActivity refund(MainActivity main, Map<String, String> row) throws Exception {
		// The row goes in as a Serializable extra under intentTag, so its map class must be
		// serializable.
		Intent intent = new Intent(main, OrderRefundActivity.class).putExtra("intentTag", (Serializable) row);
		return (OrderRefundActivity) Host.launch(intent);
	}
}
