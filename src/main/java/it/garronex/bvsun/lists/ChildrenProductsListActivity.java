/*
 * Shows a fixed selection of products. A hard-coded match object lists five product ids under the
 * key "prodp", and ProductsAdapter resolves them against the application's product catalogue.
 */
package it.garronex.bvsun.lists;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListAdapter;

import it.garronex.bvsun.BVSunApp;
import it.garronex.bvsun.R;
import it.garronex.bvsun.adapters.ProductsAdapter;
import it.zalvonor.routable.RoutableListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenProductsListActivity extends RoutableListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_list);

        Log.d("", "children products");
        BVSunApp app = (BVSunApp) getApplication();
        try {
            JSONObject match = new JSONObject("{ \"prodp\" : \"129013,129014,129015,129203,129204\" }");
            ListAdapter adapter = new ProductsAdapter(this, match, app.products);

            setListAdapter(adapter);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
