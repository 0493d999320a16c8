/*
 * A list row that shows a title, a subtitle and a remote image loaded through Universal Image
 * Loader. The display options are built once in the constructor and rebuilt by setDefaultImage.
 * getView reuses a recycled row through a tag holder, fills the texts, starts the image load or
 * shows the default drawable, and then sizes the image view.
 */
package it.zalvonor.maker.items;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.zalvonor.routable.RoutableObject;

public class TTImageListItem extends TTListItem implements RoutableObject {

	public final Integer width;
	public final Integer height;

	protected final ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions imageOptions;
	private Drawable defaultImage;
	private final String imageURL;

	public String title;
	public String subtitle;


	public TTImageListItem(String url, Integer width, Integer height) {
		imageURL = url;
		this.width = width;
		this.height = height;

		// This runs after width and height are assigned, because a subclass's getImageBuilder may
		// read them, as TTRoundedImageListItem reads width.
		imageOptions = getImageBuilder().build();
	}

	public TTImageListItem(String url, Integer width, Integer height, ImageLoaderConfiguration.Builder conf) {
		this(url, width, height);
	}

	/**
	 * The options start again from a fresh builder, so the drawable is shown while loading, on
	 * failure and for an empty URI, and any subclass settings are kept.
	 */
	public void setDefaultImage(Drawable drawable) {
		DisplayImageOptions.Builder bl = getImageBuilder();

		imageOptions = bl.showImageForEmptyUri(drawable)
			.showImageOnFail(drawable)
			.showImageOnLoading(drawable)
			.build();

		defaultImage = drawable;
	}

	public DisplayImageOptions.Builder getImageBuilder() {
		return new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.cacheInMemory(true)
		.cacheOnDisc(true);
	}

	@Override
	public View getView(LayoutInflater inflater, Integer resourceId, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row caches its child views in a holder stored as the tag, so a recycled row skips
		// the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);

			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView.findViewById(android.R.id.custom);
			holder.text1 = (TextView) convertView.findViewById(android.R.id.text1);
			holder.text2 = (TextView) convertView.findViewById(android.R.id.text2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (holder.text1 != null) {
			holder.text1.setText(title);
		}

		if (holder.text2 != null) {
			holder.text2.setText(subtitle);
		}

		// With no URL the default drawable is set directly; if none was given it is null, which
		// clears any image left from a recycled row.
		if (holder.imageView != null && imageURL != null) {
			imageLoader.displayImage(imageURL, holder.imageView, imageOptions, null);
		} else if (holder.imageView != null){
			holder.imageView.setImageDrawable(defaultImage);
		}

		// width and height are unboxed here, so both must be non-null whenever the layout has an
		// image view.
		if (holder.imageView != null) {
			ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
			lp.width = width;
			lp.height = height;
			holder.imageView.setLayoutParams(lp);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView text1;
		TextView text2;
	}
}
