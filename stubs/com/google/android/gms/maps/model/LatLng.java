/*
 * Plain stand-in for the Google Maps Android API (play-services-maps), which is not served with
 * getMap() and needs Google Play services: no tiles are drawn; it keeps the camera and markers.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
