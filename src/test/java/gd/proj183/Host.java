package gd.proj183;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.proj183.routdata.common.address.AddressMainActivity;
import com.gd.proj183.routdata.common.bean.AddressBean;

import gateway.GatewayServer;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.database.CommonDao;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.WaitActivity;
import gd.proj183.gardeBex.fun.main.MainActivity;
import gd.proj183.gardeBex.fun.main.WeatherSer;
import gd.proj183.gardeBex.fun.welcome.WelcomeActivity;
import gd.proj183.gdpost.db.PostDBHelper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays Android's part for the tests and the start command: starts the gateway replacement,
 * points the config path at the app's files folder as the device would, launches each screen
 * that the app starts, runs WaitActivity requests and hands their results back.
 */
public final class Host {

	private static final long TIMEOUT_MS = 30000;
	/** The lifecycle of each screen launched here, to bring it back to the front. */
	private static final Map<Activity, ActivityController<? extends Activity>> SCREENS = new WeakHashMap<Activity, ActivityController<? extends Activity>>();

	private Host() {
	}

	/** A fresh app: gateway up, config path in the files folder, no cached config or database. */
	public static GatewayServer boot() throws Exception {
		GatewayServer gateway = GatewayServer.start();
		DataDictionaryUtil.mConfigFullPath = RuntimeEnvironment.getApplication().getFilesDir()
				+ "/GD_PROJ183.conf";
		reset(DataDictionaryUtil.class, "mConfigStr");
		reset(CommonDao.class, "mDbAccess");
		reset(PostDBHelper.class, "dbConn");
		Field weather = WeatherSer.class.getDeclaredField("BASICHTTP"); // the weather service
		weather.setAccessible(true);
		weather.set(null, GatewayServer.URL + "/cityinfo/");
		return gateway;
	}

	/** Runs the launcher until MainActivity shows, and returns it. */
	public static MainActivity startApp() throws Exception {
		boot();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Activity next = welcome;
		while (!(next instanceof MainActivity)) {
			next = follow(next);
		}
		return (MainActivity) next;
	}

	/**
	 * Waits for the next screen that {@code from} starts. A WaitActivity request is run against
	 * the gateway and its result handed back to {@code from}, which is then returned; any other
	 * screen is created and returned.
	 */
	public static Activity follow(Activity from) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (System.currentTimeMillis() < end) {
			IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
			if (started != null) {
				return started.requestCode < 0 ? launch(started.intent)
						: answer(from, started.intent, started.requestCode);
			}
			idle();
		}
		throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
	}

	/** Creates the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		SCREENS.put(screen.get(), screen);
		idle();
		return screen.get();
	}

	/**
	 * Brings a screen back to the front after the screens started above it have closed: stopped,
	 * restarted and resumed, as the system would.
	 */
	public static <T extends Activity> T returnTo(T activity) throws Exception {
		SCREENS.get(activity).pause().stop().restart().start().resume();
		idle();
		return activity;
	}

	/**
	 * Logs in from the running main screen as a user would: the title's login button, the
	 * account and password typed on LoginActivity, log_btn_login and the requests that follow.
	 * Returns the main screen, back in front and showing the logged-in title.
	 */
	public static MainActivity login(String account, String password) throws Exception {
		MainActivity main = MainActivity.mainActivity;
		main.findViewById(R.id.public_title_setting).performClick();
		Activity login = follow(main);
		((EditText) login.findViewById(R.id.login_edit_account)).setText(account);
		((EditText) login.findViewById(R.id.login_edit_pw)).setText(password);
		login.findViewById(R.id.log_btn_login).performClick();
		while (!login.isFinishing()) {
			follow(login);
		}
		if (!GlobalData.getInstance().isLogin()) {
			throw new AssertionError(account + " is not logged in: " + ShadowToast.getTextOfLatestToast());
		}
		return returnTo(main);
	}

	/**
	 * Runs a request screen to its end and hands its result to the screen that asked, under the
	 * request code it asked with.
	 */
	public static Activity answer(Activity from, Intent request, int requestCode) throws Exception {
		Activity wait = finish(request);
		shadowOf(from).callOnActivityResult(requestCode, shadowOf(wait).getResultCode(),
				shadowOf(wait).getResultIntent());
		idle();
		return from;
	}

	/** Creates the screen a request names and runs it until it finishes; returns it. */
	public static Activity finish(Intent request) throws Exception {
		Activity wait = launch(request);
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!wait.isFinishing()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(wait.getClass().getSimpleName() + " did not finish");
			}
			idle();
		}
		return wait;
	}

	/** Idles until the condition holds or the time is up; the caller asserts what it waited for. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			idle();
		}
	}

	/** Runs what the main thread has queued and gives background threads a moment. */
	public static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of a screen's TextView. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of a TextView inside a view, e.g. a list row. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Answers the address screen that order confirmation opened with the address picked there. */
	public static void pickAddress(Activity confirm, int requestCode, String name) throws Exception {
		IntentForResult started = shadowOf(confirm).getNextStartedActivityForResult();
		assertEquals(AddressMainActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		AddressBean address = new AddressBean();
		address.setD44_70_RD_CONN_NAME(name);
		address.setD44_70_RD_CONN_TEL("13900001111");
		address.setD44_70_RD_ALL_ADRESS("广东省,广州市,天河区,体育西路1号");
		address.setD44_70_RD_YBHM("510000");
		address.setD44_70_RD_CITYCODE("440100");
		shadowOf(confirm).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("obj", address));
		idle();
	}

	/** The request that a screen sent to the gateway through WaitActivity. */
	public static boolean isRequest(Intent intent) {
		return WaitActivity.class.getName().equals(intent.getComponent().getClassName());
	}

	private static void reset(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
