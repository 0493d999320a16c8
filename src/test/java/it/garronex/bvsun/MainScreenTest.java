/*
 * Covers the main list and the first-run flow. Each page is opened for a result, so the test
 * builds the requested LocalWebActivity, presses a button and hands the result code back to
 * MainActivity itself. Before reading the next page the test sends a new window focus, as
 * MainActivity opens the next page then. The pages chain intro, disclaimer, skin chooser and a
 * confirmation for the chosen skin, and each answer is checked in the shared preferences.
 */
package it.garronex.bvsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;

import it.garronex.bvsun.activity.LocalWebActivity;
import it.garronex.bvsun.activity.MainActivity;
import it.garronex.bvsun.lists.ChildrenProductsListActivity;
import it.garronex.bvsun.lists.SkinListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class MainScreenTest extends AppHarness {

	/** Opens the page the main screen asked for, presses a button and hands its result back. */
	private void answer(MainActivity main, ShadowActivity.IntentForResult page, int button) {
		LocalWebActivity web = Robolectric.buildActivity(LocalWebActivity.class, page.intent).setup().get();
		web.findViewById(button).performClick();
		// Robolectric does not route a finished activity's result back to its caller, so it is
		// delivered here, with null data.
		shadowOf(main).receiveResult(page.intent, shadowOf(web).getResultCode(), null);
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(MainActivity.kPrefsName, 0);
	}

	@Test
	public void startLoadsTheAssetsAndListsTheMainRows() {
		// Counts of the asset data loaded at app start: six skins and eighteen match records.
		assertEquals(6, app.skins.size());
		assertEquals(18, app.match.length());
		assertTrue(app.products.has("129204"));
		assertTrue(app.poi.has("rm01"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Row 1 and the last row draw no text here; row 1 fills in once a forecast arrives.
		assertEquals(Arrays.asList("Scegli il tuo profilo", "", "Vai in vacanza? Cambia località",
				"Scopri il negozio BV più vicino a te", "I consigli per un buon sole", "I consigli per i bimbi",
				"Scarica BV Live e scopri i coupon", ""), rows(main.getListView()));
	}

	@Test
	public void firstRunAsksIntroDisclaimerSkinAndConfirmation() {
		// With no flags in the preferences, the first focus opens the intro page for a result.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		MainActivity main = c.get();
		ShadowActivity.IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("intro.html", intro.intent.getStringExtra("url"));
		answer(main, intro, R.id.button1);
		assertTrue(prefs().getBoolean("intro", false));

		c.windowFocusChanged(true);
		ShadowActivity.IntentForResult disclaimer = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("disclaimer.html", disclaimer.intent.getStringExtra("url"));
		answer(main, disclaimer, R.id.button1);
		assertTrue(prefs().getBoolean("disclaimer", false));

		c.windowFocusChanged(true);
		ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
		SkinListActivity skins = Robolectric.buildActivity(SkinListActivity.class, chooser.intent).setup().get();
		assertEquals(6, skins.getListAdapter().getCount());
		// Position 3 shows the short text of skin "4", so clicking it stores 4.
		assertEquals(app.skins.get("4").testobreve, rows(skins.getListView()).get(3));
		click(skins.getListView(), 3);
		shadowOf(main).receiveResult(chooser.intent, shadowOf(skins).getResultCode(), null);
		assertEquals(4, prefs().getInt("skin", 0));

		c.windowFocusChanged(true);
		ShadowActivity.IntentForResult confirm = shadowOf(main).getNextStartedActivityForResult();
		// The confirmation page name is built from the chosen skin number, for example
		// fototipo4.html for skin 4.
		assertEquals("fototipo4.html", confirm.intent.getStringExtra("url"));
		answer(main, confirm, R.id.button1);
		assertTrue(prefs().getBoolean("accepted", false));
		// Once the profile is accepted, row 0 shows the skin's top text instead of the chooser
		// prompt.
		assertEquals(app.skins.get("4").top, rows(main.getListView()).get(0));
	}

	@Test
	public void skinRowConfirmsOrChangesTheProfile() {
		acceptSkin(2);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		MainActivity main = c.get();
		assertEquals(app.skins.get("2").top, rows(main.getListView()).get(0));

		// Clicking the skin row opens that skin's confirmation page. Pressing button1 keeps the
		// skin unchanged.
		click(main.getListView(), 0);
		answer(main, shadowOf(main).getNextStartedActivityForResult(), R.id.button1);
		assertEquals(2, prefs().getInt("skin", 0));

		click(main.getListView(), 0);
		ShadowActivity.IntentForResult page = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("fototipo2.html", page.intent.getStringExtra("url"));
		// Pressing button2 rejects the profile. The skin goes back to 0, and the next focus opens
		// the skin chooser again.
		answer(main, page, R.id.button2);
		assertEquals(0, prefs().getInt("skin", -1));
		c.windowFocusChanged(true);
		assertEquals(SkinListActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void tipsPageShowsWithoutButtons() {
		acceptSkin(1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Position 4 is the tips row. Its page loads from the app's html assets and hides both
		// buttons.
		click(main.getListView(), 4);
		Intent page = nextActivity();
		LocalWebActivity web = Robolectric.buildActivity(LocalWebActivity.class, page).setup().get();
		assertEquals("file:///android_asset/html/consigli.html",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(View.GONE, web.findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.button2).getVisibility());
	}

	@Test
	public void childrenPageOpensTheChildrenProducts() {
		acceptSkin(1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The children row first shows a page for a result. Confirming it opens the children
		// product list, which has five rows.
		click(main.getListView(), 5);
		ShadowActivity.IntentForResult page = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("bambini.html", page.intent.getStringExtra("url"));
		answer(main, page, R.id.button1);
		Intent next = nextActivity();
		assertEquals(ChildrenProductsListActivity.class.getName(), next.getComponent().getClassName());
		ChildrenProductsListActivity list = Robolectric.buildActivity(ChildrenProductsListActivity.class, next).setup().get();
		assertEquals(5, list.getListAdapter().getCount());
		assertEquals("Stick solare bimbi SPF 50", rows(list.getListView()).get(4));
	}

	@Test
	public void companionLinkOpensTheStoreOutside() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Position 6 opens the companion app's store page outside the app through a market: URI.
		click(main.getListView(), 6);
		Intent store = nextActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=it.garronex.bvlive", store.getDataString());
	}
}
