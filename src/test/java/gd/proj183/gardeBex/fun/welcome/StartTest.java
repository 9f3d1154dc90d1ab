/*
 * Starts the app the way the launcher does and checks what the start left behind: the organisation
 * code and the entries on the main screen. The texts helper walks the view tree depth first and
 * collects the non-empty text of shown TextViews in layout order. The output is printed for
 * inspection only. The check requires just five named entries, so extra entries do not fail the
 * test.
 */
package gd.proj183.gardeBex.fun.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.fun.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: the launcher checks for updates, unpacks the config, loads the
 * dictionary, asks the gateway for the organisation and the function list, and opens MainActivity;
 * prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesMainScreenWithTheGatewaysFunctions() throws Exception {
		MainActivity main = Host.startApp();

		// This organisation code is filled in during start from the gateway's reply.
		assertEquals("52503500", GlobalData.getInstance().getSystemBean().getOrganizationCode());
		List<String> entries = texts(main.findViewById(R.id.main_fun_zone), new ArrayList<String>());
		System.out.println("== " + main.getString(R.string.app_name) + " ==");
		System.out.println("functions: " + entries);
		System.out.println("bottom bar: " + texts(main.findViewById(R.id.ll_bottom_bar), new ArrayList<String>()));
		// The collected list is the failure message, so a failed run shows what the screen
		// actually held.
		assertTrue(entries.toString(), entries.containsAll(List.of("报刊订阅", "电费缴纳", "手机充值", "交通违法", "年票购买")));
	}

	/**
	 * Adds into the caller's list and returns that same list, so one list gathers the whole tree.
	 * A view inside a hidden ancestor fails isShown and is skipped, even though its own children
	 * are still walked.
	 */
	private static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}
}
