/*
 * Builds the home-screen list: the user's skin profile row, a weather row, a fixed set of link
 * rows and a trailing spacer, each mapped by item class to its own layout. The skin type is read
 * from shared preferences under "skin", where 0 means none chosen. updateSkin and updateMeteo
 * later replace rows in place. updateMeteo also inserts one forecast row per extra day below the
 * weather row, tagged so the next update can find and drop them. The weather row's button and the
 * forecast rows both open a "bvsun/protect/<level>/<skin>" route.
 */
package it.garronex.bvsun.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.usepropeller.routable.Router;

import it.garronex.bvlive.BVLiveREST;
import it.garronex.bvsun.BVSunApp;
import it.garronex.bvsun.R;
import it.garronex.bvsun.Utils;
import it.garronex.bvsun.activity.MainActivity;
import it.garronex.bvsun.items.BVForecastItem;
import it.garronex.bvsun.items.BVLinkItem;
import it.garronex.bvsun.items.BVMeteoItem;
import it.zalvonor.maker.MakerAdapter;
import it.zalvonor.maker.items.TTListItem;
import it.zalvonor.maker.items.TTSimpleListItem;

import java.util.ArrayList;

public class MainAdapter extends MakerAdapter {

	/**
	 * Fixed positions that updateSkin, updateMeteo, getView and isEnabled rely on; the
	 * constructor's first two add calls must keep this order.
	 */
	private static int IDX_SKIN = 0;
	private static int IDX_METEO = 1;
	/**
	 * Marks the forecast rows and their spacer so updateMeteo can remove exactly the rows it
	 * inserted earlier.
	 */
	private static long TAG_FORECAST = 195939070l;

	private BVSunApp app;
	/**
	 * Set only by objectForMeteo when it builds a real weather row, so getView wires the button
	 * only after valid data has arrived.
	 */
	private BVLiveREST.BVLMeteoResponse meteo;
	
