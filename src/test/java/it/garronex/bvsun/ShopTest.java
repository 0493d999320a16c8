/*
 * Tests the nearest-shop screen. It opens from main row 3, uses the static current location to
 * find the closest point of interest, and lists its name, address, phone, directions and weekly
 * timetable. Without a location, it shows a toast and finishes.
 */
package it.garronex.bvsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import it.garronex.bvsun.activity.BaseMainActivity;
import it.garronex.bvsun.activity.MainActivity;
import it.garronex.bvsun.lists.ShopListActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppHarness {

	private Intent nearestShopLink() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Position 3 is the nearest-shop row.
		click(main.getListView(), 3);
		return nextActivity();
	}

	@Test
	public void nearestShopShowsAddressLinksAndTimetable() {
		// Set before the shop screen starts, because the screen reads this static location.
		BaseMainActivity.currentLocation = place(41.95, 12.5);
		ShopListActivity shop = Robolectric.buildActivity(ShopListActivity.class, nearestShopLink()).setup()
				.windowFocusChanged(true).get();
		assertEquals("Roma", shop.getTitle());
		List<String> rows = rows(shop.getListView());
		assertEquals("BV Roma Prati | Via Cola di Rienzo 20", rows.get(0));
		assertEquals("mattino | pomeriggio", rows.get(5));
		assertEquals("Lunedì | 10:00-13:30 | 15:30-20:00", rows.get(6));
		assertEquals("Domenica | 10:00-13:00 | chiuso", rows.get(12));
		// Thirteen rows in all: five detail rows, the timetable header at 5, and seven days at
		// positions 6 to 12.
		assertEquals(13, rows.size());
		// Timetable rows are disabled, so tapping them does nothing.
		assertTrue(!shop.getListAdapter().isEnabled(6));

		click(shop.getListView(), 2);
		assertEquals("tel:067654321", nextActivity().getDataString());
		click(shop.getListView(), 3);
		Intent navigation = nextActivity();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		// Navigation targets the shop's own coordinates, not the user's location.
		assertEquals("google.navigation:q=41.9067,12.4634", navigation.getDataString());
	}

	@Test
	public void withoutLocationItWarnsAndCloses() {
		ShopListActivity shop = Robolectric.buildActivity(ShopListActivity.class, nearestShopLink()).setup().get();
		assertEquals("Posizione non disponibile", ShadowToast.getTextOfLatestToast());
		assertTrue(shop.isFinishing());
	}

	@Test
	public void nearestPoiIsTheClosestEntryOrNone() throws Exception {
		assertEquals("Firenze", Utils.nearestPOI(app.poi, place(43.3, 11.3)).getString("city"));
		assertEquals("Napoli", Utils.nearestPOI(app.poi, place(40.0, 16.0)).getString("city"));
		// An empty POI object yields null.
		assertNull(Utils.nearestPOI(new JSONObject(), place(43.3, 11.3)));
	}
}
