/*
 * Tests the shake search for nearby post offices. Before each test a fake accelerometer is
 * registered, because the search needs a sensor to listen to. shake() sends one accelerometer
 * event to the registered listeners and idles, so the search starts. The tests check which office
 * markers appear on the map, with the default settings and after saved settings change the
 * distance, the kind of office or the shake switch. They also cover paging through results and
 * opening an office's details from the list.
 */
package gd.proj183.gdpost.vibrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;

import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The shake search for post offices near the stand-in location (Guangzhou), its list
 * and an office's details.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeSearchTest {

	/**
	 * Shared between the setup and shake(), so each sent event comes from the sensor the search
	 * registered with.
	 */
	private Sensor accelerometer;

	@Before
	public void deviceHasAnAccelerometer() {
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accelerometer);
	}

	@Test
	public void shakeFindsNearbyOfficesAndOneOpensItsDetails() throws Exception {
		MainActivity main = Host.startApp();
		main.findViewById(R.id.main_item_scan).performClick();
		VibratePostSearch search = (VibratePostSearch) Host.follow(main);

		shake();
		// The shake only starts the search, and this follow runs it and places the markers.
		Host.follow(search);
		// Marker titles are compared in the order they sit on the overlay.
		assertEquals(List.of("东风中路邮政所", "人民公园邮政所", "越秀南邮政支局", "北京路邮政所", "农林下路邮政所", "流花邮政支局"),
				markers(search));

		search.findViewById(R.id.viewbutton).performClick();
		VibrateListViewActivity list = (VibrateListViewActivity) Host.follow(search);
		Host.follow(list);
		ListView rows = list.findViewById(R.id.activity_vibrate_list);
		assertEquals(6, rows.getAdapter().getCount());
		// Each row's text begins with its 1-based position, so row index 2 reads 3、.
		assertEquals("3、   越秀南邮政支局", ((TextView) rows.getChildAt(2)).getText().toString());

		// Clicking row index 2, with id 2, opens that office's detail screen.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		VibrateItemViewActivity office = (VibrateItemViewActivity) Host.follow(list);
		assertEquals("越秀南邮政支局", text(office, R.id.nameVal));
		assertEquals("越华路112号", text(office, R.id.addrVal));
		assertEquals("510030", text(office, R.id.codeVal));
		assertEquals("营业时间08:30-17:30，办理邮政传统业务、邮政金融业务、代售火车票", text(office, R.id.busiVal));
	}

	@Test
	public void savedSettingsNarrowTheShakeSearch() throws Exception {
		VibrateSetActivity settings = openSettings();
		((Spinner) settings.findViewById(R.id.spinnerdef_dist)).setSelection(0);
		((Spinner) settings.findViewById(R.id.spinnerdef_chose)).setSelection(2);
		// Idling lets the spinners' selection listeners run, so the distance label is updated
		// before the check and the save.
		Host.idle();
		assertEquals("500", text(settings, R.id.textViewDistSpinner));
		settings.findViewById(R.id.saveButton).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Saving returns to the search screen, which then searches with the stored settings.
		VibratePostSearch search = (VibratePostSearch) Host.follow(settings);

		shake();
		Host.follow(search);
		// The narrower distance and office kind leave a single office.
		assertEquals(List.of("东风中路邮政所"), markers(search));
	}

	@Test
	public void shakeSwitchedOffInTheSettingsSearchesNothing() throws Exception {
		VibrateSetActivity settings = openSettings();
		((CheckBox) settings.findViewById(R.id.checkBox_true)).setChecked(false);
		((Spinner) settings.findViewById(R.id.spinnerdef_chose)).setSelection(3);
		Host.idle();
		settings.findViewById(R.id.saveButton).performClick();
		VibratePostSearch search = (VibratePostSearch) Host.follow(settings);

		shake();
		// With shake switched off, the event only brings up a toast, and no screen is started.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("摇一摇功能已关闭"));
		assertNull(shadowOf(search).getNextStartedActivityForResult());
		// the saved train-ticket option shows again when the settings reopen
		search.findViewById(R.id.setbutton).performClick();
		VibrateSetActivity again = (VibrateSetActivity) Host.follow(search);
		assertEquals(3, ((Spinner) again.findViewById(R.id.spinnerdef_chose)).getSelectedItemPosition());
	}

	@Test
	public void nextGroupPagesThroughTheOfficesAndStartsOverAfterTheLast() throws Exception {
		VibrateSetActivity settings = openSettings();
		((Spinner) settings.findViewById(R.id.spinnerdef_dist)).setSelection(2);
		Host.idle();
		settings.findViewById(R.id.saveButton).performClick();
		VibratePostSearch search = (VibratePostSearch) Host.follow(settings);

		shake();
		Host.follow(search);
		assertEquals(10, markers(search).size());
		search.findViewById(R.id.nextButton).performClick();
		Host.follow(search);
		assertEquals(List.of("三元里邮政所"), markers(search));
		search.findViewById(R.id.nextButton).performClick();
		Host.follow(search);
		assertEquals("东风中路邮政所", markers(search).get(0));
	}

	/** Main screen, shake entry, its settings button; the system pauses the covered search screen. */
	private VibrateSetActivity openSettings() throws Exception {
		MainActivity main = Host.startApp();
		main.findViewById(R.id.main_item_scan).performClick();
		VibratePostSearch search = (VibratePostSearch) Host.follow(main);
		search.findViewById(R.id.setbutton).performClick();
		VibrateSetActivity settings = (VibrateSetActivity) Host.follow(search);
		// The search screen is paused by hand, so it goes through the lifecycle a device would
		// give a covered screen.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(search);
		return settings;
	}

	void shake() throws InterruptedException {
		// The timestamp comes from System.nanoTime, so each event carries the current time.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 19.5f, 4f, 9.8f }).setTimestamp(System.nanoTime()).build());
		// Idling runs the work the listener posted in reply to the event.
		Host.idle();
	}

	static SensorManager sensors() {
		return RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
	}

	/** The titles of the office markers on the search screen's map. */
	static List<String> markers(VibratePostSearch search) {
		// The offices are the map's first overlay.
		MapView map = search.findViewById(R.id.bmapView);
		ItemizedOverlay<?> offices = (ItemizedOverlay<?>) map.getOverlays().get(0);
		List<String> titles = new ArrayList<String>();
		// Reads items by index until getItem throws IndexOutOfBoundsException, then returns the
		// titles gathered; an empty overlay gives an empty list.
		for (int i = 0;; i++) {
			try {
				titles.add(offices.getItem(i).getTitle());
			} catch (IndexOutOfBoundsException end) {
				return titles;
			}
		}
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