	public MainAdapter(Context context, BVSunApp app, BVLiveREST.BVLMeteoResponse meteo) {
		super(context, 0);
		this.app = app;
		itemMaker.addMap(BVLinkItem.class, R.layout.bv_link_item);
		itemMaker.addMap(BVEmptyItem.class, R.layout.bv_empty_item);
		itemMaker.addMap(BVMeteoItem.class, R.layout.bv_meteo_item);
		itemMaker.addMap(TTSimpleListItem.class, R.layout.bv_skin_type_item);
		itemMaker.addMap(BVForecastItem.class, R.layout.bv_forecast_item);

		// Skin 0 (also the default when unset) makes both the skin row and the weather row fall
		// back to placeholders.
		int skin = getContext().getSharedPreferences(MainActivity.kPrefsName, Context.MODE_PRIVATE).getInt("skin", 0);
		add(objectForSkin(skin));
		add(objectForMeteo(skin, meteo));
		add(new BVLinkItem("Vai in vacanza? Cambia località", "bvsun/map"));
		add(new BVLinkItem("Scopri il negozio BV più vicino a te", "bvsun/nearest"));
		add(new BVLinkItem("I consigli per un buon sole", "html/consigli.html"));
		add(new BVLinkItem("I consigli per i bimbi", "tag/children"));
		add(new BVLinkItem("Scarica BV Live e scopri i coupon", "bvlive"));
		add(new BVEmptyItem()); // spazio in fondo
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// Only the weather row has a button; its target is read from the first forecast and the
		// skin saved at click time, so a later skin change is honoured.
		if (position == IDX_METEO) {
			Button b = (Button)v.findViewById(R.id.button);
			if (b != null && meteo != null) {
				b.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences p = getContext().getSharedPreferences(MainActivity.kPrefsName, Context.MODE_PRIVATE);
						Router.sharedRouter().open("bvsun/protect/" + meteo.forecast[0].level + "/" + Integer.toString(p.getInt("skin", 0)));
					}
				});
			}
		}
		return v;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// The skin row is always clickable; every other row is clickable only if it carries a URL,
		// which leaves captions, the spacer and the weather row disabled.
		if (position == IDX_SKIN) return true;
		
		TTListItem t = getItem(position);
		return t.getURL() != null;
	}

	public class BVEmptyItem extends TTSimpleListItem {
		BVEmptyItem() {
			super("");
		}
	}

	public TTListItem objectForSkin(int skin) {
		TTSimpleListItem obj;
		// A skin above zero must have an entry in app.skins under its decimal string, such as "3".
		if (skin > 0) {
			BVSunApp.SkinType t = app.skins.get(Integer.toString(skin));
			obj = new TTSimpleListItem(t.top);
		} else {
			obj = new TTSimpleListItem("Scegli il tuo profilo");
		}
		return obj;
	}
	
	public TTListItem objectForMeteo(int skin, BVLiveREST.BVLMeteoResponse meteo) {
		TTListItem obj;
		// A real weather row needs both data and a chosen skin; otherwise an empty placeholder
		// keeps the row count and indexes stable.
		if (meteo != null && skin > 0) {
			this.meteo = meteo;
			BVMeteoItem m = new BVMeteoItem(meteo.locality, "", "");
			obj = m;
			Integer uv = meteo.forecast[0].uv;
			// A negative UV value is shown as "-".
			m.uv = uv > -1 ? uv.toString() : "-";
			m.level = meteo.forecast[0].level;
			m.temp = meteo.forecast[0].current.toString();
			m.headline = Utils.headlineForUV(app.match, skin, m.level, meteo.forecast[0].image);
			// getIdentifier returns 0 when no drawable named "meteo" plus the image code exists,
			// so the row is then left without an image.
			int id = getContext().getResources().getIdentifier("drawable/meteo" + meteo.forecast[0].image, null, app.getPackageName());
			if (id > 0) {
				m.image = getContext().getResources().getDrawable(id);
			}
		}
		else {
			Log.d("", "skin: "+skin+", meteo: "+(meteo != null ? "yes" : "no"));
			obj = new BVEmptyItem();
		}
		return obj;
	}
	
	public TTListItem objectForForecast(int skin, BVLiveREST.BVLMeteoForecast f) {
		Drawable image = null;
		Resources res = getContext().getResources();
		int id = res.getIdentifier("drawable/meteo" + f.image, null, app.getPackageName());
		if (id > 0) {
			image = ResourcesCompat.getDrawable(res, id, null);
		}
		// For example, level 3 with skin 2 gives "bvsun/protect/3/2"; this URL also makes the row
		// enabled.
		String url = "bvsun/protect/"+f.level+"/"+Integer.toString(skin);
		return new BVForecastItem(f, image, url);
	}

	/**
	 * Removes the old row and inserts the new one at index 0, then refreshes the list.
	 */
	public void updateSkin(int skin) {
		TTListItem t = getItem(IDX_SKIN);
		remove(t);
		insert(objectForSkin(skin), IDX_SKIN);
		notifyDataSetChanged();
	}

	/**
	 * Requires a non-null meteo, since forecast.length is read directly. Forecast 0 feeds the
	 * weather row and the rest follow it. With three forecasts, rows 2 and 3 are forecasts and the
	 * tagged spacer lands at 4. With one forecast, the loop is skipped and the spacer goes at 2.
	 */
	public void updateMeteo(int skin, BVLiveREST.BVLMeteoResponse meteo) {
		Log.d("", "updating meteo object");
		// elimina le vecchie previsioni
		ArrayList<TTListItem> l = new ArrayList<TTListItem>();
		for (int i=0; i<getCount(); ++i) {
			TTListItem t = getItem(i);
			if (t.getTag() == TAG_FORECAST) {
				l.add(t);
			}
		}
		for (TTListItem t : l) {
			remove(t);
		}
		// aggiorna l'adapter
		TTListItem t = getItem(IDX_METEO);
		remove(t);
		insert(objectForMeteo(skin, meteo), IDX_METEO);
		int i;
		for (i=1; i<meteo.forecast.length; ++i) {
			insert(objectForForecast(skin, meteo.forecast[i]).setTag(TAG_FORECAST), IDX_METEO+i);
		}
		insert(new BVEmptyItem().setTag(TAG_FORECAST), IDX_METEO+i);
		notifyDataSetChanged();
	}
}
