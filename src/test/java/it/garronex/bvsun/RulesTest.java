/*
 * Tests rules that need no server. A MainAdapter is fed two forecasts in turn, and the headline is
 * chosen by weather code. The product list and product sheet screens are built by routing a URL
 * through the shared Router. Rows are compared as the text that rows() draws.
 */
package it.garronex.bvsun;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.usepropeller.routable.Router;

import it.garronex.bvlive.BVLiveREST;
import it.garronex.bvsun.adapters.MainAdapter;
import it.garronex.bvsun.lists.ProductListActivity;
import it.garronex.bvsun.lists.ProductsListActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RulesTest extends AppHarness {

	/**
	 * Builds a reply for Roma with the given number of identical forecasts, spaced one day (86400
	 * s) apart. Each forecast has current 27 and weather code 01.
	 */
	private static BVLiveREST.BVLMeteoResponse meteo(int uv, String level, int days) {
		BVLiveREST.BVLMeteoResponse m = new BVLiveREST.BVLMeteoResponse();
		m.locality = "Roma";
		m.forecast = new BVLiveREST.BVLMeteoForecast[days];
		for (int i = 0; i < days; i++) {
			BVLiveREST.BVLMeteoForecast f = m.forecast[i] = new BVLiveREST.BVLMeteoForecast();
			f.epoch = 1780000000L + i * 86400L;
			f.uv = uv;
			f.level = level;
			f.image = "01";
			f.tmax = 30;
			f.current = 27;
		}
		return m;
	}

	private List<String> screen(Class<? extends android.app.ListActivity> cls, String route) {
		return rows(Robolectric.buildActivity(cls, Router.sharedRouter().intentFor(app, route)).setup().get().getListView());
	}

	@Test
	public void aNewForecastReplacesTheOldRows() {
		acceptSkin(2);
		// The adapter is built directly, without an activity, and bound to a ListView so that
		// rows() can draw it.
		MainAdapter adapter = new MainAdapter(app, app, null);
		ListView list = new ListView(app);
		list.setAdapter(adapter);
		adapter.updateMeteo(2, meteo(8, "high", 4));
		// Four days give 12 rows and two days give 10, so each day adds one row and the rest of
		// the list holds 8.
		assertEquals(12, adapter.getCount());
		adapter.updateMeteo(2, meteo(-1, "low", 2));
		assertEquals(10, adapter.getCount());
		List<String> rows = rows(list);
		// A UV of -1 is drawn as "-", and the row ends with the products button text.
		assertEquals("Roma | - | 27° | ● Oggi i raggi UV sono bassi!\n"
				+ Utils.headlineForUV(app.match, 2, "low", "01") + " | Scopri i prodotti per te", rows.get(1));
		// With two forecast days, the change-place row moves up to position 4.
		assertEquals("Vai in vacanza? Cambia località", rows.get(4));
	}

	@Test
	public void headlineIsSunnyOnlyForWeatherCode01() throws Exception {
		// Code 01 picks the meteo headline; another code, such as 03 here, picks meteo_cloudy.
		assertEquals(Utils.objectForUV(app.match, 4, "mid").getString("meteo"), Utils.headlineForUV(app.match, 4, "mid", "01"));
		assertEquals(Utils.objectForUV(app.match, 4, "mid").getString("meteo_cloudy"), Utils.headlineForUV(app.match, 4, "mid", "03"));
	}

	@Test
	public void productsFollowTheMatchRecordSections() {
		// Each section title is drawn with its description after a newline, followed by its
		// products. The expert heading and its tip close the list.
		assertEquals(Arrays.asList("Primi giorni\nProtezione più alta nei primi giorni di esposizione.",
				"Latte solare viso e corpo SPF 50+", "Stick labbra e zone sensibili SPF 50",
				"Giorni seguenti\nQuando la pelle si è abituata al sole.", "Latte solare viso e corpo SPF 50+",
				"Doposole lenitivo", "I consigli dell'esperto per te",
				"Evita il sole tra le 12 e le 16 e riapplica la protezione dopo ogni bagno."),
				screen(ProductsListActivity.class, "bvsun/protect/high/2"));
		// Level low for skin 5 lists a single product, with no section or tips rows.
		assertEquals(Arrays.asList("Olio abbronzante SPF 10"), screen(ProductsListActivity.class, "bvsun/protect/low/5"));
	}

	@Test
	public void productSheetLeavesOutMissingAndBlankSections() {
		// Row 1 draws no text. After the two shop rows, section titles and their texts alternate.
		assertEquals(Arrays.asList("Crema solare SPF 30", "", "Protezione alta per tutta la famiglia.", "Vai in negozio",
				"Acquista on-line", "Sceglilo se", "Cerchi una protezione alta per tutti i giorni.", "Maggiori informazioni",
				"Crema idratante a rapido assorbimento.", "Modo d'uso", "Applicare in quantità generosa.", "Profumo",
				"Fiori di tiaré."), screen(ProductListActivity.class, "bvsun/product/129002"));
	}
}
