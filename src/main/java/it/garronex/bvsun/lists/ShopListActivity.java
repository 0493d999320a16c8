/*
 * Shows the point of interest nearest to the last known location, or closes with a toast when no
 * location is known. The layout is set in onCreate, while the adapter is built once the window
 * gains focus. Utils.nearestPOI picks an entry from the application's POI data, Gson maps it onto
 * ShopAdapter.Shop, and its city becomes the title.
 */
package it.garronex.bvsun.lists;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.google.gson.Gson;

import it.garronex.bvsun.BVSunApp;
import it.garronex.bvsun.R;
import it.garronex.bvsun.Utils;
import it.garronex.bvsun.activity.BaseMainActivity;
import it.garronex.bvsun.adapters.ShopAdapter;
import it.zalvonor.routable.RoutableListActivity;

import org.json.JSONObject;

public class ShopListActivity extends RoutableListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BaseMainActivity.currentLocation == null) {
            Toast.makeText(this, "Posizione non disponibile", Toast.LENGTH_LONG).show();

            finish();
        } else {
            setContentView(R.layout.activity_shop_list);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Building only when no adapter exists keeps later focus changes from repeating the
            // lookup; if no POI was found, each later focus gain tries again.
            if (getListAdapter() == null) {
                BVSunApp app = (BVSunApp) getApplication();
                JSONObject jsnearest = Utils.nearestPOI(app.poi, BaseMainActivity.currentLocation);

                if (jsnearest != null) {
                    ShopAdapter.Shop poi = new Gson().fromJson(jsnearest.toString(), ShopAdapter.Shop.class);
                    ListAdapter adapter = new ShopAdapter(this, poi);

                    setTitle(poi.city);
                    setListAdapter(adapter);
                }               
            }
        }
    }
}
