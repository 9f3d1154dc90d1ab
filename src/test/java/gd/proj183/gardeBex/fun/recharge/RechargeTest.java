/*
 * Drives the recharge screen through Host: open taps the main menu entry, type sets the phone
 * field, and each Host.follow after typing answers one lookup, in the order region, operator, face
 * values. faceValues flattens the rows of the recharge_money grid into one list in drawn order,
 * texts reads their labels, background gives the drawable resource an operator button was drawn
 * from, and next taps Next and returns the intentTag map of the screen it started.
 */
package gd.proj183.gardeBex.fun.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static gd.proj183.Host.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.order.OrderConfirmActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A phone number's operator and face values, a picked value sent to order confirmation. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Test
	public void numberFindsItsOperatorAndAPickedValueReachesOrderConfirmation() throws Exception {
		Host.startApp();
		RechargeActivity recharge = open(Host.login("13800138000", "123456"));
		type(recharge, "13800138000");
		Host.follow(recharge); // where the number is registered: Guangdong
		Host.follow(recharge); // its operator
		Host.follow(recharge); // the operator's face values
		// The operator found for the number shows through its button's selected drawable.
		assertEquals(R.drawable.icon_cmcc_selected, background(recharge, R.id.carrieroperator_10086));
		List<TextView> values = faceValues(recharge);
		assertEquals(Arrays.asList("30", "50", "100", "200", "300", "500"), texts(values));

		// Index 2 is the third value, 100, which the order carries as 100.00 in serviceInfo and
		// obj.
		values.get(2).performClick();
		Map<String, Object> order = next(recharge, OrderConfirmActivity.class);
		assertEquals(Arrays.asList("13800138000/02/110102/0000/100.00/"), order.get("serviceInfo"));
		Map<?, ?> shown = (Map<?, ?>) order.get("obj");
		assertEquals("中国移动", shown.get("rechargeInfo"));
		assertEquals("100.00", shown.get("recharge_money"));
	}

	@Test
	public void numberOutsideGuangdongAsksFirstAndAShortNumberIsRefused() throws Exception {
		RechargeActivity recharge = open(Host.startApp());
		// more than 11 characters: the separators are dropped and the digits written back
		type(recharge, "186-0100-1234");
		// The field is rewritten to the eleven digits, e.g. 186-0100-1234 becomes 18601001234,
		// before the lookup runs.
		assertEquals("18601001234", text(recharge, R.id.recharge_phoneNumber));
		Host.follow(recharge); // registered in Beijing
		// The question comes as a dialog, found as the latest one Robolectric recorded.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("该号码不是广东省的手机号码，是否继续充值?",
				((TextView) ask.findViewById(R.id.public_dialog_content)).getText().toString());
		// The left button continues, so the operator and face-value lookups run; this number gets
		// five values instead of six.
		click(ask, R.id.public_dialog_left_bt);
		Host.follow(recharge);
		Host.follow(recharge);
		assertEquals(Arrays.asList("30", "50", "100", "200", "300"), texts(faceValues(recharge)));

		// Ten digits are refused at Next with a toast, and peeking shows nothing new was started.
		type(recharge, "1860100123");
		Intent before = shadowOf(recharge).peekNextStartedActivity();
		recharge.findViewById(R.id.recharge_next_btn).performClick();
		assertEquals("手机号码不足11位,请修改..", ShadowToast.getTextOfLatestToast());
		assertSame(before, shadowOf(recharge).peekNextStartedActivity());
	}

	@Test
	public void answeringNoLocksTheOperatorsAndAnUnknownOperatorIsPickedByHand() throws Exception {
		RechargeActivity recharge = open(Host.startApp());
		type(recharge, "18601001234");
		Host.follow(recharge);
		// The right button declines: the operator buttons are disabled and the face values hidden.
		click(ShadowDialog.getLatestDialog(), R.id.public_dialog_right_bt);
		assertFalse(recharge.findViewById(R.id.carrieroperator_10000).isEnabled());
		assertEquals(View.GONE, recharge.findViewById(R.id.recharge_money).getVisibility());

		type(recharge, "17012345678"); // neither its segment nor its prefix is known
		Host.follow(recharge);
		// Continuing leads to an operator lookup that finds nothing, so a toast asks for a pick by
		// hand.
		click(ShadowDialog.getLatestDialog(), R.id.public_dialog_left_bt);
		Host.follow(recharge);
		assertEquals("该手机号码未找到运营商,请手动选择运营商...", ShadowToast.getTextOfLatestToast());
		// The hand-picked operator starts the face-value lookup that the follow answers.
		recharge.findViewById(R.id.carrieroperator_10000).performClick();
		Host.follow(recharge);
		assertEquals(R.drawable.icon_ctcc_selected, background(recharge, R.id.carrieroperator_10000));
		assertEquals(Arrays.asList("50", "100", "200", "300"), texts(faceValues(recharge)));
	}

	private static RechargeActivity open(Activity main) throws Exception {
		main.findViewById(R.id.main_item_recharge).performClick();
		return (RechargeActivity) Host.follow(main);
	}

	private static void type(RechargeActivity recharge, String number) {
		((EditText) recharge.findViewById(R.id.recharge_phoneNumber)).setText(number);
	}

	private static void click(Dialog dialog, int button) throws Exception {
		dialog.findViewById(button).performClick();
		// idle lets tasks queued by the click run before the caller checks the screen.
		Host.idle();
	}

	/** Taps Next: the map for order confirmation, given to it or (when nobody is in) to login first. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> next(Activity recharge, Class<?> to) {
		recharge.findViewById(R.id.recharge_next_btn).performClick();
		Intent started = shadowOf(recharge).getNextStartedActivity();
		assertEquals(to.getName(), started.getComponent().getClassName());
		return (Map<String, Object>) started.getSerializableExtra("intentTag");
	}

	private static List<TextView> faceValues(Activity recharge) {
		List<TextView> values = new ArrayList<TextView>();
		// recharge_money holds rows of value views; the casts need every row to be a ViewGroup and
		// every cell a TextView.
		ViewGroup rows = recharge.findViewById(R.id.recharge_money);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				values.add((TextView) row.getChildAt(j));
			}
		}
		return values;
	}

	private static List<String> texts(List<TextView> views) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : views) {
			texts.add(view.getText().toString());
		}
		return texts;
	}

	private static int background(Activity activity, int id) {
		View view = activity.findViewById(id);
		// getCreatedFromResId gives the drawable's resource id, so the test can tell which icon a
		// button shows.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
