/*
 * Builds a product-recommendation list from a JSON match entry. Two comma-separated id lists
 * ("prodp", then optional "prods") become rounded-image rows, each preceded by an optional caption
 * from "sub1" or "sub2". An optional expert tip closes the list. Each id is looked up in the
 * products JSON to get its name, and the row links to "bvsun/product/<id>".
 */
package it.garronex.bvsun.adapters;

import android.content.Context;

import it.garronex.bvsun.R;
import it.garronex.bvsun.items.BVLinkItem;
import it.zalvonor.maker.MakerAdapter;
import it.zalvonor.maker.items.TTCaptionListItem;
import it.zalvonor.maker.items.TTImageListItem;
import it.zalvonor.maker.items.TTListItem;
import it.zalvonor.maker.items.TTRoundedImageListItem;
import it.zalvonor.maker.items.TTSimpleListItem;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ProductsAdapter extends MakerAdapter {
	public ProductsAdapter(Context context, JSONObject match, JSONObject products) {
		super(context, 0);
		itemMaker.addMap(BVLinkItem.class, R.layout.bv_link_item);
		itemMaker.addMap(TTCaptionListItem.class, R.layout.bv_product_header_item);
		itemMaker.addMap(TTRoundedImageListItem.class, R.layout.bv_product_item);
		itemMaker.addMap(TTSimpleListItem.class, R.layout.tt_list_item);
		// A JSONException, such as a missing "prodp" key or an unknown product id, stops the
		// build. The rows added before it stay in the list.
		try {
			createModel(match, products);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void createModel(JSONObject match, JSONObject products) throws JSONException {
		if (match.has("sub1")) {
			String sub = match.getString("sub1");
			if (sub != null) add(new TTCaptionListItem("Primi giorni\n"+sub));
		}
		// "prodp" is required; for example, "3,7" yields two rows. Ids are not trimmed, so "3, 7"
		// would look up " 7".
		List<String> l = Arrays.asList(match.getString("prodp").split(","));
		for (String p : l) {
			add(itemForProduct(p, products));
		}
		if (match.has("sub2")) {
			String sub = match.getString("sub2");
			if (sub != null) add(new TTCaptionListItem("Giorni seguenti\n"+sub));
		}
		if (match.has("prods")) {
			l = Arrays.asList(match.getString("prods").split(","));
			for (String p : l) {
				add(itemForProduct(p, products));
			}
		}
		if (match.has("consiglio")) {
			String footline = match.getString("consiglio");
			if (footline != null) {
				add(new TTCaptionListItem("I consigli dell'esperto per te"));
				add(new TTSimpleListItem(footline));
			}
		}
	}

	private TTListItem itemForProduct(String identifier, JSONObject products) throws JSONException {
		String imageUri = "assets://products/s"+identifier+".jpg";
		JSONObject p = products.getJSONObject(identifier);
		TTImageListItem t = new TTRoundedImageListItem(imageUri, 110, 110);
		t.title = p.getString("nome");
		t.setURL("bvsun/product/"+identifier);
		return t;
	}
}
