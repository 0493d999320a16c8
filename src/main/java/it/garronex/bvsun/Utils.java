/*
 * Static helpers that read bundled assets and pick records out of the parsed JSON data: the point
 * of interest nearest to a location, and the UV-level record for a skin type. The lookups catch
 * JSONException for each entry and only log it, so one malformed entry does not stop the search.
 */
package it.garronex.bvsun;

import android.content.res.AssetManager;
import android.location.Location;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	public static String fileToString(AssetManager asset, String filename)
			throws IOException {
		InputStream is = asset.open(filename);

		// Assumes that available() returns the total size of the asset
		int size = is.available();

		// Read the entire asset into a local byte buffer.
		byte[] buffer = new byte[size];
		is.read(buffer);
		is.close();

		// Convert the buffer into a string.
		return new String(buffer);
	}

	public static BufferedReader bufferedAsset(AssetManager asset,
			String filename) throws IOException {
		// The caller owns the returned reader and must close it, as BVSunApp does with
		// try-with-resources. Bytes are decoded with the platform default charset.
		InputStream is = asset.open(filename);
		return new BufferedReader(new InputStreamReader(is));

	}

  /**
   * Linear scan that keeps the entry with the smallest distanceTo. Each entry's y is read as
   * latitude and its x as longitude. Starting from Float.MAX_VALUE lets the first parsable entry
   * win at once. Returns null when poi is empty or no entry parses.
   */
  public static JSONObject nearestPOI(JSONObject poi, Location current) {
    Iterator<?> keys = poi.keys();
    float distance = Float.MAX_VALUE;
    JSONObject location = null;
    while( keys.hasNext() ){
      String key = (String)keys.next();
      try {
        JSONObject obj = poi.getJSONObject(key);
        Location l = new Location("");
        l.setLatitude(obj.getDouble("y"));
        l.setLongitude(obj.getDouble("x"));
        float d = l.distanceTo(current);
        if (d < distance) {
          distance = d;
          location = obj;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return location;
  }

  /**
   * today equal to "01" selects the meteo text, and any other value selects meteo_cloudy. Returns
   * null when no record matches or the chosen key is missing.
   */
  public static String headlineForUV(JSONArray data, int skin, String lvl, String today) {
    JSONObject record = objectForUV(data, skin, lvl);
    try {
      if (record != null) {
        return today.compareTo("01") == 0 ? record.getString("meteo") : record.getString("meteo_cloudy");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Scans the whole array and keeps the last object whose tipo equals skin and whose index equals
   * lvl, so among duplicates the later one wins.
   */
  public static JSONObject objectForUV(JSONArray data, int skin, String lvl) {
    JSONObject record = null;
    for (int i=0;i<data.length();i++) {
      try {
        JSONObject obj = data.getJSONObject(i);
        if (obj.getInt("tipo") == skin) {
          if (obj.getString("index").compareTo(lvl) == 0)
            record = obj;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return record;
  }
}
