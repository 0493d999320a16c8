/*
 * Plain stand-in for the Google Maps Android API (play-services-maps), which is not served with
 * getMap() and needs Google Play services: no tiles are drawn; it keeps the camera and markers.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A plain area in Web Mercator: a tap becomes the LatLng under it in the camera's current view
 * (256 dp for the whole world at zoom 0). The my-location button shows while that layer is on.
 */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    public GoogleMap getMap() {
        if (map == null && getActivity() != null) map = new GoogleMap(getActivity());
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout area = new FrameLayout(getActivity());
        area.setBackgroundColor(0xFFB3E5FC);
        area.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float density = v.getResources().getDisplayMetrics().density;
                    getMap().click(pointAt((event.getX() - v.getWidth() / 2f) / density,
                            (event.getY() - v.getHeight() / 2f) / density));
                }
                return true;
            }
        });
        Button myLocation = new Button(getActivity());
        myLocation.setText("La mia posizione");
        myLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMap().myLocationButtonClick();
            }
        });
        area.addView(myLocation, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
        return area;
    }

    @Override
    public void onResume() {
        super.onResume();
        View button = ((ViewGroup) getView()).getChildAt(0);
        button.setVisibility(getMap().myLocationEnabled ? View.VISIBLE : View.GONE);
    }

    private LatLng pointAt(float dx, float dy) {
        CameraPosition camera = getMap().getCameraPosition();
        double world = 256 * Math.pow(2, camera.zoom);
        double lat = Math.toRadians(camera.target.latitude);
        double x = (camera.target.longitude + 180) / 360 * world + dx;
        double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world + dy;
        double lon = x / world * 360 - 180;
        double n = Math.PI * (1 - 2 * y / world);
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), lon);
    }
}
