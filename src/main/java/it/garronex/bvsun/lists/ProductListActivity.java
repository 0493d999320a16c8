/*
 * Shows one product chosen by the "identifier" extra. The product's JSON is taken from the
 * application's catalogue, mapped by Gson onto ProductAdapter.Product, and displayed through
 * ProductAdapter.
 */
package it.garronex.bvsun.lists;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.google.gson.Gson;

import it.garronex.bvsun.BVSunApp;
import it.garronex.bvsun.R;
import it.garronex.bvsun.adapters.ProductAdapter;
import it.zalvonor.routable.RoutableListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivity extends RoutableListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        Bundle b = getIntent().getExtras();

        if (b != null) {
            String identifier = b.getString("identifier");

            BVSunApp app = (BVSunApp) getApplication();

            try {
                JSONObject jo = app.products.getJSONObject(identifier);
                // The org.json object is serialised back to text because Gson parses a string
                // here, not a JSONObject.
                ProductAdapter.Product product = new Gson().fromJson(jo.toString(), ProductAdapter.Product.class);
                ListAdapter adapter = new ProductAdapter(this, identifier, product);

                setListAdapter(adapter);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
