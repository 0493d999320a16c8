/*
 * Plain stand-in for the Google Maps Android API (play-services-maps), which is not served with
 * getMap() and needs Google Play services: no tiles are drawn; it keeps the camera and markers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }
}
