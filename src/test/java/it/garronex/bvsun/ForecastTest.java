/*
 * Drives the forecast row of the main screen. With an accepted skin and a device location, list
 * item 1 becomes a weather item, followed by forecast rows that link to protection pages for that
 * skin. Two tests point the app at a server that is stopped or that answers with an error body;
 * they check that the row stays blank until the next window focus retries against the working
 * server. The last test follows the weather row's button to the product list, a product sheet and
 * the shop link.
 */
package it.garronex.bvsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import it.garronex.bvsun.activity.MainActivity;
import it.garronex.bvsun.items.BVForecastItem;
import it.garronex.bvsun.items.BVMeteoItem;
import it.garronex.bvsun.lists.ProductListActivity;
import it.garronex.bvsun.lists.ProductsListActivity;
import it.zalvonor.maker.MakerAdapter;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ForecastTest extends AppHarness {

	/**
	 * Focus is given before the location arrives. The reply comes through the main looper, so
	 * await keeps pumping until item 1 is a BVMeteoItem.
	 */
	private MainActivity forecastFor(int skin, double lat, double lon) throws Exception {
		acceptSkin(skin);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		c.get().onLocationChanged(place(lat, lon));
		final MakerAdapter adapter = (MakerAdapter) c.get().getListAdapter();
		await("the forecast", () -> adapter.getItem(1) instanceof BVMeteoItem);
		return c.get();
	}

	@Test
	public void placeAndSkinGiveTheWeatherRowAndForecastRows() throws Exception {
		MainActivity main = forecastFor(3, 45.46, 9.19);
		MakerAdapter adapter = (MakerAdapter) main.getListAdapter();
		BVMeteoItem meteo = (BVMeteoItem) adapter.getItem(1);
		// The match record for skin 3 at the reply's level holds two headlines. Either one is
		// accepted, because Utils.headlineForUV picks between them by the reply's weather code.
		JSONObject record = Utils.objectForUV(app.match, 3, meteo.level);
		String weather = rows(main.getListView()).get(1);
		// Row 1 starts with the coordinates, then the UV value and temperature from the item,
		// joined by the " | " that rows() puts between texts.
		assertTrue(weather, weather.startsWith("45.46°N 9.19°E | " + meteo.uv + " | " + meteo.temp + "° | ● Oggi i raggi UV sono"));
		assertTrue(weather, weather.contains(record.getString("meteo")) || weather.contains(record.getString("meteo_cloudy")));
		assertNotNull(meteo.image);
		// Items 2 to 4 are forecast rows, and each URL carries a level and skin 3.
		for (int i = 2; i < 5; i++) {
			assertTrue(adapter.getItem(i) instanceof BVForecastItem);
			assertTrue(adapter.getItem(i).getURL().matches("bvsun/protect/(low|mid|high)/3"));
		}
		assertEquals("Vai in vacanza? Cambia località", rows(main.getListView()).get(6));
		assertNotNull(main.findViewById(R.id.layout).getBackground());
	}

	/** The request to host gives no forecast; the row stays empty and the next focus asks again. */
	private void noForecastFrom(String host) throws Exception {
		// Overrides the host that startServer set, for this request only; the working URL is
		// restored below before the retry.
		System.setProperty("bvsun.api.host", host);
		acceptSkin(3);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		c.get().onLocationChanged(place(45.46, 9.19));
		// The latest dialog being dismissed is taken as the sign that the reply, good or bad, has
		// been handled.
		await("the reply", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		final MakerAdapter adapter = (MakerAdapter) c.get().getListAdapter();
		// An empty string from rows() means row 1 draws no text at all.
		assertEquals("", rows(c.get().getListView()).get(1));

		System.setProperty("bvsun.api.host", server.url());
		// Another focus event makes the app ask again, now from the working server.
		c.windowFocusChanged(true);
		await("the forecast", () -> adapter.getItem(1) instanceof BVMeteoItem);
	}

	@Test
	public void aFailedRequestLeavesTheRowEmptyAndTheNextFocusAsksAgain() throws Exception {
		// Starting and then stopping a server leaves a URL with nothing listening, so the request
		// fails to connect.
		api.example.ApiServer gone = new api.example.ApiServer(0);
		gone.stop();
		noForecastFrom(gone.url());
	}

	@Test
	public void anErrorReplyLeavesTheRowEmptyAndTheNextFocusAsksAgain() throws Exception {
		// Every path gets a 200 reply whose JSON body holds only an error field, so the failure
		// comes from the content, not the HTTP status.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", ex -> {
			byte[] body = "{\"error\":\"no forecast for this place\"}".getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		refusing.start();
		try {
			noForecastFrom("http://127.0.0.1:" + refusing.getAddress().getPort());
		} finally {
			// Stops at once, even when the assertions fail, so the port is freed.
			refusing.stop(0);
		}
	}

	@Test
	public void weatherButtonListsProductsAndARowOpensTheProductSheet() throws Exception {
		MainActivity main = forecastFor(1, 41.9, 12.5);
		String level = ((BVMeteoItem) ((MakerAdapter) main.getListAdapter()).getItem(1)).level;
		ListView list = main.getListView();
		// The button inside row 1 opens the product list for the current level and skin, which
		// arrive as string extras.
		list.getAdapter().getView(1, null, list).findViewById(R.id.button).performClick();
		Intent protect = nextActivity();
		assertEquals(level, protect.getStringExtra("level"));
		assertEquals("1", protect.getStringExtra("skin"));
		ProductsListActivity products = Robolectric.buildActivity(ProductsListActivity.class, protect).setup().get();
		List<String> rows = rows(products.getListView());
		assertTrue(rows.toString(), rows.contains("Latte solare viso e corpo SPF 50+"));
		assertEquals("I consigli dell'esperto per te", rows.get(rows.size() - 2));

		// Clicking a product row opens its sheet. Position 4 of that sheet then fires a view
		// intent for the product's shop page.
		click(products.getListView(), rows.indexOf("Latte solare viso e corpo SPF 50+"));
		ProductListActivity sheet = Robolectric.buildActivity(ProductListActivity.class, nextActivity()).setup().get();
		rows = rows(sheet.getListView());
		assertEquals("Latte solare viso e corpo SPF 50+", rows.get(0));
		assertEquals("Protezione molto alta per le pelli più sensibili.", rows.get(2));
		assertEquals("Vai in negozio", rows.get(3));
		assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("Sceglilo se", "Il suo segreto naturale",
				"Maggiori informazioni", "Caratteristiche", "Modo d'uso")));
		click(sheet.getListView(), 4);
		Intent shop = nextActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("https://shop.example/129001", shop.getDataString());
	}
}
