/*
 * Plain stand-in for the Google Maps Android API (play-services-maps), which is not served with
 * getMap() and needs Google Play services: no tiles are drawn; it keeps the camera and markers.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
