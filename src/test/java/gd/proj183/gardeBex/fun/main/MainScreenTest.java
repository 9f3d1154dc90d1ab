/*
 * Starts the whole app through Host and checks the main screen as built from gateway data: the
 * function grid, the first-start guide with the advert pager and its dots, and the weather strip.
 * A test that alters GatewayServer state puts it back in a finally block, so the altered state
 * does not outlive that test.
 */
package gd.proj183.gardeBex.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gateway.GatewayServer;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.powerFee.PowerFeeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's function grid comes from the gateway's list and opens its screens; the
 * guide shows on the first start; the weather strip shows the forecast of the city where the phone is.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void openFunctionEntryStartsItsScreenAndSwitchedOffEntryDoesNot() throws Exception {
		// Setting function 1101 to state 02 before startup makes the grid show the recharge
		// entry's off view; the finally restores state 01 even if startup throws.
		GatewayServer.start().function("1101", "手机充值", "02");
		MainActivity main;
		try {
			main = Host.startApp();
		} finally {
			GatewayServer.start().function("1101", "手机充值", "01");
		}

		main.findViewById(R.id.main_item_powerfee).performClick();
		assertEquals(PowerFeeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		View off = main.findViewById(R.id.main_item_recharge_off);
		assertEquals(View.VISIBLE, off.getVisibility());
		// The live recharge view is absent from the layout, not just hidden, so findViewById
		// returns null.
		assertNull(main.findViewById(R.id.main_item_recharge));
	}

	@Test
	public void theGuideShowsOnTheFirstStartOnlyAndTheAdPagesMarkTheirDots() throws Exception {
		MainActivity main = Host.startApp();
		View guide = main.findViewById(R.id.guideView);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());

		ViewPager ads = (ViewPager) main.findViewById(R.id.guidePages);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.viewGroup);
		// There is one dot per advert page; after moving to page 1 and idling so the page-change
		// callback runs, that dot uses bg_red and page 0's dot uses bg_bule.
		assertEquals(ads.getAdapter().getCount(), dots.getChildCount());
		ads.setCurrentItem(1);
		Host.idle();
		assertEquals(R.drawable.bg_red, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_bule, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		// A second start in the same test must hide the guide, showing that it appears on the
		// first start only.
		assertEquals(View.GONE, Host.startApp().findViewById(R.id.guideView).getVisibility());
	}

	@Test
	public void theWeatherStripShowsTheForecastOfTheLocatedCity() throws Exception {
		MainActivity main = Host.startApp();
		TextView weather = (TextView) main.findViewById(R.id.weather_tx1);
		// The forecast arrives after startup, so the test polls until the condition text appears
		// before comparing the full strings.
		Host.await(() -> weather.getText().toString().contains("多云"));
		assertEquals("广州   多云", weather.getText().toString());
		assertEquals("30℃-22℃", ((TextView) main.findViewById(R.id.weather_tx2)).getText().toString());
	}
}
