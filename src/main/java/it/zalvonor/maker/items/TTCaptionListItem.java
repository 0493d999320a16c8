/*
 * A TTSimpleListItem with nothing added; its separate class lets ItemMaker give it its own layout
 * and view type.
 */
package it.zalvonor.maker.items;

public class TTCaptionListItem extends TTSimpleListItem {
	public TTCaptionListItem(String text1) {
		super(text1);
	}

	public TTCaptionListItem(String text1, String text2) {
		super(text1, text2);
	}

	public TTCaptionListItem(String text1, String text2, String url) {
		super(text1, text2, url);
	}
}
