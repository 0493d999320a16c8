/*
 * A row with a title, an optional subtitle and an optional local drawable. getView inflates a new
 * row or reuses a recycled one, writes whichever text views the layout has, and shows the image
 * only when one is set.
 */
package it.zalvonor.maker.items;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.zalvonor.routable.RoutableObject;

public class TTSimpleListItem extends TTListItem implements RoutableObject {

	public String title;
	public String subtitle;
	/**
	 * This is a local drawable, not loaded from a URL; when it is null the image view is hidden.
	 */
	public Drawable image;

	public TTSimpleListItem(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	public TTSimpleListItem(String title) {
		// subtitle stays null, so text2, if the layout has it, is set to empty text.
		this.title = title;
	}

	public TTSimpleListItem(String title, String subtitle, String url) {
		this(title, subtitle);
		this.url = url;
	}

	@Override
	public View getView(LayoutInflater inflater, Integer resourceId, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A recycled row keeps its holder as the tag, so findViewById runs only once for each
		// inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);

			holder = new ViewHolder();
			holder.text1 = (TextView) convertView.findViewById(android.R.id.text1);
			holder.text2 = (TextView) convertView.findViewById(android.R.id.text2);
			holder.imageView = (ImageView) convertView.findViewById(android.R.id.custom);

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

		if (holder.imageView != null) {
			if (image != null) {
				holder.imageView.setImageDrawable(image);
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				// The view is hidden rather than left alone, so a recycled row does not keep
				// showing another item's image.
				holder.imageView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView text1;
		TextView text2;
		ImageView imageView;
	}
}
