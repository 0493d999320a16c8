/*
 * Checks that a place picked on the map replaces the device location in forecast requests. It also
 * checks that clearing the pick brings the device location back. The server records the last place
 * asked for under each registration token. So the test reads the token from the gcm preferences
 * and, after each window focus, waits for that entry to change.
 */
package it.garronex.bvsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import it.garronex.bvsun.activity.BaseMainActivity;
import it.garronex.bvsun.activity.MainActivity;
import it.garronex.bvsun.activity.MapsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class MapsTest extends AppHarness {

	/**
	 * A down event and an up event at the same point and time make a tap at view coordinates x, y.
	 */
	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Opens the map from the main list, lets pick act on it, presses select and hands the result back. */
	private void pick(MainActivity main, java.util.function.Consumer<View> pick) {
		// Finds the change-place row by its text rather than by a fixed position.
		click(main.getListView(), rows(main.getListView()).indexOf("Vai in vacanza? Cambia località"));
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, request.intent).setup().get();
		pick.accept(maps.getSupportFragmentManager().findFragmentById(R.id.map).getView());
		maps.findViewById(R.id.selectButton).performClick();
		// Pressing select must finish the map; its result code and data are then passed to the
		// main activity by hand.
		assertTrue(maps.isFinishing());
		shadowOf(main).receiveResult(request.intent, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
	}

	private String placeAskedFor(ActivityController<MainActivity> c, String before) throws Exception {
		c.windowFocusChanged(true);
		// This is the registration id kept under the gcm preferences, and it keys server.places;
		// it reads as "" before registration.
		String token = c.get().getSharedPreferences("gcm", 0).getString("registration_id", "");
		// Waiting for a value different from before keeps a stale entry from the previous request
		// from being taken as the answer.
		await("a forecast request", () -> server.places.containsKey(token) && !server.places.get(token).equals(before));
		return server.places.get(token);
	}

	@Test
	public void tappedPlaceIsForecastThenTheDevicePlaceAgain() throws Exception {
		acceptSkin(3);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		MainActivity main = c.get();
		// Registration must finish first, because places are keyed by the token it stores.
		await("registration", () -> !server.registrations.isEmpty());
		main.onLocationChanged(place(45.0, 9.0));
		String device = placeAskedFor(c, "");
		// The place reaches the server as "lat,lon" in Java's default double text, so 45.0 stays
		// "45.0".
		assertEquals("45.0,9.0", device);

		// A tap 100 px right of the map's centre should land east of 9.0, at about the same
		// latitude.
		pick(main, area -> tap(area, area.getWidth() / 2f + 100, area.getHeight() / 2f));
		Location picked = BaseMainActivity.selectedLocation;
		assertEquals(45.0, picked.getLatitude(), 0.01);
		assertTrue(picked.getLongitude() > 9.05 && picked.getLongitude() < 9.5);
		assertEquals(picked.getLatitude() + "," + picked.getLongitude(), placeAskedFor(c, device));

		// Clicking the map's first child clears the pick. selectedLocation becomes null, and the
		// device place is asked for again.
		pick(main, area -> ((ViewGroup) area).getChildAt(0).performClick());
		assertNull(BaseMainActivity.selectedLocation);
		assertEquals(device, placeAskedFor(c, picked.getLatitude() + "," + picked.getLongitude()));
	}
}
