/*
 * The base type for adapter rows: it holds an optional routing URL, an optional layout override
 * and a numeric tag. Each subclass inflates and fills its own view.
 */
package it.zalvonor.maker.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.zalvonor.routable.RoutableObject;

public abstract class TTListItem implements RoutableObject {
	protected String url;
	/**
	 * When not null, ItemMaker inflates this layout instead of the one registered for the class.
	 */
	public Integer resourceId;
	private long tag;

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public long getTag() {
		return this.tag;
	}

	/**
	 * Returns this so that calls can be chained after construction.
	 */
	public TTListItem setTag(long tag) {
		this.tag = tag;
		return this;
	}

	public abstract View getView(LayoutInflater inflater, Integer resource, View convertView, ViewGroup parent);
}
