/*
 * Plain stand-in for the Google Maps Android API (play-services-maps), which is not served with
 * getMap() and needs Google Play services: no tiles are drawn; it keeps the camera and markers.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final Context context;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnMyLocationButtonClickListener myLocationListener;
    private OnMapClickListener mapClickListener;
    boolean myLocationEnabled;

    GoogleMap(Context context) {
        this.context = context;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** The last fix any provider has, while the my-location layer is on. */
    public Location getMyLocation() {
        if (!myLocationEnabled) return null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
    }

    /**
     * Unlike the real GoogleMap, which animates to the new camera over time, this stub sets the
     * camera at once, so getCameraPosition returns the new target and zoom immediately after this
     * call.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options.getPosition());
    }

    void click(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    void myLocationButtonClick() {
        if (myLocationListener == null || !myLocationListener.onMyLocationButtonClick()) {
            Location l = getMyLocation();
            if (l != null) animateCamera(CameraUpdateFactory.newLatLng(new LatLng(l.getLatitude(), l.getLongitude())));
        }
    }
}
