/*
 * Lists products for the UV level and skin value passed as the "level" and "skin" extras.
 * Utils.objectForUV selects a match object from the application's match data, and ProductsAdapter
 * resolves it against the product catalogue.
 */
package it.garronex.bvsun.lists;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListAdapter;

import it.garronex.bvsun.BVSunApp;
import it.garronex.bvsun.R;
import it.garronex.bvsun.Utils;
import it.garronex.bvsun.adapters.ProductsAdapter;
import it.zalvonor.routable.RoutableListActivity;

import org.json.JSONObject;

public class ProductsListActivity extends RoutableListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_list);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            String level = b.getString("level");
            String skin = b.getString("skin");
            BVSunApp app = (BVSunApp) getApplication();

            Log.e("","level: " + level + ", skin: " + skin);
            // skin must be a decimal integer string, since parseInt throws on null or any other
            // text.
            JSONObject match = Utils.objectForUV(app.match, Integer.parseInt(skin), level);

            ListAdapter adapter = new ProductsAdapter(this, match, app.products);

            setListAdapter(adapter);
        }
    }
}
