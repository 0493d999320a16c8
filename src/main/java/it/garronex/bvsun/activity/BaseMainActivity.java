/*
 * Shared base for the main screen. In onCreate it starts coarse location tracking and GCM
 * registration, and it keeps the latest fix in static fields. It also turns the results of
 * launched pages into saved preferences. performStartupActivities shows the intro and then the
 * disclaimer, each through LocalWebActivity. The skin choice and its confirmation come back as
 * REQ_SKIN and REQ_CONFIRM results, which are written to the kPrefsName preferences that
 * MainActivity reads on focus.
 */
package it.garronex.bvsun.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.usepropeller.routable.Router;

import it.garronex.bvsun.BVSunApp;
import it.garronex.bvsun.adapters.MainAdapter;
import it.garronex.bvsun.gcm.GcmBroadcastReceiver;
import it.zalvonor.maker.items.TTListItem;
import it.zalvonor.routable.Routable;
import it.zalvonor.utils.GCMClientManager;

import java.util.ArrayList;
import java.util.Arrays;

public class BaseMainActivity extends ListActivity implements LocationListener {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. They must
	 * stay distinct from each other.
	 */
	protected static int REQ_DISCLAIMER =	1;
	protected static int REQ_INTRO =			2;
	protected static int REQ_SKIN =				3;
	protected static int REQ_CONFIRM =		4;
  public static int REQ_CHILDREN =    5;
  public static int REQ_MAP =         6;
  protected GCMClientManager gcmManager;
  protected BVSunApp app;

	protected int skinType = 0;
	private LocationManager _locationManager;

