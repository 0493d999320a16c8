package it.zalvonor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers with the push service once per app version and keeps the id in shared preferences;
 * the handler hears of it on the main thread.
 */
public class GCMClientManager {
	private static final String TAG = GCMClientManager.class.getSimpleName();
	private static final String PREFS_NAME = "gcm";
	private static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "app_version";

	private final Activity activity;
	private final String senderId;

	public static abstract class RegistrationCompletedHandler {
		public abstract void onSuccess(String registrationId, boolean isNewRegistration);

		public void onFailure(String ex) {
			Log.e(TAG, "registration failed: " + ex);
		}
	}

	public GCMClientManager(Activity activity, String senderId) {
		this.activity = activity;
		this.senderId = senderId;
	}

	/**
	 * A kept id is reported at once; otherwise the service is asked on a worker thread.
	 */
	public void registerIfNeeded(final RegistrationCompletedHandler handler) {
		String kept = getRegistrationId(activity);
		if (kept.length() > 0) {
			handler.onSuccess(kept, false);
			return;
		}
		final Context context = activity.getApplicationContext();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String id = GoogleCloudMessaging.getInstance(context).register(senderId);
					prefs(context).edit()
							.putString(PROPERTY_REG_ID, id)
							.putInt(PROPERTY_APP_VERSION, appVersion(context))
							.commit();
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(id, true);
						}
					});
				} catch (final IOException ex) {
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(ex.getMessage());
						}
					});
				}
			}
		}).start();
	}

	/**
	 * The kept id, or "" when there is none or it was kept by another app version.
	 */
	public String getRegistrationId(Context context) {
		SharedPreferences p = prefs(context);
		if (p.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE) != appVersion(context)) {
			return "";
		}
		return p.getString(PROPERTY_REG_ID, "");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static int appVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
