package it.garronex.bvsun;

import android.content.Intent;

import it.garronex.bvsun.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app in its host, Robolectric, as Android would (README: how to start it), with the
 * stand-in server running, and prints what the main screen shows and what it opens next.
 */
public class StartApp extends AppHarness {
	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		await("the screen", () -> true);
		System.out.println("== " + main.getTitle());
		for (String row : rows(main.getListView())) System.out.println("  " + row);
		Intent next = nextActivity();
		if (next != null) {
			System.out.println("opens next: " + next.getComponent().getShortClassName() + " " + next.getExtras());
		}
	}
}
