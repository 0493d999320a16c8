package it.garronex.bvsun;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import api.example.ApiServer;
import it.garronex.bvsun.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as Android would (README: how to start it), with the
 * stand-in server running, and prints what the main screen shows and what it opens next.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		ApiServer server = new ApiServer(0);
		System.setProperty("bvsun.api.host", server.url());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		AppHarness.await("the screen", () -> true);
		System.out.println("== " + main.getTitle());
		for (String row : AppHarness.rows(main.getListView())) System.out.println("  " + row);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null) {
			System.out.println("opens next: " + next.getComponent().getShortClassName() + " " + next.getExtras());
		}
		server.stop();
	}
}
