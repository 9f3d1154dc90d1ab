/*
 * Drives order confirmation for two traffic tickets from a logged-in main screen: twoTickets
 * builds the input map, provingIsLogin opens OrderConfirmActivity with it, and the Host.follow
 * calls, labelled by their trailing comments, step through screens and replies in turn. The first
 * test orders with delivery and a company invoice, goes to payment, checks the order list and
 * details, then edits the order to self pickup and checks the list again. The second presses
 * confirm with one required field missing at a time. texts reads service rows and ticket builds
 * one ticket map.
 */
package gd.proj183.gardeBex.fun.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static gd.proj183.Host.text;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.gardeBex.fun.traffic.TrafficLogic;
import gd.proj183.gardeBex.fun.traffic.ViolationCommonView;
import gd.proj183.gdpost.pay.unionpay.OrderPayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Two violation tickets picked on the traffic screen are confirmed with a delivery address
 * and an invoice title into an order that the gateway stores; paying hands over to the UnionPay
 * stand-in, which answers unpaid, and the order tab lists the order as unpaid; its details change
 * the new order, and the gateway keeps the change.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

	@Test
	public void twoTicketsAreOrderedPaidUnpaidAndChanged() throws Exception {
		Host.startApp();
		MainActivity main = Host.login("13800138000", "123456");
		main.provingIsLogin(OrderConfirmActivity.class, twoTickets());
		OrderConfirmActivity confirm = (OrderConfirmActivity) Host.follow(main);
		Host.follow(confirm); // goods, shipping modes and pay types
		Host.follow(confirm); // first price, for self pickup

		Spinner shipModes = (Spinner) confirm.findViewById(R.id.spinner1);
		// Position 1 is preselected; position 0 is self pickup, which the edit later switches to.
		assertEquals(1, shipModes.getSelectedItemPosition()); // delivery
		confirm.findViewById(R.id.item_address_info_n).performClick();
		// The receiver picked here for delivery is the name the details screen shows later.
		Host.pickAddress(confirm, 18, "李四");
		confirm.findViewById(R.id.buttonZGYL).performClick();
		Host.follow(confirm);
		assertEquals("290.00", text(confirm, R.id.textViewPayTotal)); // 200 + 50 + 30 + 10 delivery

		((CheckBox) confirm.findViewById(R.id.checkbox_invoice)).performClick();
		// Ticking the invoice box shows invoice_linear, which has its own address picker, title
		// field and type radios; the corp radio becomes the invoice type shown on details.
		View invoice = confirm.findViewById(R.id.invoice_linear);
		invoice.findViewById(R.id.item_address_info).performClick();
		Host.pickAddress(confirm, 17, "王五");
		((EditText) invoice.findViewById(R.id.edit_viewinvoice_invoice)).setText("广州市某某公司");
		invoice.findViewById(R.id.rad_viewinvoice_corp).performClick();

		// Confirm is followed twice, invoice first and then order, before payment is started with
		// the total and pay method as extras.
		confirm.findViewById(R.id.buttonOrderConfirm).performClick();
		Host.follow(confirm); // invoice registered
		Host.follow(confirm); // order created
		Intent toPay = shadowOf(confirm).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), toPay.getComponent().getClassName());
		assertEquals("290.00", toPay.getStringExtra("payMoney"));
		assertEquals("16", toPay.getStringExtra("payMethod"));

		// The payment screen is launched from the captured intent, and its order number is kept so
		// the list and details rows can be matched to this order.
		OrderPayActivity pay = (OrderPayActivity) Host.launch(toPay);
		String orderNo = text(pay, R.id.oraderVal);
		pay.findViewById(R.id.payButton).performClick();
		Host.follow(pay); // payment serial numbers
		Host.follow(pay); // the UnionPay stand-in
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		// Payment is answered unpaid, so both the dialog and the pay button report failure and the
		// list later shows the order as unpaid.
		assertEquals("支付失败！", shadowOf(result).getMessage().toString());
		assertEquals("支付失败!", ((Button) pay.findViewById(R.id.payButton)).getText().toString());

		main.findViewById(R.id.btn_item_main).performClick();
		Host.idle();
		Host.follow(main);
		ListView orders = (ListView) main.findViewById(R.id.public_listview);
		// getView with a null convert view inflates a fresh row, so row 0 can be read and clicked
		// without the list being laid out.
		View row = orders.getAdapter().getView(0, null, orders); // newest first
		assertEquals(orderNo, text(row, R.id.activity_order_manage_item_orderNo));
		assertEquals("未支付", text(row, R.id.activity_order_manage_item_pay_struts));
		assertEquals("290.00元", text(row, R.id.activity_order_manage_item_transactionAmount));

		// The details screen needs three replies before all of its fields are filled.
		row.performClick();
		OrderDetailsActivity details = (OrderDetailsActivity) Host.follow(main);
		Host.follow(details); // the order
		Host.follow(details); // its organisation
		Host.follow(details); // its invoice
		assertEquals(orderNo, text(details, R.id.activity_order_details_order_orderNumber));
		assertEquals("交通违法", text(details, R.id.activity_order_details_order_serviceType));
		assertEquals("李四", text(details, R.id.activity_order_details_name));
		assertEquals("广州市某某公司", text(details, R.id.activity_order_details_order_invoiceTitle));
		assertEquals("单位", text(details, R.id.activity_order_details_order_invoiceType));
		// Rows are compared as joined name and value strings; containsAll ignores extra rows and
		// order, and the date is the tickets' 20260105 shown with dashes.
		List<String> services = texts((ViewGroup) details
				.findViewById(R.id.activity_order_details_serviceinfo_LinearLayout));
		// services.toString() is the failure message, so a mismatch prints every row found.
		assertTrue(services.toString(), services.containsAll(List.of("罚单编号:4456865", "罚款金额:200",
				"违法日期:2026-01-05", "违法地点:天河路")));

		View edit = details.findViewById(R.id.activity_order_details_update_order);
		assertEquals(View.VISIBLE, edit.getVisibility()); // a new order, unpaid
		// Intents left from earlier steps are cleared, so the next started intent seen is the one
		// the edit click starts.
		shadowOf(details).clearNextStartedActivities();
		edit.performClick();
		OrderConfirmActivity change = (OrderConfirmActivity) Host.follow(details);
		Host.follow(change); // goods, shipping modes and pay types
		Host.follow(change); // price
		((Spinner) change.findViewById(R.id.spinner1)).setSelection(0); // self pickup
		change.findViewById(R.id.buttonZGYL).performClick();
		Host.follow(change);
		// Self pickup drops the 10 delivery charge: 290.00 minus 10 is 280.00, the fines and late
		// fee alone.
		assertEquals("280.00", text(change, R.id.textViewPayTotal));
		change.findViewById(R.id.buttonOrderConfirm).performClick();
		Host.follow(change); // order changed
		// After the change a dialog offers payment, and its left button starts payment with the
		// new total.
		assertEquals("修改成功...", ShadowToast.getTextOfLatestToast());
		ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_left_bt).performClick(); // 支付
		assertEquals("280.00", shadowOf(change).getNextStartedActivity().getStringExtra("payMoney"));
		main.findViewById(R.id.btn_item_main).performClick();
		Host.idle();
		Host.follow(main);
		orders = (ListView) main.findViewById(R.id.public_listview);
		row = orders.getAdapter().getView(0, null, orders);
		// The same order number with the new amount shows the edit changed the existing order
		// rather than adding one.
		assertEquals(orderNo, text(row, R.id.activity_order_manage_item_orderNo));
		assertEquals("280.00元", text(row, R.id.activity_order_manage_item_transactionAmount));
	}

	@Test
	public void confirmingRefusesAnOrderWithoutAddressOrInvoiceTitle() throws Exception {
		Host.startApp();
		MainActivity main = Host.login("13800138000", "123456");
		main.provingIsLogin(OrderConfirmActivity.class, twoTickets());
		OrderConfirmActivity confirm = (OrderConfirmActivity) Host.follow(main);
		Host.follow(confirm);
		Host.follow(confirm);
		// Intents queued during setup are cleared so the loop at the end inspects only what the
		// confirm presses started.
		shadowOf(confirm).clearNextStartedActivities();

		// With nothing chosen the first check is the delivery address; each later press fixes one
		// field and expects the next message, the invoice address once the box is ticked, then the
		// title when it is empty.
		confirm.findViewById(R.id.buttonOrderConfirm).performClick();
		assertEquals("请选择配送地址.", ShadowToast.getTextOfLatestToast());

		confirm.findViewById(R.id.item_address_info_n).performClick();
		Host.pickAddress(confirm, 18, "李四");
		((CheckBox) confirm.findViewById(R.id.checkbox_invoice)).performClick();
		confirm.findViewById(R.id.buttonOrderConfirm).performClick();
		assertEquals("请选择发票配送地址.", ShadowToast.getTextOfLatestToast());

		View invoice = confirm.findViewById(R.id.invoice_linear);
		invoice.findViewById(R.id.item_address_info).performClick();
		Host.pickAddress(confirm, 17, "王五");
		((EditText) invoice.findViewById(R.id.edit_viewinvoice_invoice)).setText("");
		confirm.findViewById(R.id.buttonOrderConfirm).performClick();
		assertEquals("请输入发票抬头.", ShadowToast.getTextOfLatestToast());
		// Every intent started during the refused presses is drained, so validation must reject
		// each press before any request is made.
		for (Intent started; (started = shadowOf(confirm).getNextStartedActivity()) != null;) {
			assertFalse(Host.isRequest(started)); // nothing went to the gateway
		}
	}

	/** "name value" of each service row. */
	static List<String> texts(ViewGroup rows) {
		// Name and value are joined with no separator, so expected strings include the label's own
		// colon.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			texts.add(text(rows.getChildAt(i), R.id.activity_order_details_serviceinfo_item_service_name)
					+ text(rows.getChildAt(i), R.id.activity_order_details_serviceinfo_item_service_value));
		}
		return texts;
	}

	/** The map the traffic screen sends to order confirmation for two picked tickets. */
	private static Map<String, Object> twoTickets() {
		// Fines 200 and 50 plus late fees 0 and 30 make the 280 that every total here builds on.
		List<Map<String, Object>> tickets = new ArrayList<Map<String, Object>>();
		tickets.add(ticket("4401A1", "1625", "200", "0", "闯红灯"));
		tickets.add(ticket("4401A2", "1039", "50", "30", "违法停车"));
		Map<String, Object> picked = new HashMap<String, Object>();
		picked.put("carnum", "粤A12345");
		picked.put("cartypeNum", "02");
		picked.put("carFrameNum", "123456");
		picked.put("list", tickets);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("serviceCode", "4502");
		map.put("keyYWKBJ", "52503500");
		map.put("D44_70_DEALFEE_BRCH", "52503500");
		map.put("keyCertainBusinessViewName", ViolationCommonView.class.getName());
		// serviceInfo comes from TrafficLogic applied to the same picked map, so the service rows
		// use the app's own formatting of these tickets.
		map.put("serviceInfo", TrafficLogic.getViolationBusMsg(picked));
		map.put("I_CHANNEL_NO", "06");
		map.put("obj", picked);
		// The ticket count, 2, is stored as an Integer, not a String.
		map.put("key_B13_ENTR_FP_NUM", tickets.size());
		return map;
	}

	private static Map<String, Object> ticket(String number, String code, String fine, String lateFee,
			String action) {
		// Only number, code, fine, late fee and description vary between tickets; the rest is
		// shared, so details show one date and one place.
		Map<String, Object> ticket = new HashMap<String, Object>();
		ticket.put("D44_70_CAR_WFXWDH", code);
		ticket.put("D44_70_MONEY1", fine);
		ticket.put("LITIGANTNAME", "张三");
		ticket.put("LITIGANTDRIVINGLICENSE", "440101199001011234");
		ticket.put("D44_70_COMPUTEDATE", "20260105");
		ticket.put("D44_70_CAR_WFDZ", "天河路");
		ticket.put("D44_70_CAR_WFXWSM", action);
		ticket.put("D44_70_WSBH", number);
		ticket.put("D44_70_MONEY2", lateFee);
		ticket.put("D44_70_DEALTIME", "093000");
		ticket.put("LITIGANTENGINENUMBER", "E123");
		ticket.put("D44_70_YWKBJ", "52503500");
		ticket.put("D44_70_DEALFEE_BRCH", "52503500");
		return ticket;
	}
}
