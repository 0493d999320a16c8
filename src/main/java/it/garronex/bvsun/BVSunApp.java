/*
 * Sets up process-wide state once at startup: crash reporting, the image loader, four JSON assets
 * parsed into public fields, and the routes that map paths to activities. Activities reach the
 * parsed data by casting getApplication() to this class. Each asset loads in its own try block, so
 * a missing or malformed file leaves only its own field null and the later loads still run. Routes
 * must be mapped here before any activity opens a path through the shared Router.
 */
package it.garronex.bvsun;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.usepropeller.routable.Router;

import it.garronex.bvsun.activity.LocalWebActivity;
import it.garronex.bvsun.activity.MapsActivity;
import it.garronex.bvsun.lists.ChildrenProductsListActivity;
import it.garronex.bvsun.lists.ProductListActivity;
import it.garronex.bvsun.lists.ProductsListActivity;
import it.garronex.bvsun.lists.ShopListActivity;
import it.garronex.bvsun.lists.SkinListActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.acra.ACRA;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BVSunApp extends Application {
	/**
	 * Keyed by the top-level names in skin.json. It is null if that asset failed to load or parse.
	 */
	public HashMap<String, SkinType> skins;
	public JSONObject poi;
	public JSONArray match;
	public JSONObject products;
  /**
   * Gson fills these fields from each value object in skin.json by matching JSON keys to field
   * names.
   */
  public class SkinType {
    public String top;
    public String desc;
    public String testobreve;
  }

	public void onCreate() {
		super.onCreate();
		// The following line triggers the initialization of ACRA
		ACRA.init(this);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).build();
		ImageLoader.getInstance().init(config);

		// try-with-resources closes the reader even when parsing throws.
		try (BufferedReader jr = Utils.bufferedAsset(getAssets(), "skin.json")) {
			Gson gson = new GsonBuilder().create();
			// The anonymous TypeToken subclass keeps the generic map type at runtime, so Gson
			// builds SkinType values instead of untyped maps.
			this.skins = gson.fromJson(jr, new TypeToken<HashMap<String, SkinType>>() {}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try (BufferedReader jr = Utils.bufferedAsset(getAssets(), "poi.json")) {
			String json = IOUtils.toString(jr);
			JSONObject obj = new JSONObject(json);
			// Only the object under the poi key is kept. Utils.nearestPOI walks its entries.
			this.poi = obj.getJSONObject("poi");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try (BufferedReader jr = Utils.bufferedAsset(getAssets(), "match.json")) {
			String json = IOUtils.toString(jr);
			this.match = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try (BufferedReader jr = Utils.bufferedAsset(getAssets(), "products.json")) {
			String json = IOUtils.toString(jr);
			this.products = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

    Router.sharedRouter().setContext(getApplicationContext());
    // Segments starting with a colon, such as :url, become named parameters for the opened
    // activity.
    Router.sharedRouter().map("html/:url", LocalWebActivity.class);
    Router.sharedRouter().map("bvsun/skin", SkinListActivity.class);
    Router.sharedRouter().map("bvsun/nearest", ShopListActivity.class);
    Router.sharedRouter().map("bvsun/children", ChildrenProductsListActivity.class);
    Router.sharedRouter().map("bvsun/map", MapsActivity.class);
    Router.sharedRouter().map("bvsun/protect/:level/:skin", ProductsListActivity.class);
    Router.sharedRouter().map("bvsun/product/:identifier", ProductListActivity.class);
    // This route opens no activity. Its callback passes a market URI to the system, which shows
    // the store page of another app.
    Router.sharedRouter().map("bvlive", new Router.RouterCallback() {

      @Override
      public void run(Map<String, String> params) {
        Router.sharedRouter().openExternal("market://details?id=it.garronex.bvlive");
      }
    });

	}
}
