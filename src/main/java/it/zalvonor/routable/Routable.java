/*
 * Opens a URL either in an external app or through an in-app Router route.
 */
package it.zalvonor.routable;

import android.util.Log;

import com.usepropeller.routable.Router;

import java.util.HashMap;

public class Routable {

	public static void open(String url) {
		if (url == null) {
			Log.d("", "empty url");
			return;
		}
		
		try {
			// The "http" prefix also matches https links.
			if (url.startsWith("http")) {
				Router.sharedRouter().openExternal(url);
			} else if (url.startsWith("google") || url.startsWith("tel:")) {
				Router.sharedRouter().openExternal(url);
			} else {
				// Any other string is treated as an in-app route that is registered with the
				// shared Router.
				Router.sharedRouter().open(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void open(RoutableObject object) {
		if (object != null) {
			open(object.getURL());
		}
	}

	public static void open(HashMap<String, String> object) {
		open(object.get("url"));
	}

}
