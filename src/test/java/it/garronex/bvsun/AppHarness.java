/*
 * Base for the Robolectric tests. Before each test it creates an ApiServer with port 0 and points
 * the app at it through the bvsun.api.host system property. After each test it stops that server
 * and clears the property. Helpers seed the accepted-profile preferences, read the next started
 * activity, build locations and flatten list rows into text, so tests can assert on what the
 * screen shows.
 */
package it.garronex.bvsun;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import api.example.ApiServer;
import it.garronex.bvsun.activity.BaseMainActivity;
import it.garronex.bvsun.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app as Robolectric starts it, pointed at the stand-in server from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected ApiServer server;
	protected BVSunApp app;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer(0);
		System.setProperty("bvsun.api.host", server.url());
		app = (BVSunApp) RuntimeEnvironment.getApplication();
		// These fields are static and outlive a single test, so both are reset before each one.
		BaseMainActivity.currentLocation = null;
		BaseMainActivity.selectedLocation = null;
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("bvsun.api.host");
	}

	/** Runs the main looper until done, as the app's callbacks arrive there. */
	public static void await(String what, Callable<Boolean> done) throws Exception {
		// Up to 500 rounds with a 20 ms sleep each, so it gives up after roughly ten seconds plus
		// the time spent idling.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	protected void acceptSkin(int skin) {
		SharedPreferences.Editor e = app.getSharedPreferences(MainActivity.kPrefsName, 0).edit();
		// Writes the same four keys that the first-run pages set, so MainActivity starts as if the
		// profile was already accepted with this skin.
		e.putBoolean("intro", true).putBoolean("disclaimer", true).putInt("skin", skin).putBoolean("accepted", true).commit();
	}

	protected Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	public static Location place(double lat, double lon) {
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lon);
		return l;
	}

	/** Each row's texts as the list draws it, joined by " | ". */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row each time, so rows never
			// share a recycled view.
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	public static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder s = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texts(((ViewGroup) v).getChildAt(i));
			// Empty texts are skipped, so blank views add no separator. For example, children "A",
			// "" and "B" give "A | B".
			if (t.length() > 0) s.append(s.length() > 0 ? " | " : "").append(t);
		}
		return s.toString();
	}

	public static void click(ListView list, int position) {
		// Passes the position as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
