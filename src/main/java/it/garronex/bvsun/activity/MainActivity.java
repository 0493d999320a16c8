/*
 * Main screen that, once the startup pages are done and a skin is confirmed, requests a UV
 * forecast for the chosen or current location and shows it in the list and as the background.
 * Window focus is the trigger, so each return from a launched page reruns the checks in
 * onWindowFocusChanged. The meteo and updating fields prevent a repeat request while a forecast is
 * loaded or pending. The exceptions are a forced update from the map and a move of at least 2000
 * m.
 */
package it.garronex.bvsun.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.usepropeller.routable.Router;

import it.garronex.bvlive.BVLive;
import it.garronex.bvlive.BVLiveREST;
import it.garronex.bvsun.BVSunApp;
import it.garronex.bvsun.R;
import it.garronex.bvsun.adapters.MainAdapter;
import it.zalvonor.maker.items.TTListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends BaseMainActivity {
	/**
	 * Name of the preferences file, shared with BaseMainActivity.
	 */
	public static String kPrefsName = "it.garronex.bvsun";
	private BVLiveREST.BVLMeteoResponse meteo;
	/**
	 * True while a forecast call is pending. Both callbacks clear it.
	 */
	private boolean updating = false;

  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		setListAdapter(new MainAdapter(this, (BVSunApp) getApplication(), null));

	}

  @Override
  protected void onPause() {
    super.onPause();
    // Dismisses any spinner when the screen is left.
    hideProgress();
  }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		SharedPreferences p = getSharedPreferences(kPrefsName, MODE_PRIVATE);

		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// Order of checks: the intro and disclaimer come first. Next is the skin list if no
			// skin is saved, then the confirmation page if the saved skin is unconfirmed. The
			// forecast comes only after that.
			if (performStartupActivities()) {
				// if we have a chosen skin
				int skin = p.getInt("skin", 0);
				if (skin > 0) {
					if (p.getBoolean("accepted", false) != true) {
						skinChooser(skin);
					} else {
						Log.d("", "skin is confirmed: " + skin);
						skinType = skin;
						// Requests only when a fix exists, no forecast is loaded and none is
						// pending.
						if (getCurrentLocation() != null && meteo == null
								&& !updating) {
							Log.d("", "requesting forecast for " + getCurrentLocation().toString());
							requestForecast();
						}
            if (forceUpdate) {
              Log.d("", "forced update");
              requestForecast();
              forceUpdate = false;
            }
					}
				} else {
          Intent i = Router.sharedRouter().intentFor(this, "bvsun/skin");
          startActivityForResult(i, REQ_SKIN);
        }
			}

		}
	}

	private void requestForecast() {
		updating = true;
    showProgress();
    // A location chosen on the map takes priority over the device position.
    Location wanted = selectedLocation;
    if (wanted == null)
      wanted = getCurrentLocation();
    if (wanted == null) {
      Log.d("", "no location for forecast");
      updating = false;
      hideProgress();
    } else {
      BVLiveREST api = BVLive.getService();
      Map<String, String> data = new HashMap<String, String>();
      data.put("locale", "it");
      data.put("lat", wanted.getLatitude()
              + "");
      data.put("lon", wanted.getLongitude()
              + "");
      data.put("p", "2");
      data.put("skin", skinType + "");
      // The GCM registration id is sent as token. gcmManager is set in BaseMainActivity.onCreate.
      data.put("token", gcmManager.getRegistrationId(this));
      api.getForecast(data, new Callback<BVLiveREST.BVLMeteoResponseWrapper>() {
        @Override
        public void success(BVLiveREST.BVLMeteoResponseWrapper r, Response response) {

          updating = false;
          // A non-null error leaves the list and background unchanged.
          if (r.error == null) {
            Log.d("", "got forecast for " + r.response.locality);
            meteo = r.response;
            ((MainAdapter)getListAdapter()).updateMeteo(skinType, meteo);
            // The scroll is posted so that it runs after the list has taken the adapter update.
            getListView().post(new Runnable() {
              @Override
              public void run() {
                getListView().smoothScrollToPosition(0);
              }
            });
            updateBackground(r.response);
          }
          hideProgress();
        }

        @Override
        public void failure(RetrofitError retrofitError) {
					Log.d("", retrofitError.toString());
					updating = false;
          hideProgress();
				}
			});
		}
	}

	protected void updateBackground(BVLiveREST.BVLMeteoResponse meteo) {
		// Looks up a drawable named bg plus the first day's level, so level 3 looks up
		// drawable/bg3. getIdentifier returns 0 when no such drawable exists, which leaves the
		// background as it is.
		int id = getResources().getIdentifier(
				"drawable/bg" + meteo.forecast[0].level,
				null, app.getPackageName());
		if (id > 0) {
			RelativeLayout l = (RelativeLayout) findViewById(R.id.layout);
			l.setBackgroundResource(id);
		}
	}



  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    // The children and map rows open pages for a result here. Every other row falls through to the
    // base behaviour, where row 0 reopens the skin confirmation.
    TTListItem itm = (TTListItem)getListAdapter().getItem(position);
    String url = itm.getURL();
    if (url != null && url.compareTo("tag/children") == 0) {
      showLocalPage("bambini.html", new ArrayList<String>(Arrays.asList("I nostri cosmetici per i bimbi")), REQ_CHILDREN);
    } else if (url != null && url.compareTo("bvsun/map") == 0) {
      Log.d("", "launching map");
      Intent i = new Intent(this, MapsActivity.class);
      startActivityForResult(i, REQ_MAP);
    } else {
      super.onListItemClick(l, v, position, id);
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    Log.d("L:", location.toString());
    // Ignores fixes within 2000 m of the stored one. For example, a move of 1500 m is dropped,
    // while a first fix or a 2500 m move is stored.
    if (getCurrentLocation() == null || !(location.distanceTo(getCurrentLocation()) < 2000)) {
     super.onLocationChanged(location);
     // skinType becomes positive only after a confirmed skin is seen on focus, so no forecast is
     // requested before confirmation.
     if (skinType > 0) {
      requestForecast();
     }
    }
  }
}
