package it.garronex.bvsun.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.garronex.bvsun.R;

/**
 * Lets the user pick a location. Result code 1 carries the tapped marker position as the
 * "location" extra. Result code 2 means the current location was chosen. Without either choice the
 * activity stays open.
 */
public class MapsActivity extends FragmentActivity {

    private GoogleMap mMap; // Might be null if the map is not available.
    private Marker marker;
    /**
     * Set when the my-location button is used or no saved selection exists; a map tap clears it.
     * selectLocation reads it only when no marker is placed.
     */
    private boolean useCurrentLocation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Also called from onResume, so a map that is not ready here is picked up on a later
        // resume.
        setUpMapIfNeeded();
		setTitle(" Tocca per selezionare");
        Button b = (Button)findViewById(R.id.selectButton);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("", "select pressed");
                selectLocation();
            }
        });
	}

    @Override
    protected void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        if (mMap != null) {
            Location location = null;
            // A saved selection takes priority over the current position. With neither, the camera
            // falls back to a fixed overview at zoom 5.
            if (BaseMainActivity.selectedLocation != null) {
                location = BaseMainActivity.selectedLocation;
                useCurrentLocation = false;
            }
            else {
                // usa la posizione corrente
                useCurrentLocation = true;
                location = BaseMainActivity.currentLocation;
            }
            if (location == null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42,12), 5));
            } else {
                zoomToLocation(location, 10);
                Location selected = BaseMainActivity.selectedLocation;
                // The marker check stops a second marker being added when onResume runs again on
                // the same activity.
                if (selected != null && marker == null) {
                    LatLng pos = new LatLng(selected.getLatitude(), selected.getLongitude());
                    marker = mMap.addMarker(new MarkerOptions().position(pos));
                }
            }
        }
    }
	
    /**
     * Obtains the map from the {@link SupportMapFragment} if it has not already been instantiated.
     * This ensures that {@link #setUpMap()} is only called once, when {@link #mMap} is not null.
     * The select button is shown only when a map is available.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            Button b = (Button)findViewById(R.id.selectButton);
            if (mMap != null) {
                setUpMap();
                b.setVisibility(View.VISIBLE);
            }
            else {
                b.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds the map listeners and enables the my-location layer.
     * <p>
     * This should only be called once and when we are sure that {@link #mMap} is not null.
     */
    private void setUpMap() {
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
			
			public boolean onMyLocationButtonClick() {
                // Using my location drops any tapped marker, so selectLocation falls through to
                // the current-location branch.
                if (marker != null) {
                    marker.remove();
                    marker = null;
                }
				useCurrentLocation = true;
				// The map's own fix is preferred. BaseMainActivity.currentLocation is used while the
				// my-location layer has no fix yet.
				Location current = mMap.getMyLocation();
                if (current == null) {
                    current = BaseMainActivity.currentLocation;
                }
				if (current != null) {
					Log.d("", "current location is "+current);
					zoomToLocation(current, 12);
				} else {
					toast("Posizione non disponibile");
				}
		        // Returning true consumes the event, so the map's default camera move does not run
		        // and zoomToLocation sets the zoom instead.
		        return true;
			}
		});

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            public void onMapClick(LatLng pos) {
                // Only one marker exists; further taps move it.
                if (marker != null) {
                    marker.setPosition(pos);
                }
                else {
                    marker = mMap.addMarker(new MarkerOptions().position(pos));
                }
                mMap.animateCamera(CameraUpdateFactory.newLatLng(pos));
                // A tap overrides an earlier current-location choice.
                useCurrentLocation = false;
            }
        });
        mMap.setMyLocationEnabled(true);
    }

    private void zoomToLocation(Location location, float zoom) {
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), zoom));
	}

    /**
     * Keeps whatever zoom level the camera has now.
     */
    private void zoomToLocation(Location location) {
        zoomToLocation(location, mMap.getCameraPosition().zoom);
    }

	
	/**
	 * Priority: the marker position first, then the current location, otherwise a prompt with no
	 * result set.
	 */
	private void selectLocation() {
        if (marker != null) {
            LatLng pos = marker.getPosition();
            // Only latitude and longitude are set; all other Location fields keep their defaults.
            Location location = new Location("");
            location.setLatitude(pos.latitude);
            location.setLongitude(pos.longitude);
            Intent intent = new Intent();
            intent.putExtra("location", location);
            setResult(1, intent);
            finish();
        }
        else if (useCurrentLocation) {
			toast("Verrà usata la posizione corrente");
			// Result 2 sends no intent; the code alone signals the choice.
			setResult(2,  null);
			finish();
		}
		else toast("Usa la tua posizione o fai tap sulla mappa");
	}

	private void toast(String message) {
		Toast.makeText(this,  message,  Toast.LENGTH_LONG).show();
	}

}
