package gd.proj183.gardeBex.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.powerFee.PowerFeeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2: the main screen's function grid comes from the gateway's list and opens its screens; the
 * weather strip shows the forecast of the city where the phone is.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void openFunctionEntryStartsItsScreenAndSwitchedOffEntryDoesNot() throws Exception {
		Host.boot().function("1101", "手机充值", "02");
		MainActivity main;
		try {
			main = Host.startApp();
		} finally {
			Host.boot().function("1101", "手机充值", "01");
		}

		main.findViewById(R.id.main_item_powerfee).performClick();
		assertEquals(PowerFeeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		View off = main.findViewById(R.id.main_item_recharge_off);
		assertEquals(View.VISIBLE, off.getVisibility());
		assertNull(main.findViewById(R.id.main_item_recharge));
	}

	@Test
	public void theWeatherStripShowsTheForecastOfTheLocatedCity() throws Exception {
		MainActivity main = Host.startApp();
		TextView weather = (TextView) main.findViewById(R.id.weather_tx1);
		for (int i = 0; i < 100 && !weather.getText().toString().contains("多云"); i++) {
			Host.idle();
		}
		assertEquals("广州   多云", weather.getText().toString());
		assertEquals("30℃-22℃", ((TextView) main.findViewById(R.id.weather_tx2)).getText().toString());
	}
}
