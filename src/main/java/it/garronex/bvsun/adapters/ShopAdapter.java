/*
 * Turns one shop record, filled by Gson, into a detail list. It shows the name with address, then
 * an information section with a dial link when a phone number exists and a navigation link, then
 * an opening-hours table. The table has a header row and one row per schedule entry, with "CLOSED"
 * shown as "chiuso".
 */
package it.garronex.bvsun.adapters;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import it.garronex.bvsun.R;
import it.garronex.bvsun.items.BVLinkItem;
import it.zalvonor.maker.MakerAdapter;
import it.zalvonor.maker.items.TTCaptionListItem;
import it.zalvonor.maker.items.TTSimpleListItem;
import it.zalvonor.maker.items.TTTableListItem;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public class ShopAdapter extends MakerAdapter {
	
	public ShopAdapter(Context context, Shop shop) {
		super(context, 0);

		itemMaker.addMap(BVLinkItem.class, R.layout.bv_product_link_item);
		itemMaker.addMap(TTCaptionListItem.class, R.layout.bv_product_header_item);
		itemMaker.addMap(TTSimpleListItem.class, R.layout.tt_subtitle_item);
		itemMaker.addMap(TTTableListItem.class, R.layout.tt_table_item);

		createModel(shop);
	}

	/**
	 * Monday first, seven names; schedule entry i takes days[i], so the schedule may hold at most
	 * seven entries in this order.
	 */
	private static String[] days = {
		"Lunedì", "Martedì", "Mercoledì", "Giovedì", "Venerdì", "Sabato", "Domenica"
	};

	private void createModel(Shop shop) {

		// A fixed long brand prefix in the name is shortened to "BV"; the address is the second
		// line.
		add(new TTSimpleListItem(shop.name.replace("BOTTEGA VERDE", "BV"), shop.addr));
		add(new TTCaptionListItem("informazioni"));
		// Whitespace is stripped for the dial URI; for example, "02 123 45" gives "tel:0212345".
		if (shop.phone != null) add(new BVLinkItem(shop.phone, "tel:"+shop.phone.replaceAll("\\s+", "")));
		// Puts y before x in the query, so y is used as latitude and x as longitude.
		add(new BVLinkItem("Navigazione", "google.navigation:q="+shop.y+","+shop.x));
		add(new TTCaptionListItem("orario"));
		add(new TTTableListItem(Arrays.asList("", "mattino", "pomeriggio")));
		for (int i=0; i<shop.schedule.length; ++i) {
			List<String> day = shop.schedule[i];
			// Each day list needs at least two entries, the morning and afternoon slots.
			String d0 = day.get(0).replace("CLOSED", "chiuso");
			String d1 = day.get(1).replace("CLOSED", "chiuso");
			add(new TTTableListItem(Arrays.asList(days[i], d0, d1)));
		}
	}

	public class Shop {
		@SerializedName("location")
		public String name;
		public String addr;
		public String region;
		public String state;
		@SerializedName("prov")
		public String province;
		public String city;
		public String code;
		public Double x;
		public Double y;
		public String type;
		public String phone;
		public List<String> schedule[];
	}

}
