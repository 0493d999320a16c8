/*
 * Plain stand-in for the Google Maps Android API (play-services-maps), which is not served with
 * getMap() and needs Google Play services: no tiles are drawn; it keeps the camera and markers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition camera) {
        return new CameraPosition(target, zoom != null ? zoom : camera.zoom);
    }
}