  /**
   * Static, so the fix and the map selection outlive this activity instance and are shared by
   * every instance.
   */
  public static Location currentLocation = null;
  public static Location selectedLocation = null;
  /**
   * Set when the map screen returns a choice. MainActivity then requests a new forecast and clears
   * the flag.
   */
  public boolean forceUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    app = (BVSunApp)getApplication();
		super.onCreate(savedInstanceState);
		PackageManager packageManager = getPackageManager();
		// Devices without location hardware skip tracking, which leaves currentLocation null.
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
			setupTracking();
		}
    setupGCM();
	}

  private void setupGCM() {
    gcmManager = new GCMClientManager(this, "YOUR_GCM_SENDER_ID");
    // On success the registration id and the current location, which may be null, are sent to the
    // server. Failures are only passed to the base handler.
    gcmManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
      @Override
      public void onSuccess(String registrationId, boolean isNewRegistration) {
        GcmBroadcastReceiver.sendRegistrationIdToServer(BaseMainActivity.this, registrationId, getCurrentLocation());
      }
      @Override
      public void onFailure(String ex) {
        super.onFailure(ex);

      }
    });
  }

	private void setupTracking() {
		_locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// getting GPS status
		boolean enabledGPS = _locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// getting network status
		boolean enabledNetwork = _locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (!enabledGPS && !enabledNetwork) {
			 Toast.makeText(this, "Servizi di localizzazione disabilitati", Toast.LENGTH_LONG).show();
		} else {
			enableLocationTracking(_locationManager);
		}
	}

	/**
	 * Picks the best enabled provider for a coarse fix with no power limit. It seeds
	 * currentLocation from that provider's last known fix and then listens for updates.
	 */
	public void enableLocationTracking(LocationManager _locationManager) {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
		String provider = _locationManager.getBestProvider(criteria, true);

		if (provider == null) {
			// notify user
			Log.d("", "no best provider");
      Toast.makeText(this, "Localizzazione assente", Toast.LENGTH_LONG).show();
		} else {
			// get last best known location
			Location location = _locationManager.getLastKnownLocation(provider);
			// Falls back to the network provider's cached fix when the chosen provider has none.
			if (location == null) {
				location = _locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			// set last best known location
			if (location != null) {
				onLocationChanged(location);
			} else {
				Log.d("", "no location on startup");
			}

			try {
				Log.d("", "requesting location updates with " + provider);
				// request new updates
				_locationManager.requestLocationUpdates(provider, 5 * 60 * 1000,
						2000, this);
        if (getCurrentLocation() == null) {
          Toast.makeText(this, "Ricerca posizione in corso...", Toast.LENGTH_SHORT).show();
        }
        // After 10000 + 5000 = 15000 ms, listening stops. If by then there is neither a fix nor a
        // map selection, a message asks the user to choose a locality.
        Runnable myRunnable = new Runnable() {
          @Override
          public void run() {
            BaseMainActivity.this._locationManager.removeUpdates(BaseMainActivity.this);
            if (getCurrentLocation() == null && selectedLocation == null) {
              Toast.makeText(BaseMainActivity.this, "Impossibile rilevare la posizione, seleziona una localit\u00e0", Toast.LENGTH_LONG).show();
            }
          }
        };
        // new Handler() binds to the calling thread's looper, so the runnable runs on the thread
        // that called this method.
        new Handler().postDelayed(myRunnable, 10000 + 5000);

			} catch (Exception ex) {
        Toast.makeText(this, "Errore nella richiesta ai servizi di localizzazione", Toast.LENGTH_LONG).show();
				ex.printStackTrace();
			}
		}
	}

  public Location getCurrentLocation() {
    return currentLocation;
  }

  @Override
	public void onLocationChanged(Location loc) {
		Log.d("L:", loc.toString());
    currentLocation = loc;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.e("", "location status: " + status);

	}

	protected void skinChooser(int skin) {
    // For example, skin 3 opens fototipo3.html with two buttons. The answer comes back as
    // REQ_CONFIRM.
    showLocalPage("fototipo" + skin + ".html", new ArrayList<String>(Arrays.asList("Conferma","Cambia profilo")), REQ_CONFIRM);
	}

  /**
   * A result greater than 0 launches the page for a result with that request code, while 0 or less
   * starts it without expecting an answer. With null options the page shows no buttons.
   */
  public void showLocalPage(String page, ArrayList<String> options, int result) {
    Intent i = new Intent(this, LocalWebActivity.class);
    i.putExtra("url", page);
    if (options != null) {
      i.putStringArrayListExtra("buttons", options);
    }
    if (result > 0)
      startActivityForResult(i, result);
    else
      startActivity(i);
  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// LocalWebActivity returns 10 for its first button and 11 for its second, so 10 means
		// accept or confirm here. All edits go into one editor that is committed at the end.
		Log.d("", "request: " + requestCode + ", result:" + resultCode);
		SharedPreferences p = getSharedPreferences(MainActivity.kPrefsName, MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();

		// disclaimer result
		if (requestCode == REQ_DISCLAIMER) {
			if (resultCode == 10) {
				e.putBoolean("disclaimer", true);
			}
		}
		if (requestCode == REQ_SKIN) {
			// we get a skin type
			if (resultCode > 0) {
				e.putInt("skin", resultCode);
				e.putBoolean("accepted", false);
			}
		}
		if (requestCode == REQ_CONFIRM) {
			if (resultCode == 10) {
				// Skin is confirmed
				e.putBoolean("accepted", true);
        MainAdapter a = (MainAdapter)getListAdapter();
        // p is read before the commit, so this gets the skin saved by an earlier REQ_SKIN result.
        a.updateSkin(p.getInt("skin", 0));
      }
			else {
				// Any result other than 10, including 0 from the back button, clears the skin so
				// the list is shown again.
				e.putInt("skin", 0);
				e.putBoolean("accepted", false);
			}
		}
    if (requestCode == REQ_CHILDREN) {
      if (resultCode > 0) {
       Router.sharedRouter().open("bvsun/children");
      }
    }
    if (requestCode == REQ_MAP) {
      // The map screen returns 1 with a chosen Location extra, or 2 to go back to the device
      // position. Either result forces a new forecast on the next focus.
      if (resultCode == 1) {
        Log.d("", "received selected location");
        selectedLocation = (Location)data.getParcelableExtra("location");
        forceUpdate = true;
      } else if (resultCode == 2) {
        Log.d("", "use current location");
        selectedLocation = null;
        forceUpdate = true;
      }
    }
		e.commit();
	}

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    // Row 0 reopens the confirmation page for the current skin. Other rows navigate by their
    // item's route.
    if (position == 0) {
      skinChooser(skinType);
    } else {
      TTListItem itm = (TTListItem)getListAdapter().getItem(position);
      Routable.open(itm);
    }
  }

	/**
	 * Returns false while a startup page is on screen. The intro flag is saved as soon as the page
	 * opens, so the intro appears only once even if it is dismissed.
	 */
	protected boolean performStartupActivities() {
		boolean ok = false;
		SharedPreferences p = getSharedPreferences(MainActivity.kPrefsName, MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();

		// should we show intro?
		if (p.getBoolean("intro", false) != true) {
      showLocalPage("intro.html", new ArrayList<String>(Arrays.asList("Inizia subito")), REQ_INTRO);
			e.putBoolean("intro", true);
			e.commit();
		} else if (p.getBoolean("disclaimer", false) != true) {
      showLocalPage("disclaimer.html", new ArrayList<String>(Arrays.asList("Accetto")), REQ_DISCLAIMER);
		} else
			ok = true;

		return ok;

	}
  private ProgressDialog progress;
  protected void showProgress() {
    // Shows a bare spinner with no title or text. The field keeps it so that hideProgress can
    // dismiss it.
    progress = ProgressDialog.show(this, null, null);
    progress.setContentView(new ProgressBar(this));
  }

  protected void hideProgress() {
    // Does nothing when no dialog is showing, so it can be called from both callbacks and from
    // onPause.
    if (progress != null)
      progress.dismiss();
    progress = null;
  }
}
