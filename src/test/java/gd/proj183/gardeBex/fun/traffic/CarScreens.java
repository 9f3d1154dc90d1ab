package gd.proj183.gardeBex.fun.traffic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import gd.proj183.Host;
import gd.proj183.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** What the car tests do on screens: typing, finding shown views, screens that answer a result. */
public final class CarScreens {

	private CarScreens() {
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Fills in a new car on the add-car screen (plate without its city, owner, engine and frame
	 * numbers), saves it and waits until the screen closes.
	 */
	public static void saveNewCar(Activity add, String number, String owner, String engine, String frame)
			throws Exception {
		type(add, R.id.editTextUpdateCarNum, number);
		Host.follow(add);
		type(add, R.id.editTextUpdateCarOwner, owner);
		type(add, R.id.editTextUpdateEnginNum, engine);
		type(add, R.id.editTextUpdateCarFrame, frame);
		add.findViewById(R.id.buttonCarUpdateSave).performClick();
		Host.follow(add);
		Host.follow(add);
		assertTrue(add.isFinishing());
	}

	/** The shown views with an id, in the order they are drawn (rows of lists included). */
	public static List<View> shown(Activity screen, int id) {
		List<View> found = new ArrayList<View>();
		collect(screen.getWindow().getDecorView(), id, found);
		return found;
	}

	/** The texts of the shown views with an id. */
	public static List<String> texts(Activity screen, int id) {
		List<String> texts = new ArrayList<String>();
		for (View view : shown(screen, id)) {
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}

	private static void collect(View view, int id, List<View> found) {
		if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, found);
			}
		}
	}

	/**
	 * Opens the screen that {@code from} started for a result (not a gateway request), with its
	 * intent passed across as the system passes it (parcelled).
	 */
	public static Activity openForResult(Activity from) throws Exception {
		Host.idle();
		IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
		return Host.launch(parcelled(started.intent));
	}

	/** Hands the result of a closed screen back to the screen that started it, parcelled. */
	public static void returnResult(Activity from, Activity closed) throws Exception {
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		Host.returnTo(from);
		Intent result = shadowOf(closed).getResultIntent();
		shadowOf(from).receiveResult(started.intent, shadowOf(closed).getResultCode(),
				result == null ? null : parcelled(result));
		Host.idle();
	}

	private static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}
}
