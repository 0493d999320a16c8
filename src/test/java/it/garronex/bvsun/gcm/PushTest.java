/*
 * Tests the app's push path under Robolectric. Starting MainActivity registers with GCM and posts
 * that registration to the harness's server, and a location change then sends a forecast request
 * carrying the same token. A GCM receive broadcast passes through GcmIntentService into a
 * notification, and tapping it goes through NotificationReceiver to MainActivity. The tests read
 * the server's maps, which the app's HTTP calls fill, and poll with await before asserting on
 * them.
 */
package it.garronex.bvsun.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import it.garronex.bvsun.AppHarness;
import it.garronex.bvsun.activity.MainActivity;
import it.zalvonor.utils.GCMClientManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppHarness {

	@Test
	public void registrationIsKeptAndSentToTheServerAndWithForecasts() throws Exception {
		acceptSkin(5);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		await("registration", () -> !server.registrations.isEmpty());
		// A fresh GCMClientManager reads the id that the first start stored in preferences, and
		// that id is the key to look up in the server's registrations.
		String id = new GCMClientManager(main, "YOUR_GCM_SENDER_ID").getRegistrationId(main);
		assertTrue(id.length() > 0);
		JsonObject sent = server.registrations.get(id);
		assertEquals("it.garronex.bvsun", sent.get("app").getAsString());
		assertEquals("1.0", sent.get("ver").getAsString());
		assertEquals("gcm", sent.get("platform").getAsString());
		assertTrue(sent.has("language") && sent.has("tz") && sent.has("uid"));

		// The server keeps the place as lat + "," + lon, so 38.1 and 13.4 come back as
		// "38.1,13.4".
		main.onLocationChanged(place(38.1, 13.4));
		await("a forecast", () -> server.places.containsKey(id));
		assertEquals("38.1,13.4", server.places.get(id));

		// The map is cleared first, so after a second start its only key shows that the stored id
		// was sent again rather than a new one.
		server.registrations.clear();
		Robolectric.buildActivity(MainActivity.class).setup();
		await("registration again", () -> !server.registrations.isEmpty());
		assertEquals(id, server.registrations.keySet().iterator().next());
	}

	@Test
	public void newAppVersionRegistersAgain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await("registration", () -> !server.registrations.isEmpty());
		String first = server.registrations.keySet().iterator().next();
		// A stored app_version of 0 no longer matches the running version, so getRegistrationId
		// must answer "" and the next start must register afresh. The GCM stub gives each
		// registration a new random id, so the server ends up with two distinct keys.
		main.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putInt("app_version", 0).commit();
		assertEquals("", new GCMClientManager(main, "YOUR_GCM_SENDER_ID").getRegistrationId(main));
		Robolectric.buildActivity(MainActivity.class).setup();
		await("a new registration", () -> server.registrations.size() == 2);
		assertNotEquals(first, new GCMClientManager(main, "YOUR_GCM_SENDER_ID").getRegistrationId(main));
	}

	@Test
	public void messageBecomesANotificationThatOpensTheApp() throws Exception {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Oggi UV alti a Roma");
		app.sendBroadcast(push);
		await("the service start", () -> true);
		// This is the service intent that the receiver started for the broadcast. It is taken from
		// the shadow and then run by hand on a built GcmIntentService.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		GcmIntentService service = Robolectric.buildService(GcmIntentService.class, started).create().get();
		service.onHandleIntent(started);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Oggi UV alti a Roma", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The PendingIntent is unwrapped to the Intent it holds, so the test can check where a tap
		// would go.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());
		NotificationReceiver receiver = Robolectric.buildActivity(NotificationReceiver.class, tap).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
	}
}
