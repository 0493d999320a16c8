/*
 * An image row whose bitmap is drawn with rounded corners.
 */
package it.zalvonor.maker.items;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class TTRoundedImageListItem extends TTImageListItem {
	public TTRoundedImageListItem(String url, Integer width, Integer height) {
		super(url, width, height);
	}

	@Override
	public DisplayImageOptions.Builder getImageBuilder() {
		DisplayImageOptions.Builder bl = super.getImageBuilder();
		// The corner radius in pixels equals width. This method is called from the superclass
		// constructor after width is set, so width is already available here.
		bl.displayer(new RoundedBitmapDisplayer(width));
		return bl;
	}
}
