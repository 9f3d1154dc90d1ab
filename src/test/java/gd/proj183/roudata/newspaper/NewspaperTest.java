/*
 * Drives the newspaper screens end to end under Robolectric and checks views, toasts and started
 * intents. Each test starts the app through Host and opens the newspaper list from the main
 * screen. It then moves the app on with Host.follow, which returns the screen the app is on
 * afterwards. next() repeats follow until a screen of the wanted type comes up, and settle() waits
 * until the app's thread pool is drained. A scan's result is set through the system property
 * zxing.code, and noScan clears it after each test.
 */
package gd.proj183.roudata.newspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static gd.proj183.Host.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gd.proj183.routdata.common.activity.SharedMainActivity;
import com.gd.proj183.routdata.common.utils.ThreadPool;
import com.gd.proj183.routdata.common.utils.pulltorefresh.XListView;

import gateway.AccountDesk;
import gateway.NewspaperDesk;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.gardeBex.fun.order.OrderConfirmActivity;
import gd.proj183.gardeBex.fun.user.LoginActivity;
import gd.proj183.gdpost.pay.unionpay.OrderPayActivity;
import gd.proj183.roudata.bean.NewspaperBean;
import gd.proj183.roudata.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Newspapers are browsed, searched and scanned, put in the cart and ordered. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperTest {

	@After
	public void noScan() {
		// Cleared so a later test that scans without setting a code gets no result, as
		// cancelledScanSeveralMatchesAndClosedPaper expects at its first scan.
		System.clearProperty("zxing.code");
	}

	@Test
	public void memberPagesSearchesScansAndOrdersFromTheCart() throws Exception {
		Host.startApp();
		NewspaperMainActivity papers = openPapers(Host.login(AccountDesk.READY_PHONE, AccountDesk.READY_PASSWORD));
		XListView list = (XListView) papers.findViewById(R.id.listview_newspaper1);
		// The first page holds 20 papers, and a footer click loads 5 more. A second footer click
		// loads nothing and only shows the toast that all data is loaded.
		assertEquals(20, rows(list));
		list.mFooterView.performClick();
		Host.follow(papers);
		assertEquals(25, rows(list));
		list.mFooterView.performClick();
		assertEquals("数据已加载完...", ShadowToast.getTextOfLatestToast());

		search(papers, "足球报");
		NewspaperDetailActivity detail = open(papers, 1);
		detail.findViewById(R.id.btn_newspaper_rssDetail).performClick();
		// Puts 足球报 in the cart first, so the cart checked later holds three papers. The title
		// button leaves the cart.
		next(detail, OrderListActivity.class).findViewById(R.id.public_title_setting).performClick();
		search(papers, "南方周末");
		assertEquals(1, rows(list));
		String year = NewspaperDesk.running().year();
		detail = open(papers, 1);
		assertEquals("南方周末(" + year + ")", text(detail, R.id.txt_newspaper_nameDetail));
		assertEquals("156.00元/年", text(detail, R.id.txt_newspaper_moneyDetail));
		detail.findViewById(R.id.btn_newspaper_rssDetail).performClick();
		OrderListActivity cart = next(detail, OrderListActivity.class);
		cart.findViewById(R.id.public_title_setting).performClick();
		// The cart's title button closes both the cart and the detail screen under it, which
		// leaves the list on top for the next search.
		assertTrue(cart.isFinishing() && detail.isFinishing());

		// From here on the scan returns the code 45-1, which opens that paper's details directly.
		System.setProperty("zxing.code", "45-1");
		papers.findViewById(R.id.img_newspaper_zxing).performClick();
		detail = next(papers, NewspaperDetailActivity.class);
		assertEquals("330.00元/年", text(detail, R.id.txt_newspaper_moneyDetail));
		detail.findViewById(R.id.public_title_setting).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(SharedMainActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("shareContent").startsWith("报刊名称：广州日报 （45-1） 订阅优惠价："));
		detail.findViewById(R.id.btn_newspaper_rssDetail).performClick();
		cart = next(detail, OrderListActivity.class);
		assertEquals("[广州日报(45-1), 南方周末(45-7), 足球报(45-10)]",
				texts(cart, R.id.txt_newspaper_groupsTitle).toString());
		// 678.00 = 330 + 156 + 192, so 足球报 costs 192 a year.
		assertEquals("678.00", cart.txtSunMoney.getText().toString());

		((Spinner) cart.findViewById(R.id.spin_newspaper_rssNum)).setSelection(1);
		Host.idle();
		// Selecting 1 in the copies spinner makes two copies of the first paper: 678 + 330 = 1008.
		assertEquals("1008.00", cart.txtSunMoney.getText().toString());
		((Spinner) cart.findViewById(R.id.spin_newspaper_startTime)).setSelection(6);
		Host.follow(cart);
		assertEquals("[165.00]", texts(cart, R.id.txt_newspaper_price).toString());
		// Starting in July halves the first paper's price to 165, and two copies bring the total
		// back: 2 × 165 + 156 + 192 = 678.
		assertEquals("678.00", cart.txtSunMoney.getText().toString());

		// Index 2 is the third delete icon found depth-first. After the delete only the first two
		// papers remain, and 678 − 192 = 486.
		all(cart.findViewById(R.id.exp_newspaper_orderList), R.id.img_newspaper_del).get(2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_del_confirg).performClick();
		settle();
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("[广州日报(45-1), 南方周末(45-7)]", texts(cart, R.id.txt_newspaper_groupsTitle).toString());
		assertEquals("486.00", cart.txtSunMoney.getText().toString());

		// The third follow after next step is the order confirmation screen.
		cart.findViewById(R.id.btn_newspaper_nextStep).performClick();
		Host.follow(cart);
		Host.follow(cart);
		OrderConfirmActivity confirm = (OrderConfirmActivity) Host.follow(cart);
		Host.follow(confirm); // goods, shipping modes and pay types
		Host.follow(confirm); // first price, for self pickup
		assertEquals("报刊订阅", text(confirm, R.id.textView_order_business_type));
		assertEquals("[广州日报, 南方周末]", texts(confirm, R.id.service_child_view, R.id.txt_orderaffirm_name).toString());
		confirm.findViewById(R.id.item_address_info_n).performClick();
		Host.pickAddress(confirm, 18, "李四");
		confirm.findViewById(R.id.buttonZGYL).performClick();
		Host.follow(confirm);
		assertEquals("496.00", text(confirm, R.id.textViewPayTotal)); // 330 + 156 + 10 delivery
		confirm.findViewById(R.id.buttonOrderConfirm).performClick();
		Host.follow(confirm); // order created
		OrderPayActivity pay = (OrderPayActivity) Host.launch(shadowOf(confirm).getNextStartedActivity());
		assertEquals("496.00  元", text(pay, R.id.payMonyVal));
		pay.findViewById(R.id.payButton).performClick();
		Host.follow(pay); // payment serial numbers
		Host.follow(pay); // the UnionPay stand-in
		assertEquals("支付失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		papers.findViewById(R.id.public_title_setting).performClick();
		next(papers, OrderListActivity.class);
		// Once the order is placed, the cart opens empty and shows the no-data toast.
		assertEquals("没有找到数据", ShadowToast.getTextOfLatestToast()); // the cart is cleared
		MainActivity main = MainActivity.mainActivity;
		main.findViewById(R.id.btn_item_main).performClick();
		Host.idle();
		Host.follow(main);
		ListView orders = (ListView) main.findViewById(R.id.public_listview);
		orders.getAdapter().getView(0, null, orders).performClick();
		Activity details = Host.follow(main);
		Host.follow(Host.follow(Host.follow(Host.follow(details)))); // order, papers, organisation, invoice
		// The order number shown on the pay screen must match the one in the order's details.
		assertEquals(text(pay, R.id.oraderVal), text(details, R.id.activity_order_details_order_orderNumber));
		assertEquals("496.00元", text(details, R.id.activity_order_costdetails_order_latefees));
		// %1$s reuses the one year argument for all four dates. The rows read: number, code, name,
		// start, end and copies, so 广州日报 runs from July with 2 copies.
		assertEquals(String.format("[1, 45-1, 广州日报, %1$s-07-01, %1$s-12-31, 2, 2, 45-7, 南方周末, %1$s-01-01, %1$s-12-31, 1]",
				year), texts(details, R.id.activity_order_details_serviceinfo_LinearLayout,
						R.id.activity_order_details_serviceinfo_item_service_value).toString());
	}

	@Test
	public void cancelledScanSeveralMatchesAndClosedPaper() throws Exception {
		// Not logged in, which the next-step check in the following test relies on.
		NewspaperMainActivity papers = openPapers(Host.startApp());
		XListView list = (XListView) papers.findViewById(R.id.listview_newspaper1);

		// No zxing.code is set, so the scan fails with a toast and no screen is started.
		papers.findViewById(R.id.img_newspaper_zxing).performClick();
		Host.follow(papers);
		assertEquals("获取条码数据失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(papers).peekNextStartedActivityForResult());

		// A code that matches three papers fills the list with them instead of opening one paper's
		// details.
		System.setProperty("zxing.code", "南方");
		papers.findViewById(R.id.img_newspaper_zxing).performClick();
		Host.follow(papers);
		Host.follow(papers);
		assertEquals(3, rows(list));
		assertNull(shadowOf(papers).peekNextStartedActivityForResult());

		search(papers, "收获");
		NewspaperDetailActivity detail = open(papers, 1);
		// rss1Detail on a paper past its subscription period is refused with a toast.
		detail.findViewById(R.id.btn_newspaper_rss1Detail).performClick();
		Host.follow(detail);
		assertEquals("本报刊已经超过订阅期限，请选择其他报刊。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).peekNextStartedActivityForResult());
	}

	@Test
	public void copiesStopAtTheLimitAndNextStepWantsLoginAndPapers() throws Exception {
		NewspaperMainActivity papers = openPapers(Host.startApp());
		search(papers, "读者");
		NewspaperDetailActivity detail = open(papers, 1);
		OrderListActivity cart = null;
		// The fourth add is refused at the three-copy limit, so the total stays 3 × 120 = 360.
		for (int i = 0; i < 4; i++) {
			detail.findViewById(R.id.btn_newspaper_rssDetail).performClick();
			cart = next(detail, OrderListActivity.class);
		}
		assertEquals("每份报纸最多可以订阅3份，请选择其他报纸！", ShadowToast.getTextOfLatestToast());
		assertEquals("360.00", cart.txtSunMoney.getText().toString());
		assertEquals("3", cart.txtSunNumber.getText().toString());

		cart.findViewById(R.id.btn_newspaper_nextStep).performClick();
		// Next step without a login sends the user to the login screen.
		assertEquals("请先登录！再点击下一步！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(cart).peekNextStartedActivityForResult().intent.getComponent().getClassName());

		// The first delete icon found clears the whole cart, which also turns off next step.
		cart.findViewById(R.id.img_newspaper_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_del_confirg).performClick();
		assertEquals("购物车清空完成", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00", cart.txtSunMoney.getText().toString());
		assertFalse(cart.findViewById(R.id.btn_newspaper_nextStep).isEnabled());

		papers.findViewById(R.id.public_title_setting).performClick();
		cart = next(papers, OrderListActivity.class);
		assertEquals("没有找到数据", ShadowToast.getTextOfLatestToast());
		cart.findViewById(R.id.btn_newspaper_nextStep).performClick();
		assertEquals("购物车中没有报纸信息！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zeroCopiesAreRefusedAndAPlacedPreOrderReadsBack() throws Exception {
		Host.startApp();
		NewspaperMainActivity papers = openPapers(Host.login(AccountDesk.READY_PHONE, AccountDesk.READY_PASSWORD));
		search(papers, "足球报");
		NewspaperDetailActivity detail = open(papers, 1);
		detail.findViewById(R.id.btn_newspaper_rssDetail).performClick();
		OrderListActivity cart = next(detail, OrderListActivity.class);

		// Zero copies make the gateway reject the order, so no screen is started.
		cart.listData.get(0).setCount(0);
		cart.findViewById(R.id.btn_newspaper_nextStep).performClick();
		Host.follow(cart);
		Host.follow(cart);
		assertEquals("增加订单失败！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).peekNextStartedActivityForResult());

		cart.listData.get(0).setCount(1);
		cart.findViewById(R.id.btn_newspaper_nextStep).performClick();
		Host.follow(cart);
		Host.follow(cart);
		Map<?, ?> order = (Map<?, ?>) shadowOf(cart).getNextStartedActivityForResult().intent
				.getSerializableExtra("intentTag");
		// The first serviceInfo entry begins with the pre-order number, which is read as the part
		// before the first "/".
		String preOrder = ((List<?>) order.get("serviceInfo")).get(0).toString().split("/")[0];

		OrderListLogic logic = new OrderListLogic();
		// Sends the pre-order query; reply() then finishes that request and hands its reply to the
		// parser.
		logic.callService_4453295(preOrder, 95, cart);
		List<OrderBean> records = logic.praseResult_4453295(reply(cart));
		assertEquals(1, records.size());
		assertEquals("足球报 0101-1231 ×1", line(records.get(0)).split(" =")[0]);
	}

	private static NewspaperMainActivity openPapers(MainActivity main) throws Exception {
		main.findViewById(R.id.main_item_newspaper).performClick();
		NewspaperMainActivity papers = (NewspaperMainActivity) Host.follow(main);
		Host.follow(papers);
		return papers;
	}

	private static void search(NewspaperMainActivity papers, String query) throws Exception {
		((EditText) papers.findViewById(R.id.edit_newspaper_search1)).setText(query);
		papers.findViewById(R.id.btn_newspaper_search1).performClick();
		Host.follow(papers);
	}

	/** Opens the list's row (1 is the first, after the pull-to-refresh header) up to its details. */
	private static NewspaperDetailActivity open(NewspaperMainActivity papers, int row) throws Exception {
		ListView list = (ListView) papers.findViewById(R.id.listview_newspaper1);
		assertTrue(list.getItemAtPosition(row) instanceof NewspaperBean);
		list.performItemClick(null, row, 0);
		return next(papers, NewspaperDetailActivity.class);
	}

	/** Runs the requests a screen sends until it starts a screen of the given type. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Activity next = from;
		// follow is always called on from, not on the screen it returned, because the request
		// screens are started by from.
		while (!type.isInstance(next)) {
			next = Host.follow(from);
		}
		settle();
		return (T) next;
	}

	/** Waits for the work the screens gave the app's thread pool and runs what it posted back. */
	private static void settle() throws Exception {
		// The loop polls for at most 10 seconds while tasks are running or queued. The last idle
		// runs whatever the final tasks posted to the main looper.
		long end = System.currentTimeMillis() + 10000;
		do {
			Host.idle();
		} while ((ThreadPool.THREAD_POOL_EXECUTOR.getActiveCount() > 0
				|| !ThreadPool.THREAD_POOL_EXECUTOR.getQueue().isEmpty()) && System.currentTimeMillis() < end);
		Host.idle();
	}

	/** The reply of the request a screen sent last, as the screen would get it. */
	private static String reply(Activity from) throws Exception {
		IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		// Host.finish completes the request screen, and its result intent carries the reply under
		// keyReturnedStr.
		Activity wait = Host.finish(request.intent);
		return shadowOf(wait).getResultIntent().getStringExtra("keyReturnedStr");
	}

	/**
	 * Formats a record as "name start-end ×count = total". The test compares only the part before
	 * " =".
	 */
	private static String line(OrderBean record) {
		return record.getName() + " " + record.getStartTime() + "-" + record.getEndTime() + " ×" + record.getCount()
				+ " = " + record.getSunMoney();
	}

	private static int rows(ListView list) {
		// Counts only data rows. For example, 20 papers with one header and one footer give
		// getCount() 22 and return 20.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static List<String> texts(Activity activity, int id) {
		// Looks in the cart's expandable order list by default.
		return texts(activity, R.id.exp_newspaper_orderList, id);
	}

	private static List<String> texts(Activity activity, int list, int id) {
		List<String> texts = new ArrayList<String>();
		for (View view : all(activity.findViewById(list), id)) {
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}

	/**
	 * Walks the tree depth-first and includes root itself, so the views come back in layout order;
	 * tests index into that order.
	 */
	private static List<View> all(View root, int id) {
		List<View> found = new ArrayList<View>();
		if (root.getId() == id) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}
}
