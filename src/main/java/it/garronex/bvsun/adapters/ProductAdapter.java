/*
 * Lays out a single product's detail page: name, a 300x300 image from the app assets, summary, two
 * link rows, then optional captioned sections. Product is filled by Gson, with the annotations
 * mapping the JSON keys "testosintesi" and "segretonaturale" to sintesi and segreto. The
 * constructor maps each item class to a layout and then builds the rows once.
 */
package it.garronex.bvsun.adapters;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import it.garronex.bvsun.R;
import it.garronex.bvsun.items.BVLinkItem;
import it.zalvonor.maker.MakerAdapter;
import it.zalvonor.maker.items.TTCaptionListItem;
import it.zalvonor.maker.items.TTImageListItem;
import it.zalvonor.maker.items.TTSimpleListItem;

@SuppressWarnings("unchecked")
public class ProductAdapter extends MakerAdapter {
	
	public class Product {
		public String nome;
		@SerializedName("testosintesi")
		public String sintesi;
		@SerializedName("segretonaturale")
		public String segreto;
		public String descrizione;
		public String sceglilose;
		public String caratteristiche;
		public String modouso;
		public String profumo;
		public String link;
	}
	
	public ProductAdapter(Context context, String identifier, Product product) {
		super(context, 0);

		itemMaker.addMap(BVLinkItem.class, R.layout.bv_product_link_item);
		itemMaker.addMap(TTCaptionListItem.class, R.layout.bv_product_header_item);
		itemMaker.addMap(TTImageListItem.class, R.layout.tt_image_item);
		itemMaker.addMap(TTSimpleListItem.class, R.layout.tt_list_item);

		createModel(identifier, product);
	}

	private void createModel(String identifier, Product p) {

		String imageUri = "assets://products/m"+identifier+".jpg";
		// Name, image, summary and both links are always added, even if the text fields or link
		// are null.
		add(new TTSimpleListItem(p.nome));
		add(new TTImageListItem(imageUri, 300, 300));
		add(new TTSimpleListItem(p.sintesi));
		add(new BVLinkItem("Vai in negozio", "bvsun/nearest"));
		add(new BVLinkItem("Acquista on-line", p.link));
		// Each optional section adds a caption row followed by its text, and only when the field
		// is non-null.
		if (p.sceglilose != null) {
			add(new TTCaptionListItem("Sceglilo se"));
			add(new TTSimpleListItem(p.sceglilose));
		}
		// The "secret" section alone is also skipped when it holds only whitespace.
		if (p.segreto != null && p.segreto.trim().length() > 0) {
			add(new TTCaptionListItem("Il suo segreto naturale"));
			add(new TTSimpleListItem(p.segreto));
		}
		if (p.descrizione != null) {
			add(new TTCaptionListItem("Maggiori informazioni"));
			add(new TTSimpleListItem(p.descrizione));
		}
		if (p.caratteristiche != null) {
			add(new TTCaptionListItem("Caratteristiche"));
			add(new TTSimpleListItem(p.caratteristiche));
		}
		if (p.modouso != null) {
			add(new TTCaptionListItem("Modo d'uso"));
			add(new TTSimpleListItem(p.modouso));
		}
		if (p.profumo != null) {
			add(new TTCaptionListItem("Profumo"));
			add(new TTSimpleListItem(p.profumo));
		}
	}
	
}
