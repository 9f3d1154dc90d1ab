/*
 * Robolectric tests for the delivery address screens and for the address views of order
 * confirmation, run from app start with a fresh account for each test. openAddresses logs in and
 * opens the list. add opens and fills the new-address form and returns its request together with
 * the screen. save confirms the form, runs its request and hands the result back to the list. rows
 * reads the list through its adapter. The main field keeps the logged-in main screen for the last
 * test.
 */
package com.gd.proj183.routdata.common.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static gd.proj183.Host.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.gd.proj183.routdata.common.bean.AddressBean;
import com.gd.proj183.routdata.common.view.AddressView;
import com.gd.proj183.routdata.common.view.InvoiceAddressView;

import gateway.AccountDesk;
import gateway.AddressDesk;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.fun.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Delivery addresses, kept by the gateway (4476210, 4476200, 4453281, 4453283), and the
 * address views of the order confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

	/** Spinners report a selection when they lay out, as on a device, not at once. */
	@Before
	public void realSpinners() {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void shadowSpinners() {
		// Cleared after each test so the setting does not carry into other tests run in the same
		// JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void userAddsTwoAddressesFromTheListsAndEditsOne() throws Exception {
		AddressMainActivity list = openAddresses("13700137201");
		assertEquals(View.VISIBLE, list.findViewById(R.id.title_hintinfo).getVisibility());
		// A new account has no addresses, so the empty-list tip is shown.
		assertEquals("      您还没有收货地址，请点击“新增”添加。", text(list, R.id.public_tip_info));

		// Spinner positions 1,1 give 广州 天河区 and 2,2 give 深圳 南山区; the combined address strings
		// below put 广东 in front of them.
		save(list, add(list, 1, 1, "张三", "13800138001", "体育西路1号"));
		save(list, add(list, 2, 2, "李四", "13800138002", "科技园路5号"));
		List<AddressBean> rows = rows(list);
		assertEquals(2, rows.size());
		assertEquals("广东广州天河区体育西路1号", rows.get(0).getD44_70_RD_ALL_ADRESS());
		assertEquals("广东深圳南山区科技园路5号", rows.get(1).getD44_70_RD_ALL_ADRESS());
		assertEquals(View.GONE, list.findViewById(R.id.selected_btn).getVisibility());

		String id = rows.get(0).getD44_70_RD_ADRESS_ID();
		ListView lv = (ListView) list.findViewById(R.id.lv_addressmain);
		// Clicking a row opens the form for a result, filled from that row, and Host.launch builds
		// it from the captured intent.
		lv.performItemClick(null, 0, 0);
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		NewAddressActivity edit = (NewAddressActivity) Host.launch(started.intent);
		assertEquals("广州", ((Spinner) edit.findViewById(R.id.spin_newaddAndInv_city)).getSelectedItem());
		assertEquals("天河区", ((Spinner) edit.findViewById(R.id.spin_newaddAndInv_district)).getSelectedItem());
		assertEquals("体育西路1号", text(edit, R.id.edit_newaddAndInv_detailaddress));
		((EditText) edit.findViewById(R.id.edit_newaddAndInv_name)).setText("张三丰");
		((EditText) edit.findViewById(R.id.edit_postcode)).setText("510620");
		// Saved under the original request, so the list gets the result as the reply to its own
		// row click.
		save(list, new Object[] { started, edit });
		AddressBean saved = (AddressBean) shadowOf(edit).getResultIntent().getSerializableExtra("obj");
		// The same address id comes back, so the edit updated the existing entry; the list still
		// has two rows afterwards.
		assertEquals(id, saved.getD44_70_RD_ADRESS_ID());
		assertEquals("体育西路1号", saved.getD44_70_HOME_ADDRESS());
		assertEquals("510620", saved.getD44_70_RD_YBHM());

		rows = rows(list);
		assertEquals(2, rows.size());
		assertEquals("张三丰", rows.get(0).getD44_70_RD_CONN_NAME());
		assertEquals("广东广州天河区体育西路1号", rows.get(0).getD44_70_RD_ALL_ADRESS());
		assertEquals("李四", rows.get(1).getD44_70_RD_CONN_NAME());
	}

	@Test
	public void formRefusesAnEmptyNameAShortPhoneAndAMissingDistrictBeforeAnyRequest() throws Exception {
		AddressMainActivity list = openAddresses("13700137202");
		// The name is checked before the phone, so the empty name is refused first.
		NewAddressActivity add = (NewAddressActivity) add(list, 1, 1, "", "13800138001", "体育西路1号")[1];
		add.findViewById(R.id.btn_newaddAndInv_affirm).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.edit_newaddAndInv_name)).setText("张三");
		((EditText) add.findViewById(R.id.edit_newaddAndInv_linkPhone)).setText("1380013");
		add.findViewById(R.id.btn_newaddAndInv_affirm).performClick();
		assertEquals("手机号码长度不够11位,请修改！", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.edit_newaddAndInv_linkPhone)).setText("13800138001");
		// District position 0 counts as no choice, so the confirm is refused even though the phone
		// and detail are valid.
		select(add, R.id.spin_newaddAndInv_district, 0);
		((EditText) add.findViewById(R.id.edit_newaddAndInv_detailaddress)).setText("体育西路1号");
		add.findViewById(R.id.btn_newaddAndInv_affirm).performClick();
		assertEquals("请选择市/区(县)！", ShadowToast.getTextOfLatestToast());

		assertFalse(add.isFinishing());
		assertNull(shadowOf(add).getNextStartedActivityForResult());
	}

	@Test
	public void streetAndDoorplateArePickedFromTheGatewaysDirectory() throws Exception {
		AddressMainActivity list = openAddresses("13700137203");
		// The detail is left empty; the street, door and room picks below build it.
		Object[] opened = add(list, 1, 1, "王五", "13800138003", "");
		NewAddressActivity add = (NewAddressActivity) opened[1];

		((EditText) add.findViewById(R.id.edit_newaddAndInv_row)).setText("体育");
		// follow runs the street lookup, and its reply opens a choice dialog whose first entry
		// confirm checks and accepts.
		add.findViewById(R.id.imageview_row_search).performClick();
		Host.follow(add);
		confirm("体育西路");
		((EditText) add.findViewById(R.id.edit_newaddAndInv_doorplate)).setText("8");
		add.findViewById(R.id.imageview_doorplate_search).performClick();
		Host.follow(add);
		confirm("8号");
		((EditText) add.findViewById(R.id.edit_newaddAndInv_muroto)).setText("101");
		// The door search turns the typed 8 into 8号, and room 101 is appended after it.
		assertEquals("体育西路8号101", text(add, R.id.edit_newaddAndInv_detailaddress));
		save(list, opened);

		List<AddressBean> rows = rows(list);
		assertEquals("广东广州天河区体育西路8号101", rows.get(rows.size() - 1).getD44_70_RD_ALL_ADRESS());

		// a street the directory lacks, and a search before any city is chosen
		NewAddressActivity again = (NewAddressActivity) add(list, 1, 1, "王五", "13800138003", "")[1];
		((EditText) again.findViewById(R.id.edit_newaddAndInv_row)).setText("不存在路");
		again.findViewById(R.id.imageview_row_search).performClick();
		Host.follow(again);
		assertEquals("没有查找到该道路地址！", ShadowToast.getTextOfLatestToast());
		list.findViewById(R.id.public_title_setting).performClick();
		NewAddressActivity blank = (NewAddressActivity) Host.launch(
				shadowOf(list).getNextStartedActivityForResult().intent);
		((EditText) blank.findViewById(R.id.edit_newaddAndInv_row)).setText("体育");
		blank.findViewById(R.id.imageview_row_search).performClick();
		Host.follow(blank);
		// showedToast checks every toast shown, not only the latest one.
		assertTrue(ShadowToast.showedToast("请先选择所在的市/区(县)"));
	}

	@Test
	public void orderConfirmationViewsFillFromTheSavedAddressesAndPickOne() throws Exception {
		AddressMainActivity list = openAddresses("13700137204");
		// Saved 深圳 first and then 广州, so 孙八's 广州 address is the newest, at rows index 1.
		save(list, add(list, 2, 1, "赵六", "13800138004", "深南大道1000号"));
		save(list, add(list, 1, 2, "孙八", "13800138005", "北京路10号"));
		List<AddressBean> saved = rows(list);
		AddressBean newest = saved.get(1);

		// The view loads the saved addresses itself; waitFor holds until its reply makes the list
		// visible.
		AddressView addressView = new AddressView(GlobalData.getInstance(), null, false);
		ListView shown = (ListView) addressView.findViewById(R.id.listview_viewaddress_listview);
		waitFor(shown, View.VISIBLE);
		assertEquals(2, shown.getAdapter().getCount());
		// The newest address is preselected, and the adapter lists it first, so the older 深圳 one
		// is at position 1.
		assertEquals(newest.getD44_70_RD_ADRESS_ID(), addressView.getAddressInfo().getD44_70_RD_ADRESS_ID());
		assertEquals("广州", addressView.getAddressInfo().getD44_70_RD_CITYNAME());
		assertEquals("深圳福田区深南大道1000号", ((AddressBean) shown.getAdapter().getItem(1)).getD44_70_RD_ALL_ADRESS());

		InvoiceAddressView invoiceView = new InvoiceAddressView(GlobalData.getInstance(), null, false);
		waitFor(invoiceView.findViewById(R.id.rel_viewaddress_loading), View.GONE);
		((EditText) invoiceView.findViewById(R.id.edit_viewinvoice_invoice)).setText("广州某公司");
		// Choosing the company radio after typing a title sets the bill head and customer type 02
		// on the returned address.
		invoiceView.findViewById(R.id.rad_viewinvoice_corp).performClick();
		AddressBean invoice = invoiceView.getAddressInfo();
		assertEquals("孙八", invoice.getD44_70_RD_CONN_NAME());
		assertEquals("广州某公司", invoice.getD44_70_RD_BILL_HEAD());
		assertEquals("02", invoice.getD44_70_FP_CSTMTYPE());

		// an order's receiver as its invoice names it (4453289)
		AddressDesk.order("OD0001", new JSONObject().put("I_RCVR_NAME", "钱十一").put("I_RCVR_TEL", "13800138006")
				.put("I_RCVR_ADDR", "广州天河区天河路1号").put("B04_TRANBRANCH", "000044001001000"));
		invoiceView.callServiceDataFromOrderNo("OD0001");
		// The lookup answers asynchronously, so await idles until the receiver name arrives.
		Host.await(() -> "钱十一".equals(invoiceView.getAddressInfo().getD44_70_RD_CONN_NAME()));
		assertEquals("广州天河区天河路1号", invoiceView.getAddressInfo().getD44_70_RD_ALL_ADRESS());
		assertEquals("广州", invoiceView.getAddressInfo().getD44_70_RD_CITYNAME());

		// the invoice address is changed by picking another saved address from the list
		invoiceView.setActivity(main);
		// The picker is started from the activity the view was given, so the request shows up on
		// main with request code 18.
		invoiceView.findViewById(R.id.item_address_info).performClick();
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(18, pick.requestCode);
		AddressMainActivity chooser = (AddressMainActivity) Host.launch(pick.intent);
		// follow runs the chooser's load request so that its rows exist before they are clicked.
		Host.follow(chooser);
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.selected_btn).getVisibility());
		ListView choices = (ListView) chooser.findViewById(R.id.lv_addressmain);
		// The second row holds the newest address, because this list keeps save order; its radio
		// plus selected_btn return that row's bean under obj.
		choices.getChildAt(1).findViewById(R.id.rb_viewaddress_check).performClick();
		chooser.findViewById(R.id.selected_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(newest.getD44_70_RD_ADRESS_ID(), ((AddressBean) shadowOf(chooser).getResultIntent()
				.getSerializableExtra("obj")).getD44_70_RD_ADRESS_ID());
	}

	/**
	 * Set by openAddresses and used by the last test as the activity that starts the picker.
	 */
	private MainActivity main;

	/** The address list, opened from the start through the user centre by a new user. */
	private AddressMainActivity openAddresses(String phone) throws Exception {
		// The ID number ends with the phone's last four digits, so 13700137201 gives
		// 440106199001017201, and each test here gets a different one.
		AccountDesk.openAtCounter(phone, "陈七", "44010619900101" + phone.substring(7), "abc123");
		Host.startApp();
		main = Host.login(phone, "abc123");
		main.findViewById(R.id.public_title_setting).performClick();
		Activity center = Host.follow(main);
		center.findViewById(R.id.more_txt_addressmanageRelativeLayout).performClick();
		AddressMainActivity list = (AddressMainActivity) Host.follow(center);
		// The second follow runs the list's own load request, which shows the addresses or the
		// empty hint.
		Host.follow(list);
		return list;
	}

	/** Opens the new-address screen from the list and fills it; returns the request and the screen. */
	private static Object[] add(AddressMainActivity list, int city, int district, String name,
			String phone, String detail) throws Exception {
		// The title button opens a blank form for a result; the request is returned so that save
		// can answer under it.
		list.findViewById(R.id.public_title_setting).performClick();
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		NewAddressActivity add = (NewAddressActivity) Host.launch(started.intent);
		// City is chosen before district, and select idles after each, since with real spinner
		// selection the listeners run during layout.
		select(add, R.id.spin_newaddAndInv_city, city);
		select(add, R.id.spin_newaddAndInv_district, district);
		((EditText) add.findViewById(R.id.edit_newaddAndInv_name)).setText(name);
		((EditText) add.findViewById(R.id.edit_newaddAndInv_linkPhone)).setText(phone);
		((EditText) add.findViewById(R.id.edit_newaddAndInv_detailaddress)).setText(detail);
		return new Object[] { started, add };
	}

	/** Confirms the address screen, runs its request and hands its result back to the list. */
	private static void save(AddressMainActivity list, Object[] opened) throws Exception {
		Activity screen = (Activity) opened[1];
		screen.findViewById(R.id.btn_newaddAndInv_affirm).performClick();
		Host.follow(screen);
		// A refused confirm leaves the form open, so the helper stops at the failing step.
		assertTrue(screen.isFinishing());
		// The form's result code and data are delivered against the original request intent, and
		// the following follow runs the reload that the list then starts.
		shadowOf(list).receiveResult(((IntentForResult) opened[0]).intent, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		Host.follow(list);
	}

	private static void select(Activity screen, int spinner, int position) throws Exception {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		Host.idle();
	}

	private static void confirm(String choice) throws Exception {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(choice, dialog.getListView().getAdapter().getItem(0));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	private static List<AddressBean> rows(AddressMainActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.lv_addressmain);
		List<AddressBean> rows = new ArrayList<AddressBean>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			rows.add((AddressBean) lv.getAdapter().getItem(i));
		}
		return rows;
	}

	/** Waits until the view's answer from the gateway has set the view to the visibility. */
	private static void waitFor(View view, int visibility) throws Exception {
		// await also returns when time runs out, so this assertion reports a view that never
		// reached the visibility.
		Host.await(() -> view.getVisibility() == visibility);
		assertEquals(visibility, view.getVisibility());
	}
}
