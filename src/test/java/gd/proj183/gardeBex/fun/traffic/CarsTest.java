/*
 * Drives the user center's car list through Host and the CarDesk and AccountDesk gateway fixtures:
 * each test empties the car store, logs in, and reaches the list with center and cars, which
 * answer the list's two car requests. add opens the add screen from the title button, fills it
 * with CarScreens.saveNewCar and reloads the list on return, so texts reads the rows as drawn
 * then. The 1400dp-high window qualifier matters because texts collects only visible views.
 */
package gd.proj183.gardeBex.fun.traffic;

import static gd.proj183.gardeBex.fun.traffic.CarScreens.saveNewCar;
import static gd.proj183.gardeBex.fun.traffic.CarScreens.shown;
import static gd.proj183.gardeBex.fun.traffic.CarScreens.texts;
import static gd.proj183.gardeBex.fun.traffic.CarScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import gateway.AccountDesk;
import gateway.CarDesk;
import gd.proj183.Host;
import gd.proj183.R;
import gd.proj183.gardeBex.fun.main.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member's cars in the user center: listed, added, removed, taken over. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class CarsTest {

	@Test
	public void vipCarInfoListsTheMembersCarsAsTheyAreAddedAndRemoved() throws Exception {
		// Clearing first makes the list start empty whatever earlier tests added, so the empty tip
		// shows.
		CarDesk.clearCars();
		Activity cars = vipCars(AccountDesk.READY_PHONE, AccountDesk.READY_PASSWORD);
		assertEquals(View.VISIBLE, cars.findViewById(R.id.public_tip_img).getVisibility());

		// Plates are typed without their city prefix and listed with it.
		add(cars, "A12345", "张三");
		add(cars, "B67890", "李四");
		assertEquals(Arrays.asList("粤A12345", "粤B67890"), texts(cars, R.id.textViewVIPCarListviewCarNum));
		assertEquals(Arrays.asList("张三", "李四"), texts(cars, R.id.textViewVIPCarListViewCarOwner));
		assertEquals(Arrays.asList("小型汽车", "小型汽车"), texts(cars, R.id.textViewVIPCarListviewCarType));

		// Clicking the first row opens its edit screen, where the plate is shown but cannot be
		// edited.
		shadowOf((ListView) cars.findViewById(R.id.listViewVipCarInfo)).performItemClick(0);
		Activity edit = Host.follow(cars);
		assertEquals("粤A12345", texts(edit, R.id.editTextUpdateCarNum).get(0));
		assertFalse(edit.findViewById(R.id.editTextUpdateCarNum).isEnabled());
		// Here the title's setting button asks to delete; after the confirmation the screen closes
		// once the gateway answers.
		edit.findViewById(R.id.public_title_setting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_del_confirg).performClick();
		Host.follow(edit);
		assertTrue(edit.isFinishing());
		// Returning and following reloads the list, leaving only the second car.
		Host.follow(Host.returnTo(cars));
		assertEquals(Collections.singletonList("粤B67890"), texts(cars, R.id.textViewVIPCarListviewCarNum));
	}

	@Test
	public void carAnotherMemberHoldsIsTakenOverOnlyWithItsOwnersName() throws Exception {
		CarDesk.clearCars();
		// A second account is opened so that it can take over a car the ready account added.
		AccountDesk.openAtCounter("13600136009", "王五", "440106198502024444", "abc123");
		Activity center = center(AccountDesk.READY_PHONE, AccountDesk.READY_PASSWORD);
		add(cars(center), "A12345", "张三");
		// Tapping activity_layout and confirming with the left button ends the ready account's
		// session, so the next login is the second account's.
		Host.returnTo(center).findViewById(R.id.activity_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_left_bt).performClick();
		Host.follow(center);
		Host.returnTo(MainActivity.mainActivity);
		Activity cars = cars(centerOf(Host.login("13600136009", "abc123")));

		Activity add = addScreen(cars);
		type(add, R.id.editTextUpdateCarNum, "A12345");
		// A plate another member holds makes the add screen ask for the owner's name in a dialog.
		Host.follow(add);
		Dialog owner = ShadowDialog.getLatestDialog();
		name(owner, "李四");
		owner.findViewById(R.id.button_carMaster_dialog_sure).performClick();
		// A wrong name is refused with a toast and the dialog stays for another try.
		assertEquals("车主姓名不正确", ShadowToast.getTextOfLatestToast());
		name(owner, "张三");
		owner.findViewById(R.id.button_carMaster_dialog_sure).performClick();
		// With the right name two answers complete the takeover and the screen closes.
		Host.follow(add);
		Host.follow(add);
		assertTrue(add.isFinishing());
		Host.follow(Host.returnTo(cars));
		assertEquals(Collections.singletonList("粤A12345"), texts(cars, R.id.textViewVIPCarListviewCarNum));

		// Adding a plate already held by this member is refused at once with a toast, and the add
		// screen closes.
		add = addScreen(cars);
		type(add, R.id.editTextUpdateCarNum, "A12345");
		Host.follow(add);
		assertEquals("该车已登记您名下", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
	}

	/** A user logs in and opens the car list from the user center. */
	private static Activity vipCars(String phone, String password) throws Exception {
		return cars(center(phone, password));
	}

	private static Activity center(String phone, String password) throws Exception {
		Host.startApp();
		return centerOf(Host.login(phone, password));
	}

	private static Activity centerOf(MainActivity main) throws Exception {
		main.findViewById(R.id.public_title_setting).performClick();
		return Host.follow(main);
	}

	/** The car list opened from the user center, once its two car list requests are answered. */
	private static Activity cars(Activity center) throws Exception {
		center.findViewById(R.id.more_txt_vipcarRelativeLayout).performClick();
		Activity cars = Host.follow(center);
		Host.follow(cars);
		Host.follow(cars);
		return cars;
	}

	private static Activity addScreen(Activity cars) throws Exception {
		cars.findViewById(R.id.public_title_setting).performClick();
		return Host.follow(cars);
	}

	/** Adds a registered car from the car list with its frame and engine numbers, back to the list. */
	private static void add(Activity cars, String number, String owner) throws Exception {
		// The engine and frame numbers follow the plate's first letter: plates starting with A get
		// one fixed pair, all others the other.
		saveNewCar(addScreen(cars), number, owner, number.startsWith("A") ? "E7K832145" : "D9X551872",
				number.startsWith("A") ? "LSVAB4BR2DN561234" : "LFV2A21K4D3045678");
		Host.follow(Host.returnTo(cars));
	}

	private static void name(Dialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.editText_carMasterdialog_name)).setText(text);
	}
}
